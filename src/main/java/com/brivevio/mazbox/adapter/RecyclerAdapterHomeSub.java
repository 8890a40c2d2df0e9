/*
 * Binds a list of products to home-screen cards and turns each card's add, plus and minus controls
 * into cart requests. onBindViewHolder fills a card with the image, the name, a struck-through
 * cost price, a discounted price, a size selector and either an add button or a quantity counter.
 * It also wires click handlers that pick a variant or call addToCart, updateAddCart,
 * updateSubtractCart or removeItemFromCart. Each of those shows a blocking progress dialog and
 * posts a form request through the shared Volley queue. On a status of "200" it calls
 * MainActivity.showCartQty, updates the card and calls updateQuantity so the bound list matches
 * the server's quantity. The basket id lives in the static ParamUtils.BASKET_ID, which addToCart
 * sets and which all four requests send as cartid.
 */
package com.brivevio.mazbox.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.activity.Login;
import com.brivevio.mazbox.activity.MainActivity;
import com.brivevio.mazbox.activity.ProductDetail;
import com.brivevio.mazbox.model.response.AddToCart;
import com.brivevio.mazbox.model.response.ItemRemoveFromCart;
import com.brivevio.mazbox.model.response.Productdetail;
import com.brivevio.mazbox.model.response.UpdateCart;
import com.brivevio.mazbox.model.response.Variantdetail;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-row state of its own beyond the list; each card's selected pid and cart quantities
 * live on the Productdetail and Variantdetail objects, which the click handlers and updateQuantity
 * change in place.
 */
