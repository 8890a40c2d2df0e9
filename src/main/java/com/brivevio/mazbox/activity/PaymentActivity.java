/*
 * Reads the ship id, payment mode and date from the intent and decides in onCreate whether to
 * place the order: "cod" skips the gateway, and any other mode must get true from
 * PaymentGateway.pay. placeOrder posts the user, basket and shipping fields with Volley. A "200"
 * status resets the shared basket id and the "basket" preferences, then opens Order and finishes.
 * A non-200 reply or a network error keeps the user on this screen; only a non-200 reply writes
 * its message to paymentMessage.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
import com.brivevio.mazbox.model.response.SignUpModel;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.HashMap;
import java.util.Map;

import payment.PaymentGateway;

/**
 * Places the order for ParamUtils.BASKET_ID. Cash on delivery ("cod") is placed at once; "online"
 * and "paytm" are placed only when the payment gateway answers paid. An unpaid answer places
 * nothing and keeps the basket.
 */
public class PaymentActivity extends AppCompatActivity {

    /**
     * Keeps the latest failure text on screen after the toast fades.
     */
    private TextView paymentMessage;
    private ProgressDialog prgDialog;
    /**
     * All three come from intent extras and are sent unchanged in getParams; a missing extra
     * leaves its field null.
     */
    private String shipId, paymentMode, cDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_payment);
        paymentMessage = findViewById(R.id.paymentMessage);
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        shipId = getIntent().getStringExtra("shipid");
        paymentMode = getIntent().getStringExtra("paymentMode");
        cDate = getIntent().getStringExtra("cdate");

        // The literal is on the left so a null mode gives false here rather than throwing; with
        // "cod" the || short-circuits and the gateway is never called.
        if ("cod".equals(paymentMode) || PaymentGateway.pay(paymentMode, ParamUtils.BASKET_ID)) {
            placeOrder();
        } else {
            Toast.makeText(this, "Payment failed. Your order was not placed.", Toast.LENGTH_LONG).show();
            paymentMessage.setText("Payment failed. Your order was not placed.");
        }
    }

    private void placeOrder() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/placeOrder.php",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    prgDialog.dismiss();
                    Gson gson = new Gson();
                    SignUpModel placeOrder = ReplyParser.parse(gson, response, SignUpModel.class);
                    // The model is null-checked before use and the status is compared as a string,
                    // so only exactly "200" counts as success; "201" or a null model take the
                    // failure branch.
                    if (placeOrder != null && "200".equals(placeOrder.getStatus())) {
                        // The basket became an order, so a new basket starts with the next item.
                        ParamUtils.BASKET_ID = "0";
                        // Clears the locally stored basket together with the in-memory id; apply()
                        // writes in the background, so the activity can finish at once.
                        getSharedPreferences("basket", MODE_PRIVATE).edit().clear().apply();
                        Toast.makeText(PaymentActivity.this, placeOrder.getMsg(), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(PaymentActivity.this, Order.class));
                        finish();
                    } else {
                        // Falls back to "Try Again !" when either the model or its msg is null.
                        String msg = placeOrder != null && placeOrder.getMsg() != null ? placeOrder.getMsg() : "Try Again !";
                        Toast.makeText(PaymentActivity.this, msg, Toast.LENGTH_LONG).show();
                        paymentMessage.setText(msg);
                    }
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // NoConnectionError is a subclass of Volley's NetworkError, so it is matched
                // first. No branch here changes paymentMessage, the basket or the screen, which
                // leaves the user free to retry.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(PaymentActivity.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(PaymentActivity.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(PaymentActivity.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(PaymentActivity.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(PaymentActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so BASKET_ID is read before any
                // response arrives and before the success branch resets it to "0".
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Login.USER_ID);
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("shipid", shipId);
                params.put("paymentmode", paymentMode);
                params.put("cdate", cDate);
                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance()
            .getRequestQueue();
        requestQueue.add(stringRequest);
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
        // Returns true for every item, so any menu selection counts as handled, though only Up
        // triggers a back press.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
