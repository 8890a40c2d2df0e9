/*
 * Shows one order's details: onCreate reads the order id from the launching Intent, wires an empty
 * product list into a RecyclerView adapter, then POSTs the user and order ids to a web service
 * through the shared Volley queue. The success callback parses the JSON reply, fills the shipping,
 * total, wallet, quantity and date TextViews, and appends one row per product to the shared list
 * before refreshing the adapter. A non-cancelable progress dialog covers the request and is
 * dismissed on success, failure reply and network error alike. Back and Up both open the Order
 * activity and finish this one.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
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
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.adapter.RecyclerAdapterOrderDetails;
import com.brivevio.mazbox.model.client.OrderItemDetail;
import com.brivevio.mazbox.model.response.OrderDetailsModel;
import com.brivevio.mazbox.model.response.ProDetails;
import com.brivevio.mazbox.model.response.UserOrderDetails;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetails extends AppCompatActivity {

    private RecyclerView recyclerViewOrderDetail;
    private RecyclerAdapterOrderDetails mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * The same list instance is owned by this activity and read by mAdapter, so rows are added
     * here and the adapter only learns of them through notifyDataSetChanged.
     */
    private List<OrderItemDetail> orderItemsList = new ArrayList<>();

    private TextView textViewUser, userAdd, textMobileNumber, tvSubtotal, walletValue, regWalletValue, tvQty, textViewTimeOD;

    /**
     * Comes from the "orderNum" Intent extra and is sent to the server as order_id.
     */
    private String orderId;
    /**
     * Shown in orderDetailsDataCall; it cannot be cancelled by the user, so each response and
     * error branch dismisses it itself.
     */
    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_order_details);
        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated.
        initViews();

        orderId = getIntent().getStringExtra("orderNum");
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);

        recyclerViewOrderDetail.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        // The adapter is given orderItemsList, which orderDetailsDataCall fills later before
        // calling notifyDataSetChanged.
        mAdapter = new RecyclerAdapterOrderDetails(this, orderItemsList);
        recyclerViewOrderDetail.setLayoutManager(mLayoutManager);
        recyclerViewOrderDetail.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrderDetail.setAdapter(mAdapter);

        // Issued last, after the adapter is attached, so rows added by the callback appear in a
        // ready RecyclerView.
        orderDetailsDataCall();
    }

    private void initViews() {
        textViewUser = (TextView) findViewById(R.id.textViewUser);
        userAdd = (TextView) findViewById(R.id.userAdd);
        textMobileNumber = (TextView) findViewById(R.id.textMobileNumber);
        tvSubtotal = (TextView) findViewById(R.id.tvSubtotal);
        walletValue = (TextView) findViewById(R.id.walletValue);
        regWalletValue = (TextView) findViewById(R.id.regWalletValue);
        tvQty = (TextView) findViewById(R.id.tvQty);
        textViewTimeOD = (TextView) findViewById(R.id.textViewTimeOD);

        recyclerViewOrderDetail = (RecyclerView) findViewById(R.id.recyclerViewOrderDetail);
    }

    /**
     * Volley delivers both listeners on the main thread, so the callbacks below may touch views
     * and the adapter directly.
     */
    private void orderDetailsDataCall() {

        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.storefront.example/webservices/customerOrderDetails.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                OrderDetailsModel orderDetailsModel = ReplyParser.parse(gson, response, OrderDetailsModel.class);

                // Only the exact message "Success" counts as success. An empty or unparsable body
                // leaves the model null, which leads to the "Try Again !" toast instead of the
                // server message.
                if (orderDetailsModel != null && (orderDetailsModel.getMsg().equals("Success"))) {
                    prgDialog.dismiss();

                    // A missing or empty orderdetails array on a "Success" reply leaves the screen
                    // blank with no message.
                    if (orderDetailsModel.getOrderdetails() != null && !orderDetailsModel.getOrderdetails().isEmpty()) {
                        // Header fields are overwritten on each pass, so with several entries the
                        // last one wins, while product rows from every entry accumulate in the
                        // list.
                        for (UserOrderDetails orderDetails : orderDetailsModel.getOrderdetails()) {
                            prgDialog.dismiss();
                            textViewUser.setText(orderDetails.getSfname() + " " + orderDetails.getSlname());
                            // Joins the shipping fields, for example "12 Main St, Near Park, Pune,
                            // MH-411001".
                            userAdd.setText(orderDetails.getSaddress() + ", " + orderDetails.getSlankmark() + ", " + orderDetails.getScity() + ", " + orderDetails.getSstate() + "-" + orderDetails.getSpincode());
                            textMobileNumber.setText(orderDetails.getSphone());

                            // Totals and quantity are shown exactly as the server sent them, with
                            // no formatting or arithmetic here.
                            tvSubtotal.setText(orderDetails.getOrdertotal());
                            walletValue.setText(orderDetails.getUserwallet_discount());
                            regWalletValue.setText(orderDetails.getRegwallet_discount());
                            tvQty.setText(orderDetails.getQuantity());
                            textViewTimeOD.setText(orderDetails.getOrderdate());

                            // running position of each product within this order
                            int i = 0;
                            for (ProDetails proDetails : orderDetails.getProdetails()) {
                                orderItemsList.add(
                                        new OrderItemDetail(
                                                proDetails.getImageurl(),
                                                proDetails.getProductname(),
                                                proDetails.getCostprice(),
                                                proDetails.getSellingprice(),
                                                proDetails.getQty(),
                                                proDetails.getDiscount(),
                                                proDetails.getSize(),
                                                i
                                        )
                                );
                                // The counter restarts for each order entry, so two entries with
                                // three and two products give positions 0, 1, 2, 0, 1.
                                i++;
                            }

                            // Called once per order entry, after that entry's products are
                            // appended.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    prgDialog.dismiss();
                    // Shows the server's own message when the reply parsed, otherwise the generic
                    // retry text.
                    Toast.makeText(OrderDetails.this, orderDetailsModel != null ? orderDetailsModel.getMsg() : "Try Again !", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it
                // must be tested before the NetworkError branch to get the no-internet message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(OrderDetails.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(OrderDetails.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                } else if (error instanceof ServerError) {
                    Toast.makeText(OrderDetails.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(OrderDetails.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                } else if (error instanceof ParseError) {
                    Toast.makeText(OrderDetails.this, error.toString(), Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Login.USER_ID);
                params.put("order_id", orderId);
                return params;
            }
        };

        // Uses the app-wide queue from VolleySingleton rather than creating one per request.
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Turns on the Up arrow, which onOptionsItemSelected routes to onBackPressed.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Returns true for every item, so no menu selection falls through to the superclass.
        return true;
    }

    @Override
    public void onBackPressed() {


        // Starts the Order screen explicitly and finishes this one instead of popping the back
        // stack, so Back and Up lead to the same place.
        Intent i = new Intent(OrderDetails.this, Order.class);
        startActivity(i);
        finish();

    }
}
