/*
 * Binds each variant in the given list to a row and turns the row's three tap targets into one of
 * four cart requests. The add switch creates the cart entry, plus and minus step the quantity, and
 * minus on a shown count of "1" deletes the entry instead. Each request follows the same path: a
 * blocking dialog opens, form fields are posted through the Volley queue, the reply is parsed into
 * a response model, and only a status of "200" changes the row. The static ParamUtils.BASKET_ID
 * links the calls: addToCart stores the basket id the server returns, and every later request
 * sends it as cartid.
 */
package com.brivevio.mazbox.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.activity.Login;
import com.brivevio.mazbox.activity.ProductDetail;
import com.brivevio.mazbox.model.client.VariantModel;
import com.brivevio.mazbox.model.response.AddToCart;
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
 * Lists the variants (sizes) of one product. Each row shows either an add switch or a plus/minus
 * counter. Every cart action posts to the cart service, then updates the row, the variant's
 * quantity (so a rebound row shows it), the menu badge through ProductDetail.setupBadgeNum, and a
 * progress dialog. mContext must be a ProductDetail, because every success callback casts it.
 */
public class RecyclerAdapterProDetailSize extends RecyclerView.Adapter<RecyclerAdapterProDetailSize.MyViewHolder> {
    /**
     * Used for dialogs, toasts and preferences. Every success callback also casts it to
     * ProductDetail, so any other Context type fails only when a reply arrives.
     */
    private Context mContext;
    /**
     * The constructor keeps the caller's list itself. Callbacks write new quantities into these
     * same VariantModel objects, and bind reads them back.
     */
    private List<VariantModel> variantItems;
    /**
     * Never read here except to pass it to setupBadgeNum.
     */
    private Menu mMenu;

