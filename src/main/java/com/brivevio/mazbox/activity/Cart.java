/*
 * Loads one basket from the server and shows its lines and totals, switching between a loading
 * animation, the cart layout and an empty-basket layout. onCreate finds the views, attaches click
 * handlers, binds the adapter to itemList and then calls showData. showData's Volley POST sends
 * the basket id and hands the reply to ReplyParser. A parsed reply rebuilds itemList in place,
 * notifies the adapter and writes quantity, subtotal, voucher, shipping and total into TextViews.
 * Those TextViews are the only record of the totals: onClick reads the subtotal back from screen
 * text to decide whether checkout may go to Shipping.
 */
package com.brivevio.mazbox.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.adapter.RecyclerAdapterListProductCart;
import com.brivevio.mazbox.model.client.CartListModel;
import com.brivevio.mazbox.model.response.CartItem;
import com.brivevio.mazbox.model.response.ProductDetailCart;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the basket named by ParamUtils.BASKET_ID, loaded by one POST when the screen opens and
 * again after a line is removed.
 * Checkout is allowed only when the subtotal is at least 200.
 */
public class Cart extends AppCompatActivity implements View.OnClickListener {

    /**
     * Looked up in initViews; the listeners and the reply handler use them without null checks, so
     * each id must exist in activity_cart.
     */
    private TextView emptyCartButton, textShop, textCheckout, Voucher, valueShipping, tvshipping, tViewVoucher;
    private ImageView animationCartActivity;
    private LinearLayout layout_cart_empty;
    private RelativeLayout cartLayout;
    private RecyclerView recyclerCart;
    /**
     * Handed to the adapter in onCreate; showData clears and refills this same instance instead of
     * assigning a new list, then calls notifyDataSetChanged.
     */
    private List<CartListModel> itemList = new ArrayList<>();
    private RecyclerAdapterListProductCart recyclerAdapterListProductCart;
    /**
     * subTotal also feeds the checkout rule: onClick parses its displayed text, so whatever
     * showData writes there decides whether Shipping opens.
     */
    public TextView cartItemQty, subTotal, valueTotal, textItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_cart);
        // initViews must run before initListeners and the RecyclerView setup below, since both use
        // the views it finds; reversing them would throw a NullPointerException.
        initViews();
        initListeners();
        Log.d(VolleyLog.TAG, "onCreate: basket" + ParamUtils.BASKET_ID + " userId: " + Login.USER_ID);

        // Tells the RecyclerView that changes to the adapter's contents do not change the view's
        // own size, so it can skip a full layout pass.
        recyclerCart.setHasFixedSize(true);
        recyclerAdapterListProductCart = new RecyclerAdapterListProductCart(Cart.this, itemList);
        recyclerCart.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerCart.setItemAnimator(new DefaultItemAnimator());
        recyclerCart.setAdapter(recyclerAdapterListProductCart);

        // Called last, after the adapter is attached, because the reply handler calls
        // notifyDataSetChanged on recyclerAdapterListProductCart.
        showData();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so the menu event counts as handled even when it is not the
        // home button.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initListeners() {
        emptyCartButton.setOnClickListener(this);
        textShop.setOnClickListener(this);
        textCheckout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emptyCartButton:
                // Opens MainActivity and finishes Cart, so Back from there does not return to this
                // screen.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.textCheckout:
                // The subtotal comes from the TextView's text: "199.50" shows the toast, "200"
                // opens Shipping. Text that is not a number makes parseDouble throw
                // NumberFormatException.
                if (Double.parseDouble(subTotal.getText()
                    .toString()) < 200) {
                    Toast.makeText(Cart.this, "Minimum order value is ₹ 200", Toast.LENGTH_SHORT)
                        .show();
                } else {
                    Intent i = new Intent(this, Shipping.class);
                    startActivity(i);
                    // Cart is finished, so backing out of Shipping skips this screen.
                    finish();
                }
                break;
            case R.id.textShop:
                onBackPressed();
                break;
        }
    }

    public void showData() {
        // Each load starts by hiding the cart and showing the animation; every branch of both
        // callbacks hides the animation again.
        cartLayout.setVisibility(View.GONE);
        animationCartActivity.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/cartProduct.php", new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                CartItem cartItem = ReplyParser.parse(gson, response, CartItem.class);
                // A message of "Success" fills the cart. A status of "400", or a "Success" without
                // products, means the basket is empty and shows the empty layout instead. Any other
                // reply hides the animation and shows its message.
                if(cartItem!=null && "Success".equals(cartItem.getMsg())) {
                    Log.d(VolleyLog.TAG, "onBindViewHolder: ==========="+ParamUtils.BASKET_ID);
                    if(cartItem.getProductdetails() !=null && !cartItem.getProductdetails()
                        .isEmpty()) {
                        animationCartActivity.setVisibility(View.GONE);
                        cartLayout.setVisibility(View.VISIBLE);
                        // Cleared first so a repeated showData call replaces the rows instead of
                        // appending duplicates.
                        itemList.clear();
                        for (int i = 0; i<cartItem.getProductdetails()
                            .size() ; i++) {
                            ProductDetailCart productDetail = cartItem.getProductdetails()
                                .get(i);
                            // Each ProductDetailCart becomes one CartListModel, keeping the order
                            // the server sent.
                            itemList.add(
                                new CartListModel(productDetail.getPid(), productDetail.getImageurl(),
                                    productDetail.getProductname(), productDetail.getSize(),
                                    productDetail.getCostprice(), productDetail.getSellingprice(),
                                    productDetail.getQty()));
                        }
                        recyclerAdapterListProductCart.notifyDataSetChanged();

                        Log.d("a", "onResponse: "+cartItem.getTotalqty());
                        cartItemQty.setText(cartItem.getTotalqty());
                        // "1" gives "Item"; "0" or "3" gives "Items". A null or non-integer
                        // totalqty makes parseInt throw NumberFormatException.
                        if(Integer.parseInt(cartItem.getTotalqty()) ==1){
                            textItem.setText("Item");
                        } else {
                            textItem.setText("Items");
                        }
                        // Written as the raw string; this text is what the checkout button later
                        // parses.
                        subTotal.setText(cartItem.getSubtotal());
                        // The voucher row shows only when the discount is non-null, non-empty and
                        // not the exact string "0". Neither branch sets these views back to
                        // VISIBLE, so once hidden they stay hidden on later showData calls.
                        if(cartItem.getCoupondiscount()!=null && !cartItem.getCoupondiscount().isEmpty() && !cartItem.getCoupondiscount().equals("0")) {
                            Voucher.setText(cartItem.getCoupondiscount());
                        } else {
                            tViewVoucher.setVisibility(View.GONE);
                            Voucher.setVisibility(View.GONE);
                        }
                        // Same rule as the voucher: shipping shows only for a non-null, non-empty
                        // value other than "0", and stays hidden on later loads once hidden.
                        if(cartItem.getShippingprice() !=null && !cartItem.getShippingprice().isEmpty() && !cartItem.getShippingprice().equals("0")){
                            valueShipping.setText(cartItem.getShippingprice());
                        } else {
                            tvshipping.setVisibility(View.GONE);
                            valueShipping.setVisibility(View.GONE);
                        }
                        valueTotal.setText(cartItem.getTotalcost());
                    } else {
                        // cartLayout is still GONE from the start of showData, so only the empty
                        // layout is visible.
                        animationCartActivity.setVisibility(View.GONE);
                        layout_cart_empty.setVisibility(View.VISIBLE);
                    }
                } else if(cartItem!=null && "400".equals(cartItem.getStatus())){
                    animationCartActivity.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.GONE);
                    layout_cart_empty.setVisibility(View.VISIBLE);
                } else {
                    animationCartActivity.setVisibility(View.GONE);
                    // A null cartItem from ReplyParser gets the generic text; a parsed reply shows
                    // its own message.
                    Toast.makeText(Cart.this, cartItem != null ? cartItem.getMsg() : "Try Again !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // cartLayout stays GONE from the start of showData, so an error leaves the cart
                // rows hidden.
                animationCartActivity.setVisibility(View.GONE);
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it
                // must be tested before the NetworkError branch. An error of none of these types,
                // such as a plain VolleyError, shows no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(Cart.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();

                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(Cart.this, "Network Authentication failed, Please reopen Cart.", Toast.LENGTH_LONG).show();

                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());

                } else if (error instanceof ServerError) {
                    Toast.makeText(Cart.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();

                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());

                } else if (error instanceof NetworkError) {
                    Toast.makeText(Cart.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();

                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());

                } else if (error instanceof ParseError) {
                    Toast.makeText(Cart.this, error.toString(), Toast.LENGTH_LONG).show();

                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the form-encoded body, so BASKET_ID is
                // read then, not when the request object is created.
                params.put("cartid", ParamUtils.BASKET_ID);

                return params;
            }
        };
        // Uses the app-wide queue; Volley delivers both callbacks on the main thread, which is why
        // they can touch views directly.
        RequestQueue requestQueue = VolleySingleton.getInstance()
            .getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Each id must exist in activity_cart; a missing one leaves the field null and fails at its
     * first use.
     */
    private void initViews() {
        emptyCartButton = findViewById(R.id.emptyCartButton);
        layout_cart_empty = findViewById(R.id.layout_cart_empty);
        recyclerCart = findViewById(R.id.recyclerViewCart);
        animationCartActivity = findViewById(R.id.animationCartActivity);
        cartLayout = findViewById(R.id.cartLayout);
        cartItemQty = findViewById(R.id.cartItemQty);
        subTotal = findViewById(R.id.subTotal);
        Voucher = findViewById(R.id.Voucher);
        tViewVoucher = findViewById(R.id.tViewVoucher);
        valueShipping = findViewById(R.id.valueShipping);
        tvshipping = findViewById(R.id.tvshipping);
        valueTotal = findViewById(R.id.valueTotal);
        textShop = findViewById(R.id.textShop);
        textCheckout = findViewById(R.id.textCheckout);
        textItem = findViewById(R.id.textItem);
    }
}
