/*
 * Lets the logged-in user change their password. A tap on the button runs changePasswordUser,
 * which checks that the old and new password fields are filled and that the confirmation matches.
 * It then POSTs the user id from Login.USER_ID with the trimmed old and new passwords through the
 * shared Volley queue. A non-cancelable progress dialog is shown before the request is queued and
 * dismissed by whichever callback runs, and the reply is parsed into SignUpModel by ReplyParser
 * with its message shown as a toast. Back, from the hardware key or the up button, always opens
 * MyProfile instead of returning to the previous screen.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.brivevio.mazbox.validation.InputValidation;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.HashMap;
import java.util.Map;

public class ChangePassword extends AppCompatActivity {

    TextInputLayout textInputLayoutOldPassword, textInputLayoutNewPassword, textInputLayoutConfirmNewPassword;
    TextInputEditText editTextOldPass, editTextNewPass, editTextConfirmNewPass;
    AppCompatButton buttonChangePass;
    /**
     * Non-cancelable, so the user cannot dismiss it while a request is in flight; both callbacks
     * dismiss it on every path.
     */
    ProgressDialog prgDialog;

    private InputValidation inputValidation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_change_password);
        // Created before the click listener is set, so it already exists when changePasswordUser
        // shows it.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        initViews();
        // Must be built before the listener below can fire, since changePasswordUser uses it on
        // the first tap.
        inputValidation = new InputValidation(this);
        buttonChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePasswordUser();
            }
        });

    }

    /**
     * Checks run in order and the first failing one ends the method, so later fields are not
     * checked and no request is sent. Only when all three pass are the values read and the request
     * queued.
     */
    private void changePasswordUser() {
        if (inputValidation.isInputEditTextFilled(editTextOldPass, textInputLayoutOldPassword, getString(R.string.error_message_password))) {
            if (inputValidation.isInputEditTextFilled(editTextNewPass, textInputLayoutNewPassword, getString(R.string.error_message_password))) {
                if (inputValidation.isInputEditTextMatches(editTextNewPass, editTextConfirmNewPass,
                    textInputLayoutConfirmNewPassword, getString(R.string.error_password_match))) {
                    // If either view is null nothing happens: no dialog is shown and no request is
                    // queued.
                    if (editTextOldPass!=null && editTextNewPass!=null) {
                        // Both values are trimmed and final so the anonymous getParams can capture
                        // them; "  pass1 " is sent as "pass1".
                        final String oldPassword = editTextOldPass.getText()
                            .toString()
                            .trim();
                        final String newPassword = editTextNewPass.getText()
                            .toString()
                            .trim();
                        // Shown before queuing; being modal and non-cancelable, it blocks further
                        // taps on the button until a callback dismisses it.
                        prgDialog.show();
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/customerChangePassword.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Gson gson = new Gson();
                                    SignUpModel changePass = ReplyParser.parse(gson, response, SignUpModel.class);
                                    // Status "200" is success; any other status shows the server's
                                    // message. An empty or unparsable body leaves it null, which
                                    // closes the dialog with no message.
                                    if (changePass!=null && "200".equals(changePass.getStatus())) {
                                        prgDialog.dismiss();
                                        Toast.makeText(ChangePassword.this, changePass.getMsg(),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                    } else {
                                        prgDialog.dismiss();
                                        if(changePass!=null) {
                                            Toast.makeText(ChangePassword.this, changePass.getMsg(),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Dismissed first so every error type, including ones with no
                                // matching branch below, closes the dialog.
                                prgDialog.dismiss();
                                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                                // NoConnectionError is a subclass of NetworkError in Volley, so
                                // this test must stay ahead of the NetworkError branch; any other
                                // error type shows no toast.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(ChangePassword.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();

                                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());

                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(ChangePassword.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();

                                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());

                                } else if (error instanceof ServerError) {
                                    Toast.makeText(ChangePassword.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();

                                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());

                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(ChangePassword.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();

                                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());

                                } else if (error instanceof ParseError) {
                                    Toast.makeText(ChangePassword.this, error.toString(), Toast.LENGTH_LONG).show();

                                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());

                                }
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                // Read when Volley builds the body, not when the request is
                                // created; the value is sent without any check here.
                                params.put("user_id", Login.USER_ID);
                                params.put("oldpassword", oldPassword);
                                params.put("newpassword", newPassword);

                                return params;
                            }
                        };
                        RequestQueue requestQueue = VolleySingleton.getInstance()
                            .getRequestQueue();
                        // Added to the app-wide queue; Volley runs the callbacks on the main
                        // thread, so they can update the dialog and show toasts.
                        requestQueue.add(stringRequest);
                    }
                }
            }
        }
    }

    /**
     * Each id must exist in activity_change_password; a missing one leaves its field null.
     */
    private void initViews() {
        textInputLayoutOldPassword = findViewById(R.id.textInputLayoutOldPassword);
        textInputLayoutNewPassword = findViewById(R.id.textInputLayoutNewPassword);
        textInputLayoutConfirmNewPassword = findViewById(R.id.textInputLayoutConfirmNewPassword);
        editTextOldPass = findViewById(R.id.editTextOldPass);
        editTextNewPass = findViewById(R.id.editTextNewPass);
        editTextConfirmNewPass = findViewById(R.id.editTextConfirmNewPass);
        buttonChangePass = findViewById(R.id.buttonChangePass);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, marking the event handled even when it is not home.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed: it starts a new MyProfile and finishes this screen,
        // so Back always leads to a fresh MyProfile rather than the previous screen.
        startActivity(new Intent(this,MyProfile.class));
        finish();
    }
}
