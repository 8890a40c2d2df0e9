/*
 * Reads the amount from the launching intent and charges it through PaymentGateway.pay in
 * onCreate. Only on a true result does it post user_id and amount to the wallet service with
 * Volley. The progress dialog is shown before that request and dismissed first in both callbacks,
 * which Volley delivers on the main thread. Every path (gateway refusal, server reply or network
 * error) ends in openWallet, which starts MyWallet and finishes this screen, so the user never
 * stays here.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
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
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.HashMap;
import java.util.Map;

import payment.PaymentGateway;

/**
 * Takes the extra "amount" through the payment gateway and, only when it answers paid, asks the
 * backend to credit the wallet of Login.USER_ID. Every outcome ends on MyWallet.
 */
public class AddMoneyActivity extends AppCompatActivity {

    /**
     * Non-cancelable dialog shared by addWalletMoney and both Volley callbacks; each callback must
     * dismiss it, or it would stay up and block the screen.
     */
    private ProgressDialog prgDialog;
    /**
     * The intent's "amount" extra, kept as given; the gateway charges it and getParams sends it,
     * so both see the same value.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_add_money);
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        amount = getIntent().getStringExtra("amount");

        // The gateway result decides everything: true sends the credit request, while false shows
        // a toast and returns to the wallet without any server call.
        if (PaymentGateway.pay("online", amount)) {
            addWalletMoney();
        } else {
            Toast.makeText(this, "Payment failed. No money was added.", Toast.LENGTH_LONG).show();
            openWallet();
        }
    }

    private void addWalletMoney() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/addWalletMoney.php",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    prgDialog.dismiss();
                    Gson gson = new Gson();
                    SignUpModel addMoney = ReplyParser.parse(gson, response, SignUpModel.class);
                    // Success and failure both show the server's message and return to the wallet.
                    Toast.makeText(AddMoneyActivity.this, addMoney != null && addMoney.getMsg() != null ? addMoney.getMsg() : "Try Again !", Toast.LENGTH_LONG).show();
                    openWallet();
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // The order of checks matters: Volley's NoConnectionError is a subclass of
                // NetworkError, so it must be matched here before the NetworkError branch. An
                // error of none of the five types shows no toast but still returns to the wallet.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(AddMoneyActivity.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(AddMoneyActivity.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(AddMoneyActivity.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(AddMoneyActivity.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    // A parse failure shows the raw error text instead of a fixed message.
                    Toast.makeText(AddMoneyActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                }
                openWallet();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form-encoded POST body, so
                // Login.USER_ID is read at send time, not when the request object is created.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Login.USER_ID);
                params.put("amount", amount);
                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance()
            .getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Finishing after the start means back from MyWallet does not land on this screen, whose
     * onCreate would charge the gateway again.
     */
    private void openWallet() {
        startActivity(new Intent(this, MyWallet.class));
        finish();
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
