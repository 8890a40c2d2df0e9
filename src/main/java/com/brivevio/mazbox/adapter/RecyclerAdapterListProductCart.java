/*
 * Shows the products of a cart, each as a row with image, name, sell price, struck-through cost
 * price and a quantity counter, and turns taps on its add, subtract and remove controls into POST
 * requests on the shared Volley queue. The requests name the cart by ParamUtils.BASKET_ID. Each
 * successful reply writes the cart totals straight into fields of the hosting Cart activity,
 * reached by casting mContext. Add and subtract also put the server's quantity into the tapped
 * row. Remove instead calls Cart.showData() to rebuild the list, so mContext must be a Cart
 * instance or those casts throw ClassCastException.
 */
package com.brivevio.mazbox.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.activity.Cart;
import com.brivevio.mazbox.model.client.CartListModel;
import com.brivevio.mazbox.model.response.ItemRemoveFromCart;
import com.brivevio.mazbox.model.response.UpdateCart;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.content.ContentValues.TAG;

/**
 *
 * A RecyclerAdapter for Cart Activity.
 *
 * **/

@SuppressLint("SetTextI18n")
public class RecyclerAdapterListProductCart extends RecyclerView.Adapter<RecyclerAdapterListProductCart.MyViewHolder> {

    /**
     * Used for Glide, ProgressDialog and Toast, and cast to Cart in every success handler, so the
     * adapter only works when it is built with the Cart activity itself.
     */
    private Context mContext;
    /**
     * Positions index straight into this list and getItemCount returns its size, so it must not
     * change without a matching notify call on the adapter.
     */
    private List<CartListModel> cartItems;


    public RecyclerAdapterListProductCart(Context mContext, List<CartListModel> cartItems) {
        this.mContext = mContext;
        this.cartItems = cartItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving it to RecyclerView to attach the view.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_product_items_cart, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Looks up the row's views once per inflated layout, so later binds only set values on them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView removeButton, itemName, sellPrice,
                costPriceCart, tv_count;
        private ImageView imageItem, add_icon, subtract_icon;
        private RelativeLayout productCount;
        private ProgressBar cartProgress;

        private MyViewHolder(View view) {
            super(view);

            removeButton = view.findViewById(R.id.removeButton);
            itemName = view.findViewById(R.id.itemNameCart);
            imageItem = view.findViewById(R.id.imageItemCart);
            sellPrice = view.findViewById(R.id.sellPriceCart);
            costPriceCart = view.findViewById(R.id.costPriceCart);
            productCount = view.findViewById(R.id.productCountCart);
            add_icon = view.findViewById(R.id.add_iconCart);
            tv_count = view.findViewById(R.id.tv_countCart);
            subtract_icon = view.findViewById(R.id.subtract_iconCart);
            cartProgress = view.findViewById(R.id.cartProgress);

            // Done once per holder, not per bind; the paint flag stays on the view, so every row
            // that reuses this holder keeps the cost price struck through.
            strikeThroughText(costPriceCart);
        }
    }

    /**
     * OR-ing the flag keeps the paint flags already set on the view and only adds strike-through.
     */
    private void strikeThroughText(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Held final so the click listeners below act on the product bound at this moment, not on
        // whatever the holder shows after being recycled.
        final CartListModel cartItem = cartItems.get(position);

        // Both callbacks hide the row's progress bar, so it disappears whether the image loads or
        // fails. Returning false leaves Glide to do its usual handling, which puts the drawable or
        // error image into imageItem.
        Glide.with(mContext).load(cartItem.getImageItem())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        holder.cartProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.cartProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.imageItem);

        holder.itemName.setText(cartItem.getItemName());
        holder.sellPrice.setText(cartItem.getSellPrice());
        holder.costPriceCart.setText(cartItem.getCost());