    public RecyclerAdapterProDetailSize(Context mContext, List<VariantModel> variantItems, Menu menu) {
        this.mContext = mContext;
        this.variantItems = variantItems;
        this.mMenu = menu;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. Every view
     * type gets the same layout.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.variant_recycler_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // This final local is captured by the three listeners below, so each tap acts on the
        // variant bound at this position when the bind ran.
        final VariantModel variantModel = variantItems.get(position);


        holder.quantityDesc.setText(variantModel.getSize());
        // Shows the raw quantity string. A null cartqty leaves the text empty, but the branch
        // below then hides the counter anyway.
        holder.tvCountDesc.setText(variantModel.getCartqty());
        holder.priceDesc.setText("\u20B9 " + variantModel.getSellingprice());

        // OR-ing keeps the other paint flags and is idempotent, so a recycled row that already has
        // the strike-through keeps exactly one.
        holder.originalFoodVarPrice.setPaintFlags(holder.originalFoodVarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalFoodVarPrice.setText("\u20B9 " + variantModel.getCostprice());

        // The cart quantity is compared as text. Null or exactly "0" shows the add switch, while
        // any other string, such as "1" or "00", shows the counter.
        if (variantModel.getCartqty() != null && !variantModel.getCartqty().equals("0")) {
            holder.addSwitchDesc.setVisibility(View.GONE);
            holder.productCountDesc.setVisibility(View.VISIBLE);
        } else {
            holder.addSwitchDesc.setVisibility(View.VISIBLE);
            holder.productCountDesc.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled holder never keeps the handlers of
        // the variant it showed before.
        holder.addSwitchDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row switches to the counter only after the server confirms, not on the tap
                // itself.
                addToCart(variantModel.getPid(),holder,variantModel);
            }
        });

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAddCart(variantModel.getPid(),holder,variantModel);
            }
        });

        holder.subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice uses the displayed text, not the model. With "1", one more minus
                // would leave nothing, so the entry is deleted. With "3", updateSubtractCart sends
                // option "minus" and the row then shows whatever quantity the server returns.
                if (holder.tvCountDesc.getText().equals("1")) {
                    removeItemFromCart(variantModel.getPid(),holder,variantModel);
                } else {
                    updateSubtractCart(variantModel.getPid(),holder,variantModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per variant; an empty list shows no rows.
        return variantItems.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind only sets values and
     * listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView quantityDesc,priceDesc,addSwitchDesc,tvCountDesc,originalFoodVarPrice;
        private ImageView addButton,subtractButton;
        private RelativeLayout productCountDesc;

        private MyViewHolder(View view) {
            super(view);

            quantityDesc = (TextView) view.findViewById(R.id.quantityDesc);
            priceDesc = (TextView)view.findViewById(R.id.priceDesc);
            addSwitchDesc = (TextView)view.findViewById(R.id.addSwitchDesc);
            tvCountDesc = (TextView)view.findViewById(R.id.tvCountDesc);
            addButton = (ImageView)view.findViewById(R.id.addButton);
            subtractButton = (ImageView)view.findViewById(R.id.subtractButton);
            productCountDesc = (RelativeLayout) view.findViewById(R.id.productCountDesc);
            originalFoodVarPrice = (TextView) view.findViewById(R.id.originalFoodVarPrice);
        }
    }

    /**
     * Creates the cart entry for one variant. On status "200" it stores the returned basket id,
     * swaps the switch for the counter, and copies the returned cartqty into the TextView and the
     * model. Any other status toasts the server's message. A network error only dismisses the
     * dialog and logs.
     */
    private void addToCart(final String pId, final MyViewHolder holder, final VariantModel variantModel) {
        final ProgressDialog prgDialog = new ProgressDialog(mContext);
        prgDialog.setMessage("Please Wait...");
        // A non-cancelable dialog blocks further taps until a callback dismisses it. Each of the
        // three callback paths here calls dismiss.
        prgDialog.setCancelable(false);
        prgDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/addToCart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        // Gson returns null for an empty body, and a body that is not JSON is
                        // taken as null too; both fall through to the "Try Again." toast.
                        AddToCart addToCart = ReplyParser.parse(gson, response, AddToCart.class);

                        // The null check runs first, so a reply that did not parse never reaches
                        // getStatus. The status is compared as the string "200", not as a number.
                        if ((addToCart != null) && addToCart.getStatus().equals("200")) {
                            prgDialog.dismiss();
                            // The update and delete requests read this static value as cartid, so
                            // it has to hold the server's id before they are sent.
                            ParamUtils.BASKET_ID = addToCart.getBid();

                            ((ProductDetail)mContext).setupBadgeNum(mMenu, addToCart.getTotalcartqty());

                            Log.d(TAG, "onResponse: " + pId + addToCart.getCartqty() + "[" + ParamUtils.BASKET_ID + "]add to cart quantity");

                            // Saves the same id in the private "basket" preferences under
                            // "basketId". apply() writes in the background, and the static field
                            // already holds the id in memory.
                            SharedPreferences settings = mContext.getSharedPreferences("basket", Context.MODE_PRIVATE);
                            SharedPreferences.Editor ed = settings.edit();
                            ed.putString("basketId", addToCart.getBid());
                            ed.apply();

                            holder.addSwitchDesc.setVisibility(View.GONE);
                            holder.productCountDesc.setVisibility(View.VISIBLE);
                            holder.tvCountDesc.setText(addToCart.getCartqty());
                            variantModel.setCartqty(addToCart.getCartqty());

                            // The toast shows the server's own text, both on success and on
                            // failure.
                            Toast.makeText(mContext, addToCart.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            prgDialog.dismiss();
                            if(addToCart!=null)
                            Toast.makeText(mContext, addToCart.getMsg(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(mContext,"Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                Log.d("as", "onErrorResponse:" + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so BASKET_ID and USER_ID are
                // read at send time, not at tap time. qty is "1" because the switch only shows
                // when cartqty is null or "0".
                Map<String, String> params = new HashMap<>();
                params.put("pid", pId);
                params.put("qty", "1");
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("user_id", Login.USER_ID);
                return params;
            }
        };

        // Every request in this class goes to the queue from VolleySingleton. With Volley's
        // default delivery, both listeners run on the main thread, which is why they touch views
        // directly.
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Asks the server to raise the quantity by posting option "add" to the update endpoint. The
     * new count comes from updateCart.getQty() in the reply, not from adding one locally. Unlike
     * addToCart, its error listener also toasts the Volley error text.
     */
    private void updateAddCart(final String pId, final MyViewHolder holder, final VariantModel variantModel) {
        final ProgressDialog prgDialog = new ProgressDialog(mContext);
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
                            Log.d("q", "onResponse: " + response);

                            prgDialog.dismiss();

                            ((ProductDetail)mContext).setupBadgeNum(mMenu, updateCart.getTotalcartqty());
                            holder.tvCountDesc.setText(updateCart.getQty());
                            variantModel.setCartqty(updateCart.getQty());

                            Toast.makeText(mContext, updateCart.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            prgDialog.dismiss();
                            if(updateCart!=null)
                            Toast.makeText(mContext, updateCart.getMsg(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(mContext,"Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("s", "onErrorResponse:" + error.getMessage());
                prgDialog.dismiss();
                Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same fields as addToCart, but option replaces qty. This endpoint is shared with
                // updateSubtractCart, and only option tells the two apart.
                Map<String, String> params = new HashMap<String, String>();
                params.put("pid", pId);
                params.put("option", "add");
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("user_id", Login.USER_ID);
                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Mirrors updateAddCart with option "minus". It is reached only when the shown count is not
     * "1"; that case goes to removeItemFromCart.
     */
    private void updateSubtractCart(final String pId, final MyViewHolder holder, final VariantModel variantModel) {
        final ProgressDialog prgDialog = new ProgressDialog(mContext);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/updateCartProduct.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        UpdateCart updateCart = ReplyParser.parse(gson, response, UpdateCart.class);

                        if ((updateCart != null) && updateCart.getStatus().equals("200")) {
                            Log.d("q", "onResponse: " + updateCart.getMsg());

                            prgDialog.dismiss();

                            ((ProductDetail) mContext).setupBadgeNum(mMenu, updateCart.getTotalcartqty());
                            // The counter stays visible after a minus. Only removeItemFromCart
                            // brings back the add switch.
                            holder.tvCountDesc.setText(updateCart.getQty());
                            variantModel.setCartqty(updateCart.getQty());

                            Toast.makeText(mContext, updateCart.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            prgDialog.dismiss();
                            if(updateCart!=null)
                            Toast.makeText(mContext, updateCart.getMsg(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(mContext,"Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("sub", "onErrorResponse:" + error.getMessage());
                prgDialog.dismiss();
                Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pid", pId);
                params.put("option", "minus");
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("user_id", Login.USER_ID);
                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Deletes the variant's cart entry through the delete endpoint. On status "200" it shows the
     * add switch again, leaving the old count text hidden behind it.
     */
    private void removeItemFromCart(final String pId, final MyViewHolder holder, final VariantModel variantModel) {
        final ProgressDialog prgDialog = new ProgressDialog(mContext);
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

                            ((ProductDetail)mContext).setupBadgeNum(mMenu, itemRemoveFromCart.getTotalcartqty());

                            holder.addSwitchDesc.setVisibility(View.VISIBLE);
                            holder.productCountDesc.setVisibility(View.GONE);
                            // Must be exactly "0", because bind compares strings. This value makes
                            // a rebound row show the add switch.
                            variantModel.setCartqty("0");

                            Toast.makeText(mContext, itemRemoveFromCart.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            prgDialog.dismiss();
                            if(itemRemoveFromCart!=null)
                            Toast.makeText(mContext, itemRemoveFromCart.getMsg(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(mContext,"Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only pid and cartid are sent; user_id is not part of this request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("pid", pId);
                params.put("cartid", ParamUtils.BASKET_ID);
                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
