/*
 * Binds a list of products to RecyclerView rows and lets each row add, increment, decrement or
 * remove its item in a server-side cart. onBindViewHolder fills a row from its ProductListModel,
 * can overwrite that model's pid and price with those of its first sized variant, and wires click
 * handlers for a size picker, the detail screen and four cart methods. Each cart method shows a
 * blocking progress dialog and posts a form request through the shared Volley queue. On a reply
 * with status "200" it updates the toolbar badge through the hosting ProductList, the row's views
 * and the model via updateQuantity. The basket id in ParamUtils.BASKET_ID and the user id in
 * Login.USER_ID are static state shared with other code, read when each request is sent.
 */
package com.brivevio.mazbox.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.brivevio.mazbox.activity.ProductDetail;
import com.brivevio.mazbox.activity.ProductList;
import com.brivevio.mazbox.model.client.ProductListModel;
import com.brivevio.mazbox.model.response.AddToCart;
import com.brivevio.mazbox.model.response.ItemRemoveFromCart;
import com.brivevio.mazbox.model.response.UpdateCart;
import com.brivevio.mazbox.model.response.VariantProductList;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerAdapterListProduct extends RecyclerView.Adapter<RecyclerAdapterListProduct.MyViewHolder> {

    /**
     * Held by reference, not copied. The adapter writes pid, selling price, selected position and
     * cart quantity back into these entries, so the caller's list sees those changes.
     */
    private List<ProductListModel> productItems;
    /**
     * Must be a ProductList activity whenever a cart request succeeds, because every success
     * handler casts it to call setupBadge. It is also used for dialogs, toasts and shared
     * preferences.
     */
    Context context;
    /**
     * Passed unchanged to ProductList.setupBadge so the badge on this menu shows the cart total
     * the server returns.
     */
    private Menu mMenu;

    public RecyclerAdapterListProduct(List<ProductListModel> productItems, Context context, Menu menu) {
        this.productItems = productItems;
        this.context = context;
        this.mMenu = menu;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_product_items, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Writes the server's quantity into the model, so a later rebind of the row shows the same
     * count as the views set in the response handler. If no pid matches, nothing changes.
     */
    private void updateQuantity(String pid, String qnty, boolean isVariant, int position) {
        if (!isVariant) {
            for (ProductListModel productItem : productItems) {
                if (productItem.getPid().equals(pid)) {
                    productItem.setCartqty(qnty);
                    Log.d(VolleyLog.TAG, "updateQuantity: " + qnty);
                }
            }
        } else {
            // With isVariant true, only the variants of the row at position are searched, so
            // position must still point at the row the pid came from. With isVariant false, every
            // top-level item with a matching pid is updated, not just the first.
            for (VariantProductList dataItem : productItems.get(position).getVariantdetails()) {
                if (dataItem.getPid().equals(pid)) {
                    dataItem.setCartqty(qnty);
                    Log.d(VolleyLog.TAG, "updateQuantity: " + qnty);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ProductListModel productItem = productItems.get(position);
        // Both listener methods return false, so Glide still puts the image, or its error
        // drawable, into imageItem. The only added step is hiding the row's spinner once loading
        // ends either way.
        Glide.with(context).load(productItem.getImageurl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.productProgress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.productProgress.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.imageItem);

        holder.itemName.setText(productItem.getProductname());
        // Both prices get the same currency prefix. mrpPriceTxt is struck through further down.
        holder.sellPrice.setText("\u20B9 " + productItem.getSellingprice());
        holder.mrpPriceTxt.setText("\u20B9 " + productItem.getCostprice());

        // A null or "0" cart quantity means the item is not in the cart. The add button shows and
        // the plus/minus counter is hidden, though tv_count still gets the raw value.
        if (productItem.getCartqty() == null || productItem.getCartqty().equals("0")) {
            holder.addSwitch.setVisibility(View.VISIBLE);
            holder.productCount.setVisibility(View.GONE);
            holder.tv_count.setText(productItem.getCartqty());
        } else {
            holder.addSwitch.setVisibility(View.GONE);
            holder.productCount.setVisibility(View.VISIBLE);
            holder.tv_count.setText(productItem.getCartqty());
        }

        final ArrayList<String> sizeProduct = new ArrayList<>();
        final Map<String, String> pidProduct = new HashMap<>();
        final List<VariantProductList> sizeVariant = new ArrayList<>();

        // The state set above is for a plain product. When variants exist, the first one can
        // override it, and every variant with a size is collected for the picker.
        if (productItem.getVariantdetails() != null && !productItem.getVariantdetails().isEmpty()) {
            // Only the first variant's size decides whether the size picker is shown. A null or
            // empty size hides it, and the row keeps the top-level pid, price and cart state.
            if (productItem.getVariantdetails().get(0).getSize() == null || productItem.getVariantdetails().get(0).getSize().isEmpty()) {
                holder.sizeProduct.setVisibility(View.GONE);
            } else {
                holder.sizeProduct.setVisibility(View.VISIBLE);
                holder.sizeItem.setText(productItem.getVariantdetails().get(0).getSize());
                // Binding rewrites the model. After this the row's pid and selling price are the
                // first variant's, so a rebind resets any size picked earlier back to variant 0.
                // For example, variants [S with cartqty "2", M with null] show "S" and a counter
                // of "2".
                productItem.setPid(productItem.getVariantdetails().get(0).getPid());
                productItem.setSellingprice(productItem.getVariantdetails().get(0).getSellingprice());

                // The first variant's quantity replaces the top-level one: anything other than
                // null or "0" shows the counter, and otherwise the add button shows.
                if (productItem.getVariantdetails().get(0).getCartqty() != null && !productItem.getVariantdetails().get(0).getCartqty().equals("0")) {
                    holder.tv_count.setText(productItem.getVariantdetails().get(0).getCartqty());
                    holder.tv_count.setVisibility(View.VISIBLE);
                    holder.addSwitch.setVisibility(View.GONE);
                    holder.productCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_count.setText(productItem.getVariantdetails().get(0).getCartqty());
                    holder.tv_count.setVisibility(View.VISIBLE);
                    holder.addSwitch.setVisibility(View.VISIBLE);
                    holder.productCount.setVisibility(View.GONE);
                }
            }

            // Variants with a null size are skipped, but empty sizes are kept. sizeProduct and
            // sizeVariant stay index-aligned. pidProduct is keyed by size, so if two variants
            // share a size, the later pid wins.
            for (VariantProductList variant : productItem.getVariantdetails()) {
                if (variant.getSize() != null) {
                    sizeProduct.add(variant.getSize());
                    sizeVariant.add(variant);
                    pidProduct.put(variant.getSize(), variant.getPid());
                }
            }

        }

        // Set on every bind, even when the picker is hidden. It reads the three collections built
        // for this bind.
        holder.sizeProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists the sizes in the order they were collected, so a tap's index
                // matches sizeProduct and sizeVariant.
                final String[] items = sizeProduct.toArray(new String[sizeProduct.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(productItem.getProductname());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        holder.sizeItem.setText(items[item]);

                        productItem.setSelectedPosition(item);

                        // items holds only the non-null sizes, so the dialog index goes into
                        // sizeVariant, which holds their variants in the same order.
                        String productPrice = sizeVariant.get(item).getSellingprice();
                        String costPrice = sizeVariant.get(item).getCostprice();
                        String variantQuantity = sizeVariant.get(item).getCartqty();

                        // A null cartqty counts as none. Otherwise Integer.valueOf needs it to be
                        // a numeric string; a non-numeric value throws NumberFormatException here.
                        if (variantQuantity != null && Integer.valueOf(variantQuantity) > 0) {
                            holder.addSwitch.setVisibility(View.GONE);
                            holder.productCount.setVisibility(View.VISIBLE);
                        } else {
                            holder.addSwitch.setVisibility(View.VISIBLE);
                            holder.productCount.setVisibility(View.GONE);
                        }
                        // The chosen variant's own quantity, price and cost price replace what the
                        // row showed, without a network call.
                        holder.tv_count.setText(variantQuantity);
                        holder.sellPrice.setText("\u20B9 " + productPrice);
                        holder.mrpPriceTxt.setText("\u20B9 " + costPrice);
                        // From here the add, plus, minus and image handlers act on the chosen
                        // variant's pid, looked up by its size text.
                        productItem.setPid(pidProduct.get(items[item]));
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });



        // OR-ing keeps the TextView's other paint flags, and setting this on every bind is
        // harmless because the flag is only ever added.
        holder.mrpPriceTxt.setPaintFlags(holder.mrpPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.addSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isVariant depends only on whether the first variant has a size. It decides
                // whether updateQuantity searches the top-level list or this row's variants.
                if (productItem.getVariantdetails() == null || productItem.getVariantdetails().isEmpty() || productItem.getVariantdetails().get(0).getSize() == null) {
                    // The pid sent is whatever the model holds now: the base pid, the first
                    // variant's pid from binding, or the size picked in the dialog.
                    addToCart(productItem.getPid(), holder, false, position);
                } else {
                    addToCart(productItem.getPid(), holder, true, position);
                }
                // The request runs asynchronously, so this logs the model's quantity from before
                // the server replies.
                Log.d(VolleyLog.TAG, "onClick: " + productItem.getCartqty() + "on Clock Add Button");

            }
        });

        // Plus asks the server to add one to the existing cart line. The server's reply, not a
        // local count, becomes the displayed quantity.
        holder.add_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productItem.getVariantdetails() == null || productItem.getVariantdetails().isEmpty() || productItem.getVariantdetails().get(0).getSize() == null) {
                    updateAddCart(productItem.getPid(), holder, false, position);
                } else {
                    updateAddCart(productItem.getPid(), holder, true, position);
                }
            }
        });

        holder.subtract_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed count decides the action. At "1" a minus deletes the cart line, so
                // the row goes back to its add button. Any other count is decremented on the
                // server.
                if (holder.tv_count.getText().equals("1")) {
                    if (productItem.getVariantdetails() == null || productItem.getVariantdetails().isEmpty() || productItem.getVariantdetails().get(0).getSize() == null) {
                        removeItemFromCart(productItem.getPid(), holder, false, position);
                    } else {
                        removeItemFromCart(productItem.getPid(), holder, true, position);
                    }
                } else {
                    if (productItem.getVariantdetails() == null || productItem.getVariantdetails().isEmpty() || productItem.getVariantdetails().get(0).getSize() == null) {
                        updateSubtractCart(productItem.getPid(), holder, false, position);
                    } else {
                        updateSubtractCart(productItem.getPid(), holder, true, position);
                    }
                }
            }
        });

        // Opens the detail screen for the row's current pid, which may be a variant's pid set by
        // binding or by the size picker.
        holder.imageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ProductDetail.class);
                intent.putExtra("pid", productItem.getPid());
                intent.putExtra("flow", "product");
                view.getContext().startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    private void addToCart(final String pid, final MyViewHolder holder, final boolean isVariant, final int position) {

        // Not cancelable, so the row cannot be tapped again until the reply or the error listener
        // dismisses the dialog.
        final ProgressDialog prgDialog = new ProgressDialog(context);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();
        // Posts a fixed quantity of one. Later changes go through the update endpoint instead.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/addToCart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        AddToCart addToCart = ReplyParser.parse(gson, response, AddToCart.class);
                        // Only a parsed reply whose status is the string "200" counts as success.
                        // Otherwise the server's message is shown, or "Try Again." when the reply
                        // could not be parsed.
                        if (addToCart != null && addToCart.getStatus().equals("200")) {
                            prgDialog.dismiss();
                            // The returned basket id becomes the cartid for all later requests and
                            // is also saved under "basketId" in the "basket" preferences. The cast
                            // on the next line requires context to be ProductList.
                            ParamUtils.BASKET_ID = addToCart.getBid();

                            ((ProductList) context).setupBadge(mMenu, addToCart.getTotalcartqty());

                            Log.d(VolleyLog.TAG, "onResponse: " + pid + addToCart.getCartqty() + "[" + ParamUtils.BASKET_ID + "]add to cart quantity");

                            SharedPreferences settings = context.getSharedPreferences("basket", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("basketId", addToCart.getBid());
                            editor.apply();

                            // Swaps the add button for the counter, then stores the server's
                            // quantity in the model before showing it, so the view and the model
                            // agree.
                            holder.addSwitch.setVisibility(View.GONE);
                            holder.productCount.setVisibility(View.VISIBLE);
                            updateQuantity(pid, addToCart.getCartqty(), isVariant, position);
                            holder.tv_count.setText(addToCart.getCartqty());
                            Toast.makeText(context, addToCart.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            prgDialog.dismiss();
                            Toast.makeText(context, addToCart != null ? addToCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only logs and closes the dialog. No message is shown,
                        // unlike the other cart methods.
                        Log.d("as", "onErrorResponse:" + error.getMessage());
                        prgDialog.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("qty", "1");
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("user_id", Login.USER_ID);

                return params;
            }
        };
        VolleySingleton.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * Adds one to an existing cart line. Unlike addToCart, it leaves the button and counter
     * visibility alone, since the counter is already showing.
     */
    private void updateAddCart(final String pid, final MyViewHolder holder, final boolean isVariant, final int position) {

        final ProgressDialog prgDialog = new ProgressDialog(context);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/updateCartProduct.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        UpdateCart updateCart = ReplyParser.parse(gson, response, UpdateCart.class);

                        // On success the badge, the model and tv_count all take the server's
                        // counts, so a rebind shows the same number.
                        if (updateCart != null && updateCart.getStatus().equals("200")) {
                            Log.d("q", "onResponse: " + response);
                            prgDialog.dismiss();
                            ((ProductList) context).setupBadge(mMenu, updateCart.getTotalcartqty());

                            updateQuantity(pid, updateCart.getQty(), isVariant, position);

                            holder.tv_count.setText(updateCart.getQty());
                            Toast.makeText(context, updateCart.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            prgDialog.dismiss();
                            Toast.makeText(context, updateCart != null ? updateCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("s", "onErrorResponse:" + error.getMessage());
                        prgDialog.dismiss();
                        // Unlike addToCart, a network error also shows the error text in a long
                        // toast.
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


    /**
     * Same endpoint as updateAddCart, but with option "minus". It is reached only when the
     * displayed count is not "1", so the line stays in the cart.
     */
    private void updateSubtractCart(final String pid, final MyViewHolder holder, final boolean isVariant, final int position) {

        final ProgressDialog prgDialog = new ProgressDialog(context);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/updateCartProduct.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        UpdateCart updateCart = ReplyParser.parse(gson, response, UpdateCart.class);

                        if (updateCart != null && updateCart.getStatus().equals("200")) {
                            Log.d("q", "onResponse: " + updateCart.getMsg());
                            prgDialog.dismiss();
                            ((ProductList) context).setupBadge(mMenu, updateCart.getTotalcartqty());

                            // The server's new quantity is shown first, then written to the model.
                            // The two steps do not depend on each other.
                            holder.tv_count.setText(updateCart.getQty());

                            updateQuantity(pid, updateCart.getQty(), isVariant, position);


                            Toast.makeText(context, updateCart.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            prgDialog.dismiss();
                            Toast.makeText(context, updateCart != null ? updateCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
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
     * Deletes the whole cart line for pid. It sends only the pid and the basket id, with no user
     * id and no quantity.
     */
    private void removeItemFromCart(final String pid, final MyViewHolder holder, final boolean isVariant, final int position) {

        final ProgressDialog prgDialog = new ProgressDialog(context);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/deleteCartProduct.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ItemRemoveFromCart itemRemoveFromCart = ReplyParser.parse(gson, response, ItemRemoveFromCart.class);

                        if (itemRemoveFromCart != null && itemRemoveFromCart.getStatus().equals("200")) {
                            prgDialog.dismiss();
                            ((ProductList) context).setupBadge(mMenu, itemRemoveFromCart.getTotalcartqty());

                            // Back to the add button. The model quantity "0" is the value
                            // onBindViewHolder reads as not in the cart. tv_count keeps its old
                            // text while hidden.
                            holder.addSwitch.setVisibility(View.VISIBLE);
                            holder.productCount.setVisibility(View.GONE);
                            updateQuantity(pid, "0", isVariant, position);
                            Toast.makeText(context, itemRemoveFromCart.getMsg(), Toast.LENGTH_SHORT).show();


                        } else {
                            prgDialog.dismiss();
                            Toast.makeText(context, itemRemoveFromCart != null ? itemRemoveFromCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prgDialog.dismiss();
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads the basket id here at send time, as in the other requests.
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("cartid", ParamUtils.BASKET_ID);

                return params;
            }
        };
        VolleySingleton.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * Looks up each row's views once, so binding does not search the layout again. The fields are
     * read directly by the enclosing adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView itemName, sizeItem, tv_count;
        private ImageView imageItem, add_icon, subtract_icon;
        private TextView sellPrice, addSwitch, mrpPriceTxt;
        private RelativeLayout productCount, sizeProduct;
        private ProgressBar productProgress;

        private MyViewHolder(View view) {
            super(view);
            itemName = view.findViewById(R.id.itemName);
            imageItem = view.findViewById(R.id.imageItem);

            // sizeProduct is the clickable container for the picker. sizeItem shows the chosen
            // size inside it.
            sizeProduct = view.findViewById(R.id.sizeProductList);
            sizeItem = view.findViewById(R.id.sizeItemList);

            sellPrice = view.findViewById(R.id.sellPrice);
            addSwitch = view.findViewById(R.id.addSwitch);
            // addSwitch and productCount take turns being visible: one for items not in the cart,
            // the other holding add_icon, tv_count and subtract_icon.
            productCount = view.findViewById(R.id.productCount);
            add_icon = view.findViewById(R.id.add_icon);
            tv_count = view.findViewById(R.id.tv_count);
            subtract_icon = view.findViewById(R.id.subtract_icon);
            productProgress = view.findViewById(R.id.productProgress);
            mrpPriceTxt = view.findViewById(R.id.mrpPriceTxt);
        }
    }

}
