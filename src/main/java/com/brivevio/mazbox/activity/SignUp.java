/*
 * Collects registration fields, checks them in a fixed order, and on the first failure focuses
 * that field and shows its error. Only when every check passes does it POST the trimmed values to
 * the registration service. A reply with status "200" shows a toast and moves to Login. Any other
 * parsed reply toasts the server's msg, and transport errors map to fixed toasts. The login link
 * also goes straight to Login.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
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
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.HashMap;
import java.util.Map;

public class SignUp extends AppCompatActivity {

    private EditText firstNameSignUp;
    private EditText lastNameSignUp;
    private EditText emailSignUp;
    private EditText mobileNumberSignUp;
    private EditText passwordSignUp;
    private EditText confirmPasswordSignUp;
    private TextView signUp;
    private TextView loginLink;
    /**
     * Built in initViews as non-cancelable. Every branch of both request callbacks dismisses it.
     */
    private ProgressDialog progressDialog;
    private EditText referralSignUp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Must come before the listeners below, which use signUp and loginLink looked up here.
        initViews();

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });

        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToLogin();
            }
        });

    }

    /**
     * The checks run top to bottom and stop at the first failing field, so only one error is shown
     * per click and nothing is sent. Every value is trimmed before it is checked, so input made
     * only of spaces counts as empty.
     */
    private void registerUser() {

        if (firstNameSignUp.getText().toString().trim().isEmpty() && firstNameSignUp.getText().toString().trim().equals("")) {
            firstNameSignUp.requestFocus();
            firstNameSignUp.setError("First name shouldn't be empty.");
        } else if (lastNameSignUp.getText().toString().trim().isEmpty() && lastNameSignUp.getText().toString().trim().equals("")) {
            lastNameSignUp.requestFocus();
            lastNameSignUp.setError("Last name shouldn't be empty.");
        } else if (emailSignUp.getText().toString().trim().isEmpty() && emailSignUp.getText().toString().trim().equals("")) {
            emailSignUp.requestFocus();
            emailSignUp.setError("Email-Id shouldn't be empty.");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailSignUp.getText().toString().trim()).matches()) {
            emailSignUp.requestFocus();
            emailSignUp.setError("Email should be valid.");
        } else if (mobileNumberSignUp.getText().toString().trim().isEmpty() && mobileNumberSignUp.getText().toString().trim().equals("")) {
            mobileNumberSignUp.requestFocus();
            mobileNumberSignUp.setError("Mobile Number shouldn't be empty.");
        } else if (mobileNumberSignUp.getText().toString().trim().length() < 10 || mobileNumberSignUp.getText().toString().trim().length() > 10) {
            mobileNumberSignUp.requestFocus();
            mobileNumberSignUp.setError("Mobile number should be valid.");
        } else if (passwordSignUp.getText().toString().trim().isEmpty() && passwordSignUp.getText().toString().trim().equals("")) {
            passwordSignUp.requestFocus();
            passwordSignUp.setError("Password shouldn't be empty.");
        } else if (confirmPasswordSignUp.getText().toString().trim().isEmpty() && confirmPasswordSignUp.getText().toString().trim().equals("")) {
            confirmPasswordSignUp.requestFocus();
            confirmPasswordSignUp.setError("Confirm Password shouldn't be empty.");
        } else if (!confirmPasswordSignUp.getText().toString().trim().contentEquals(passwordSignUp.getText().toString().trim())) {
            confirmPasswordSignUp.requestFocus();
            confirmPasswordSignUp.setError("Password didn't match.");
        } else if (!emailSignUp.getText().toString().trim().isEmpty()) {

            // Captured as final locals so that getParams, which Volley calls later, sends the
            // values as they were at click time.
            final String firstName = firstNameSignUp.getText().toString().trim();
            final String lastName = lastNameSignUp.getText().toString().trim();
            final String email = emailSignUp.getText().toString().trim();
            final String mobile = mobileNumberSignUp.getText().toString().trim();
            final String password = passwordSignUp.getText().toString().trim();
            // The referral field is not validated and is sent even when empty.
            final String referral = referralSignUp.getText().toString().trim();

            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.storefront.example/webservices/customerRegistration.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Gson gson = new Gson();
                            SignUpModel signUpModel = ReplyParser.parse(gson, response, SignUpModel.class);
                            // Comparing with "200" first means a null status also lands in the
                            // else branch.
                            if (signUpModel != null && "200".equals(signUpModel.getStatus())) {

                                progressDialog.dismiss();

                                Toast.makeText(SignUp.this, "Registered Successfully.", Toast.LENGTH_LONG).show();
                                // Login is opened and this screen finishes, so Back does not
                                // return to the filled form.
                                navigateToLogin();
                            } else {
                                progressDialog.dismiss();
                                // When the reply does not parse, the dialog is dismissed without
                                // any message.
                                if (signUpModel != null) {
                                    Toast.makeText(SignUp.this, signUpModel.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                    // Timeout and no-connection errors share one message. Auth, server, network
                    // and parse errors each get their own toast, and any other type gets only the
                    // log line.
                    if (!((error instanceof TimeoutError) || (error instanceof NoConnectionError))) {
                        if (error instanceof AuthFailureError) {
                            Toast.makeText(SignUp.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(SignUp.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(SignUp.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            Toast.makeText(SignUp.this, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    } else {
                        Toast.makeText(SignUp.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("first_name", firstName);
                    params.put("last_name", lastName);
                    params.put("email", email);
                    params.put("mobile_no", mobile);
                    params.put("password", password);
                    params.put("referalcode",referral);

                    return params;
                }
            };
            RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
            requestQueue.add(stringRequest);

        }
    }

    /**
     * Looks up every field and builds the dialog. onCreate calls it right after setContentView,
     * before the click listeners that use these views are set.
     */
    private void initViews() {

        firstNameSignUp = (EditText) findViewById(R.id.firstNameSignUp);
        lastNameSignUp = (EditText) findViewById(R.id.lastNameSignUp);
        emailSignUp = (EditText) findViewById(R.id.emailSignUp);
        mobileNumberSignUp = (EditText) findViewById(R.id.mobileNumberSignUp);
        passwordSignUp = (EditText) findViewById(R.id.passwordSignUp);
        confirmPasswordSignUp = (EditText) findViewById(R.id.confirmPasswordSignUp);
        signUp = (TextView) findViewById(R.id.SignUp);
        loginLink = (TextView) findViewById(R.id.loginLink);
        referralSignUp=(EditText)findViewById(R.id.referralSignUp);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so a tap outside cannot dismiss the dialog while a request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Signing Up...");
    }

    /**
     * Opens Login with the extra "from" set to "splash", then finishes so SignUp is removed from
     * the back stack.
     */
    private void navigateToLogin() {
        Intent i = new Intent(SignUp.this, Login.class);
        i.putExtra("from", "splash");
        startActivity(i);
        finish();
    }

}