        // A null or "0" count hides the counter, which a recycled holder may still show. Any
        // other value makes the counter visible with that text.
        if (cartItem.getTv_count() != null && !cartItem.getTv_count().equals("0")) {
            holder.productCount.setVisibility(View.VISIBLE);
            holder.tv_count.setText(cartItem.getTv_count());
        } else {
            holder.productCount.setVisibility(View.GONE);
        }

        // Removal needs no dialog; the row only disappears once the reply reloads the Cart list.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply writes the totals through the cast to Cart and reloads its list.
                removeItemFromCart(cartItem.getProId());

            }
        });


        // The counter is not changed locally; it changes only when the server reply carries the
        // new quantity.
        holder.add_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAddCart(cartItem.getProId(), holder);
            }
        });


        holder.subtract_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a count of 1, a decrement deletes the product instead of sending "minus", and
                // the reply reloads the Cart list without it.
                if (holder.tv_count.getText().equals("1")) {
                    removeItemFromCart(cartItem.getProId());
                } else {
                    updateSubtractCart(cartItem.getProId(), holder);
                }
            }
        });

        holder.imageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero for an empty list, in which case no rows are bound and no buttons exist.
        return cartItems.size();
    }

    /**
     * Deletes product pid from the cart named by ParamUtils.BASKET_ID. On success it copies the
     * server's cart totals and quantity into the Cart screen header and reloads the Cart list.
     */
    private void removeItemFromCart(final String pid) {

        // Volley sends the map from getParams as a form-encoded POST body; the reply is handled on
        // the main thread, which allows the direct view updates.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.shopcart.example/webservices/deleteCartProduct.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        ItemRemoveFromCart itemRemoveFromCart = ReplyParser.parse(gson, response, ItemRemoveFromCart.class);

                        // Only a body with status "200" counts as success. Gson yields null for an
                        // empty body, and a body that is not JSON is taken as null too; both fall
                        // to the "Try Again." toast. Any other status shows the server's message.
                        if (itemRemoveFromCart != null && itemRemoveFromCart.getStatus().equals("200")) {
                            // Logs the cart id that was just used, under the TAG imported from
                            // ContentValues.
                            Log.d(TAG, "onClick: " + ParamUtils.BASKET_ID);

                            ((Cart) mContext).subTotal.setText(itemRemoveFromCart.getTotalcartprice());
                            ((Cart) mContext).valueTotal.setText(itemRemoveFromCart.getTotalcartprice());
                            ((Cart) mContext).cartItemQty.setText(itemRemoveFromCart.getTotalcartqty());

                            // The header label and the server message appear only when a quantity
                            // came back. For example "1" gives "Item", while "0" or "3" give
                            // "Items". showData() runs either way once the status is "200".
                            if (itemRemoveFromCart.getTotalcartqty() != null && !itemRemoveFromCart.getTotalcartqty().isEmpty()) {
                                if (Integer.parseInt(itemRemoveFromCart.getTotalcartqty()) == 1) {
                                    ((Cart) mContext).textItem.setText("Item");
                                } else {
                                    ((Cart) mContext).textItem.setText("Items");
                                }

                                Toast.makeText(mContext, itemRemoveFromCart.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            ((Cart) mContext).showData();
                        } else {
                            Toast.makeText(mContext, itemRemoveFromCart != null ? itemRemoveFromCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers network failures and HTTP error codes, with the VolleyError text
                        // in a long toast.
                        Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            // Volley calls this when it builds the body, so pid is the value captured when the
            // button was tapped, and BASKET_ID is read at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("cartid", ParamUtils.BASKET_ID);
                return params;
            }
        };

        // One queue for the whole app, taken from VolleySingleton rather than created per request.
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }


    /**
     * Asks the server to raise pid's quantity by one. A non-cancelable dialog blocks the screen
     * until the reply, and all three outcomes (status "200", other status or unparsed body, Volley
     * error) dismiss it.
     */
    private void updateAddCart(final String pid, final MyViewHolder holder) {
        final ProgressDialog prgDialog = new ProgressDialog(mContext);

        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.shopcart.example/webservices/updateCartProduct.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        UpdateCart updateCart = ReplyParser.parse(gson, response, UpdateCart.class);

                        // On "200" the row shows the server's qty. For example, a reply with qty 4
                        // sets the counter to "4" whatever it showed before.
                        if (updateCart != null && updateCart.getStatus().equals("200")) {
                            Log.d("q", "onResponse: " + response);
                            prgDialog.dismiss();

                            // Only the holder's text changes. The CartListModel in cartItems keeps
                            // its tv_count, so binding this position again shows the model's
                            // value.
                            holder.tv_count.setText(String.valueOf(updateCart.getQty()));
                            ((Cart) mContext).subTotal.setText(updateCart.getTotalcartprice());
                            ((Cart) mContext).valueTotal.setText(updateCart.getTotalcartprice());
                            ((Cart) mContext).cartItemQty.setText(updateCart.getTotalcartqty());

                            // A total of exactly 1 gives "Item", and any other total, such as 0 or
                            // 5, gives "Items".
                            if (Integer.parseInt(updateCart.getTotalcartqty()) == 1) {
                                ((Cart) mContext).textItem.setText("Item");
                            } else {
                                ((Cart) mContext).textItem.setText("Items");
                            }

                            Toast.makeText(mContext, updateCart.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Dismissed before the toast, so the screen is usable again right
                            // after a rejected update.
                            prgDialog.dismiss();
                            Toast.makeText(mContext, updateCart != null ? updateCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without this the non-cancelable dialog would stay up after a network
                        // failure.
                        prgDialog.dismiss();
                        Log.d("s", "onErrorResponse:" + error.getMessage());
                        Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();

                    }
                }
        ) {
            // option "add" selects the increment on updateCartProduct.php, which is the same
            // endpoint that subtract uses with "minus".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("option", "add");
                params.put("cartid", ParamUtils.BASKET_ID);

                return params;
            }
        };

        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }


    /**
     * Mirrors updateAddCart but sends option "minus". It is only reached when the counter does not
     * read "1", since a count of 1 is removed instead.
     */
    private void updateSubtractCart(final String pid, final MyViewHolder holder) {
        final ProgressDialog prgDialog = new ProgressDialog(mContext);

        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.shopcart.example/webservices/updateCartProduct.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        UpdateCart updateCart = ReplyParser.parse(gson, response, UpdateCart.class);

                        // The reply is handled as in updateAddCart: on "200" the row shows the
                        // server's qty, for example "2" after a decrement from 3, and the Cart
                        // totals and label are updated.
                        if (updateCart != null && updateCart.getStatus().equals("200")) {
                            Log.d("q", "onResponse: " + updateCart.getMsg());
                            prgDialog.dismiss();

                            holder.tv_count.setText(String.valueOf(updateCart.getQty()));
                            ((Cart) mContext).subTotal.setText(updateCart.getTotalcartprice());
                            ((Cart) mContext).valueTotal.setText(updateCart.getTotalcartprice());
                            ((Cart) mContext).cartItemQty.setText(updateCart.getTotalcartqty());

                            if (Integer.parseInt(updateCart.getTotalcartqty()) == 1) {
                                ((Cart) mContext).textItem.setText("Item");
                            } else {
                                ((Cart) mContext).textItem.setText("Items");
                            }

                            Toast.makeText(mContext, updateCart.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Shows the server's message for a non-"200" status, or "Try Again."
                            // when no reply object was parsed.
                            prgDialog.dismiss();
                            Toast.makeText(mContext, updateCart != null ? updateCart.getMsg() : "Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prgDialog.dismiss();
                        Log.d("sub", "onErrorResponse:" + error.getMessage());
                        Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                // This option value is the only difference from the add request body.
                params.put("option", "minus");
                params.put("cartid", ParamUtils.BASKET_ID);

                return params;
            }
        };

        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