public class RecyclerAdapterHomeSub extends RecyclerView.Adapter<RecyclerAdapterHomeSub.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so quantity changes made by updateQuantity are
     * seen by anyone else holding it; the initial empty list is replaced by the constructor.
     */
    private List<Productdetail> productdetailList = new ArrayList<>();
    /**
     * Scratch value rewritten on every bind and read only within that bind: the cost price as
     * text, and below it the discount percentage as text.
     */
    private String originalPrice;
    private Context context;
    private String discount;
    /**
     * Public results of the most recent bind only, so after a list is shown they describe
     * whichever row was bound last, not any particular product.
     */
    public double discountedValue, discountedPrice;

    /**
     * The context is used for dialogs, toasts, shared preferences and a cast to MainActivity after
     * every successful cart call, so it must be a MainActivity.
     */
    public RecyclerAdapterHomeSub(Context context, List<Productdetail> productdetailList) {
        this.context = context;
        this.productdetailList = productdetailList;
    }

    @NonNull
    @Override
    public RecyclerAdapterHomeSub.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_product_recycler_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerAdapterHomeSub.ViewHolder holder, final int position) {
        final Productdetail productdetail = productdetailList.get(position);

        // The row's spinner is hidden when loading ends either way, and returning false from both
        // callbacks lets Glide go on to set the image or error drawable on the target as usual.
        Glide.with(context)
                .load(productdetail.getImageurl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.homeProductProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.homeProductProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.homeProductImage);

        holder.homeProductName.setText(productdetail.getProductname());
        // ORs the strike-through flag into the existing flags instead of replacing them, so other
        // paint flags survive and repeated binds leave it set once.
        holder.originalFoodPrice.setPaintFlags(holder.originalFoodPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalFoodPrice.setText("₹ " + productdetail.getCostprice());
        // Reads the cost price back by stripping the rupee prefix just written, so originalPrice
        // equals the cost price text; it must parse as a number below, or parseDouble throws.
        originalPrice = holder.originalFoodPrice.getText().toString().replace("₹ ", "");
        discount = String.valueOf(productdetail.getDiscount());
        // discount is a percentage of the cost price
        discountedValue = ((Double.parseDouble(originalPrice)) * (Double.parseDouble(discount)) / 100);
        // Worked example: a cost price of 200 and a discount of 10 give discountedValue 200 * 10 /
        // 100 = 20 and discountedPrice 180, shown as "₹ 180.00"; the two-decimal format uses the
        // device's default locale.
        discountedPrice = (Double.parseDouble(originalPrice)) - discountedValue;
        holder.discountedFoodPrice.setText("₹ " + String.format("%.2f", discountedPrice));
        // A null or "0" cart quantity shows the add button; any other value hides it and shows the
        // counter with that number. Both branches write the count text, so a value from an earlier
        // bind is overwritten.
        if (productdetail.getCartqty() != null && !productdetail.getCartqty().equals("0")) {
            holder.addSwitchHome.setVisibility(View.GONE);
            holder.productCountHome.setVisibility(View.VISIBLE);
            holder.tv_countHome.setText(productdetail.getCartqty());
        } else {
            holder.addSwitchHome.setVisibility(View.VISIBLE);
            holder.productCountHome.setVisibility(View.GONE);
            holder.tv_countHome.setText(productdetail.getCartqty());
        }
        // Three parallel collections built from the variants that have a size: sizeProduct gives
        // the dialog labels, sizeVariant the variant at the same index, and pidProduct maps a size
        // label to its pid. Both lists are filled together, so dialog index i names
        // sizeVariant.get(i); if two variants share a size, the map keeps the later pid.
        final ArrayList<String> sizeProduct = new ArrayList<>();
        final Map<String, String> pidProduct = new HashMap<>();
        final List<Variantdetail> sizeVariant = new ArrayList<>();
        if (productdetail.getVariantdetails() != null && !productdetail.getVariantdetails().isEmpty()) {
            // The size selector is shown only when the first variant has a non-empty size, and in
            // that case the first variant's quantity overrides the product-level choice made
            // above.
            if (productdetail.getVariantdetails().get(0).getSize() != null && !productdetail.getVariantdetails().get(0).getSize().isEmpty()) {
                holder.productVariantHome.setVisibility(View.VISIBLE);
                holder.sizeItemListHome.setText(productdetail.getVariantdetails().get(0).getSize());

                // the first variant is selected by default
                productdetail.setPid(productdetail.getVariantdetails().get(0).getPid());
                // Each bind resets the pid and selling price to the first variant, so the cart
                // buttons and the detail screen use the first variant's pid until a size is picked
                // in the dialog.
                productdetail.setSellingprice(productdetail.getVariantdetails().get(0).getSellingprice());

                // Same rule as for the product: a null or "0" variant quantity shows the add
                // button, anything else shows the counter.
                if (productdetail.getVariantdetails().get(0).getCartqty() != null && !productdetail.getVariantdetails().get(0).getCartqty().equals("0")) {
                    // update cart quantity count text
                    holder.tv_countHome.setText(productdetail.getVariantdetails().get(0).getCartqty());
                    // set count text view visible
                    holder.tv_countHome.setVisibility(View.VISIBLE);
                    // add button gone
                    holder.addSwitchHome.setVisibility(View.GONE);
                    // counter visible
                    holder.productCountHome.setVisibility(View.VISIBLE);
                } else {
                    // update cart quantity count text
                    holder.tv_countHome.setText(productdetail.getVariantdetails().get(0).getCartqty());
                    // set count text view visible
                    holder.tv_countHome.setVisibility(View.VISIBLE);
                    // add button visible
                    holder.addSwitchHome.setVisibility(View.VISIBLE);
                    // counter gone
                    holder.productCountHome.setVisibility(View.GONE);
                }
            } else {
                // Without a size on the first variant the selector stays hidden, but the loop
                // below still collects any later variants that do have a size.
                holder.productVariantHome.setVisibility(View.GONE);
            }

            for (Variantdetail variantdetail : productdetail.getVariantdetails()) {
                if (variantdetail.getSize() != null) {
                    sizeProduct.add(variantdetail.getSize());
                    sizeVariant.add(variantdetail);
                    pidProduct.put(variantdetail.getSize(), variantdetail.getPid());
                }
            }
        }


        // switch product variant and update pid, quantity and price
        holder.productVariantHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each click from the lists captured at bind time, so the dialog offers
                // the sizes as they were when this card was last bound.
                final String[] items = sizeProduct.toArray(new String[sizeProduct.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(productdetail.getProductname());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        holder.sizeItemListHome.setText(items[item]);
                        // Stores the chosen index on the product; the pid set below is what the
                        // cart buttons and the image click send next.
                        productdetail.setSelectedPosition(item);

                        // The chosen variant's prices are shown as the server's text, without the
                        // discount calculation or two-decimal formatting used at bind time; a
                        // selling price of "95" shows as "₹ 95".
                        String productPrice = sizeVariant.get(item).getSellingprice();
                        String productOriginalPrice = sizeVariant.get(item).getCostprice();
                        final String variantQuantity = sizeVariant.get(item).getCartqty();
                        // A null cart quantity counts as none; any other must be integer text
                        // here, or Integer.valueOf throws.
                        if (variantQuantity != null && Integer.valueOf(variantQuantity) > 0) {
                            holder.addSwitchHome.setVisibility(View.GONE);
                            holder.productCountHome.setVisibility(View.VISIBLE);
                        } else {
                            holder.addSwitchHome.setVisibility(View.VISIBLE);
                            holder.productCountHome.setVisibility(View.GONE);
                        }

                        holder.tv_countHome.setText(variantQuantity);
                        holder.discountedFoodPrice.setText("₹ " + productPrice);
                        holder.originalFoodPrice.setText("₹ " + productOriginalPrice);
                        // Only the pid changes on the product here; its selling price keeps the
                        // first variant's value set at bind time.
                        productdetail.setPid(pidProduct.get(items[item]));
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        holder.addSwitchHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The variant flag is true when the first variant has a size. It tells
                // updateQuantity whether to match the pid across the whole product list or only
                // among this row's variants.
                if (productdetail.getVariantdetails() != null && !productdetail.getVariantdetails().isEmpty() && productdetail.getVariantdetails().get(0).getSize() != null) {
                    addToCart(productdetail.getPid(), holder, true, position);
                } else {
                    addToCart(productdetail.getPid(), holder, false, position);
                }
                Log.d(VolleyLog.TAG, "onClick: " + productdetail.getCartqty() + "on Clock Add Button");
            }
        });
        // plus count in quantity
        holder.add_iconHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productdetail.getVariantdetails() != null && !productdetail.getVariantdetails().isEmpty() && productdetail.getVariantdetails().get(0).getSize() != null) {
                    updateAddCart(productdetail.getPid(), holder, true, position);
                } else {
                    updateAddCart(productdetail.getPid(), holder, false, position);
                }
            }
        });
        // minus count in quantity; the last item is removed from the cart
        holder.subtract_iconHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A shown count of 1 means a decrement would empty the line, so the item is
                // deleted instead of sent with the minus option; the check reads the displayed
                // text, not the stored quantity.
                if (holder.tv_countHome.getText().equals("1")) {
                    if (productdetail.getVariantdetails() != null && !productdetail.getVariantdetails().isEmpty() && productdetail.getVariantdetails().get(0).getSize() != null) {
                        removeItemFromCart(productdetail.getPid(), holder, true, position);
                    } else {
                        removeItemFromCart(productdetail.getPid(), holder, false, position);
                    }
                } else {
                    if (productdetail.getVariantdetails() != null && !productdetail.getVariantdetails().isEmpty() && productdetail.getVariantdetails().get(0).getSize() != null) {
                        updateSubtractCart(productdetail.getPid(), holder, true, position);
                    } else {
                        updateSubtractCart(productdetail.getPid(), holder, false, position);
                    }
                }
            }
        });
        holder.homeProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the currently selected pid, which is the first variant's after a bind, or
                // the size last picked in the dialog.
                Intent intent = new Intent(v.getContext(), ProductDetail.class);
                intent.putExtra("pid", productdetail.getPid());
                intent.putExtra("flow", "home");
                v.getContext().startActivity(intent);
            }
        });
    }

    // update the cart quantity of the item in the local product list
    private void updateQuantity(String pid, String qnty, boolean variant, int position) {
        Log.d(VolleyLog.TAG, "updateQuantity: " + pid + "\n" + qnty + "\n" + variant + "\n" + position + "\n");
        if (!variant) {
            for (Productdetail dataItem : productdetailList) {
                if (dataItem.getPid().equals(pid)) {
                    dataItem.setCartqty(qnty);
                    Log.d(VolleyLog.TAG, "updateQuantity: " + qnty);
                }
            }
        } else {
            for (Variantdetail dataItem : productdetailList.get(position).getVariantdetails()) {
                if (dataItem.getPid().equals(pid)) {
                    dataItem.setCartqty(qnty);
                    Log.d(VolleyLog.TAG, "updateQuantity: " + qnty);
                }
            }
        }
    }

    // Add To Cart
    private void addToCart(final String pid, final ViewHolder holder, final boolean variantOrNot, final int position) {
        final ProgressDialog prgDialog = new ProgressDialog(context);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();
        // the returned basket id is also stored in shared preferences
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/addToCart.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // A null result from ReplyParser.parse falls through to the else branch, which
                // shows "Try Again." instead of a server message.
                AddToCart addToCart = ReplyParser.parse(gson, response, AddToCart.class);
                if (addToCart != null && addToCart.getStatus().equals("200")) {
                    prgDialog.dismiss();
                    // The static field is what later requests put in cartid; the preference copy
                    // keeps the id beyond this process's memory.
                    ParamUtils.BASKET_ID = addToCart.getBid();
                    ((MainActivity) context).showCartQty();
                    Log.d(VolleyLog.TAG, "onResponse: " + pid + addToCart.getCartqty() + "[" + ParamUtils.BASKET_ID + "]add to cart quantity");
                    SharedPreferences settings = context.getSharedPreferences("basket", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("basketId", addToCart.getBid());
                    // apply writes to disk in the background, so the response callback is not held
                    // up by the save.
                    editor.apply();
                    holder.addSwitchHome.setVisibility(View.GONE);
                    holder.productCountHome.setVisibility(View.VISIBLE);
                    // local data update
                    updateQuantity(pid, addToCart.getCartqty(), variantOrNot, position);
                    // update cart quantity count text
                    holder.tv_countHome.setText(addToCart.getCartqty());
                    Toast.makeText(context, addToCart.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    prgDialog.dismiss();
                    Toast.makeText(context, addToCart != null ? addToCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("as", "onErrorResponse:" + error.getMessage());
                prgDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("qty", "1");
                // Read when Volley builds the request body, so the basket id sent is the one
                // current at sending time.
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("user_id", Login.USER_ID);
                return params;
            }
        };
        VolleySingleton.getInstance().getRequestQueue().add(stringRequest);
    }

    // increase cart item count by 1
    private void updateAddCart(final String pid, final ViewHolder holder, final boolean variantOrNot, final int position) {
        final ProgressDialog prgDialog = new ProgressDialog(context);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/updateCartProduct.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                UpdateCart updateCart = ReplyParser.parse(gson, response, UpdateCart.class);
                if (updateCart != null && updateCart.getStatus().equals("200")) {
                    Log.d("q", "onResponse: " + response);
                    prgDialog.dismiss();
                    ((MainActivity) context).showCartQty();
                    // local data update
                    updateQuantity(pid, updateCart.getQty(), variantOrNot, position);
                    // update cart quantity count text
                    holder.tv_countHome.setText(updateCart.getQty());
                    Toast.makeText(context, updateCart.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    prgDialog.dismiss();
                    Toast.makeText(context, updateCart != null ? updateCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("s", "onErrorResponse:" + error.getMessage());
                prgDialog.dismiss();
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("option", "add");
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("user_id", Login.USER_ID);
                return params;
            }
        };
        VolleySingleton.getInstance().getRequestQueue().add(stringRequest);
    }

    // Subtract Cart
    private void updateSubtractCart(final String pid, final ViewHolder holder, final boolean variantOrNot, final int position) {
        final ProgressDialog prgDialog = new ProgressDialog(context);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/updateCartProduct.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                UpdateCart updateCart = ReplyParser.parse(gson, response, UpdateCart.class);
                if (updateCart != null && updateCart.getStatus().equals("200")) {
                    Log.d("q", "onResponse: " + updateCart.getMsg());
                    prgDialog.dismiss();
                    ((MainActivity) context).showCartQty();
                    // update cart quantity count text
                    holder.tv_countHome.setText(updateCart.getQty());
                    // local data update
                    updateQuantity(pid, updateCart.getQty(), variantOrNot, position);
                    Toast.makeText(context, updateCart.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    prgDialog.dismiss();
                    Toast.makeText(context, updateCart != null ? updateCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("sub", "onErrorResponse:" + error.getMessage());
                prgDialog.dismiss();
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("option", "minus");
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("user_id", Login.USER_ID);
                return params;
            }
        };
        VolleySingleton.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Deletes the line by pid and basket id only, with no user id. On success it shows the add
     * button again and sets the stored quantity to "0", which the bind code reads as not in the
     * cart. The count text itself is left unchanged.
     */
    private void removeItemFromCart(final String pid, final ViewHolder holder, final boolean variantOrNot, final int position) {
        final ProgressDialog prgDialog = new ProgressDialog(context);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/deleteCartProduct.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ItemRemoveFromCart itemRemoveFromCart = ReplyParser.parse(gson, response, ItemRemoveFromCart.class);
                if (itemRemoveFromCart != null && itemRemoveFromCart.getStatus().equals("200")) {
                    prgDialog.dismiss();
                    ((MainActivity) context).showCartQty();
                    holder.addSwitchHome.setVisibility(View.VISIBLE);
                    holder.productCountHome.setVisibility(View.GONE);
                    // local data update
                    updateQuantity(pid, "0", variantOrNot, position);
                    Toast.makeText(context, itemRemoveFromCart.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    prgDialog.dismiss();
                    Toast.makeText(context, itemRemoveFromCart != null ? itemRemoveFromCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("cartid", ParamUtils.BASKET_ID);
                return params;
            }
        };
        VolleySingleton.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return productdetailList.size();
    }

    /**
     * Returns the position as the id, so ids shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Gives every position its own view type. RecyclerView therefore hands a holder back only for
     * the same position and never rebinds one card to a different product.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Caches the card's views once per holder, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView homeProductImage, add_iconHome, subtract_iconHome;
        private TextView homeProductName, sizeItemListHome, addSwitchHome, tv_countHome, originalFoodPrice, discountedFoodPrice;
        private RelativeLayout productVariantHome, productCountHome;
        private ProgressBar homeProductProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            homeProductImage = itemView.findViewById(R.id.homeProductImage);

            add_iconHome = itemView.findViewById(R.id.add_iconHome);
            subtract_iconHome = itemView.findViewById(R.id.subtract_iconHome);

            homeProductName = itemView.findViewById(R.id.homeProductName);
            // full count control
            addSwitchHome = itemView.findViewById(R.id.addSwitchHome);
            tv_countHome = itemView.findViewById(R.id.tv_countHome);
            productVariantHome = itemView.findViewById(R.id.productVariantHome);
            sizeItemListHome = itemView.findViewById(R.id.sizeItemListHome);
            originalFoodPrice = itemView.findViewById(R.id.originalFoodPrice);
            discountedFoodPrice = itemView.findViewById(R.id.discountedFoodPrice);
            // The counter layout shown in place of addSwitchHome once the product or its selected
            // variant has a non-zero cart quantity.
            productCountHome = itemView.findViewById(R.id.productCountHome);
            homeProductProgress = itemView.findViewById(R.id.homeProductProgress);

        }
    }
}
