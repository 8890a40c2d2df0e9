/*
 * Loads the signed-in user's profile from a web service and lets them change their first and last
 * name. onCreate builds the views and a non-cancelable progress dialog, wires the save button to
 * updateProfile, then calls myProfileDataCall. myProfileDataCall posts Login.USER_ID and fills the
 * two name fields plus the read-only email and mobile views. updateProfile posts the trimmed names
 * with the same id, and on success restarts this screen so the fields reload from the server. Both
 * requests go through the shared Volley queue and depend on Login having set USER_ID earlier; Back
 * and Up both lead to MyProfile.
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
import com.brivevio.mazbox.model.response.Profile;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.validation.InputValidation;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.HashMap;
import java.util.Map;

public class EditProfile extends AppCompatActivity {

    private AppCompatButton appCompatButtonEditProfileSave;
    private TextView tvEmailValue,tv_mobile_value;
    private TextInputLayout textInputLayoutFirstName, textInputLayoutLastName;
    private TextInputEditText textInputEditTextFName, textInputEditTextLName;

    private InputValidation inputValidation;

    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_edit_profile);
        initViews();
        // The dialog must exist before myProfileDataCall runs below, because that call shows it
        // straight away; the listener is attached only once validation is ready for it.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please Wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        inputValidation = new InputValidation(this);
        appCompatButtonEditProfileSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile();
            }
        });

        myProfileDataCall();
    }

    private void updateProfile() {

        // The && short-circuits, so an empty first name stops the check there and the last-name
        // field is not checked until the first one passes.
        if (inputValidation.isInputEditTextFilled(textInputEditTextFName, textInputLayoutFirstName, getString(R.string.error_message_name))
                && inputValidation.isInputEditTextFilled(textInputEditTextLName, textInputLayoutLastName, getString(R.string.error_message_name))){

            if(textInputEditTextFName!=null && textInputEditTextLName!=null) {

                prgDialog.show();

                // Kept in final locals because the anonymous getParams below captures them; the
                // values are read once here, so later edits to the fields do not change a request
                // already queued.
                final String first_name = textInputEditTextFName.getText().toString().trim();
                final String last_name = textInputEditTextLName.getText().toString().trim();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/webservices/customerEdit.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // You can handle response here ..
                                Gson g = new Gson();
                                // A null result is treated like any other failure, so the check
                                // below must come before any use of profile.
                                Profile profile = ReplyParser.parse(g, response, Profile.class);
                                // Writing the constant first keeps a null message from throwing;
                                // it simply counts as failure.
                                if(profile!=null && "Success".equals(profile.getMsg())) {
                                    // Update success, reload this screen
                                    prgDialog.dismiss();
                                    Toast.makeText(EditProfile.this, "Profile Successfully Updated.", Toast.LENGTH_SHORT).show();


                                    // The intent is read before finish and then relaunched, so
                                    // onCreate runs again and myProfileDataCall reloads the saved
                                    // names from the server.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);

                                }else {
                                    prgDialog.dismiss();
                                    // Shows the server's own message when the reply parsed, for
                                    // example a non-"Success" text, and the fallback text only
                                    // when parsing gave null.
                                    Toast.makeText(EditProfile.this,profile!=null?profile.getMsg():"Try Again !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // You can handle error here if you want
                                prgDialog.dismiss();
                                Log.e("Error.Response", "notify onErrorResponse VolleyError "+error.toString());
                                // In Volley, NoConnectionError is a subclass of NetworkError, so
                                // it must be tested before the NetworkError branch to get the
                                // connection message. Any other VolleyError type matches no branch
                                // and is only logged.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(EditProfile.this,"No Internet Connection, Try Again.",Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError"+error.toString());
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(EditProfile.this,"Network Authentication failed, Try Again.",Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError"+error.toString());
                                } else if (error instanceof ServerError) {
                                    Toast.makeText(EditProfile.this,"Server Busy, try again.",Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError"+error.toString());
                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(EditProfile.this,"It seems you have Network Problem, Please try again.",Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError"+error.toString());
                                } else if (error instanceof ParseError) {
                                    Toast.makeText(EditProfile.this,error.toString(),Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError"+error.toString());
                                }
                            }
                        }) {
                    // Volley calls this while building the POST body, so the map is sent as form
                    // fields.
                    @Override
                    protected Map<String, String> getParams() {
                        // Posting parameters to the edit profile url
                        Map<String, String> params = new HashMap<String, String>();
                        // Login.USER_ID is a static set by the Login screen, either from its login
                        // reply or from stored preferences on the splash path.
                        params.put("user_id", Login.USER_ID);

                        params.put("fname", first_name);
                        params.put("lname", last_name);

                        return params;
                    }
                };

                // Using Singleton
                RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
                // Adding String request to request queue to make the request actually go
                requestQueue.add(stringRequest);

            }
        }
    }

    /**
     * Runs once from onCreate, and again after each successful save because the screen restarts.
     * It shows the dialog and posts only the user id.
     */
    private void myProfileDataCall() {

        prgDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/webservices/customerMyAccount.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // You can handle response here ..
                        Gson g = new Gson();
                        Profile profile = ReplyParser.parse(g, response, Profile.class);
                        // Only a reply with msg "Success" fills the fields. Any other reply leaves
                        // them as they were and shows the raw response text below.
                        if(profile!=null && "Success".equals(profile.getMsg())) {
                            prgDialog.dismiss();
                            textInputEditTextFName.setText(profile.getFname());
                            textInputEditTextLName.setText(profile.getLname());
                            tvEmailValue.setText(profile.getEmail());
                            tv_mobile_value.setText(profile.getMobile());
                        }else {
                            prgDialog.dismiss();
                            Toast.makeText(EditProfile.this,response, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // You can handle error here if you want
                        prgDialog.dismiss();
                        // Unlike the save request, every kind of error here is shown the same way,
                        // as the error's text.
                        Toast.makeText(EditProfile.this,error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the profile url
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", Login.USER_ID);
                return params;
            }
        };

        // Using Singleton
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();

        // Adding String request to request queue to make the request actually go
        requestQueue.add(stringRequest);

    }

    /**
     * Must run after setContentView in onCreate, since findViewById searches the layout set there.
     */
    private void initViews() {
        tv_mobile_value = (TextView) findViewById(R.id.tv_mobile_value);
        tvEmailValue = (TextView) findViewById(R.id.tvEmailValue);
        textInputLayoutFirstName = (TextInputLayout) findViewById(R.id.textInputLayoutFirstName);
        textInputLayoutLastName = (TextInputLayout) findViewById(R.id.textInputLayoutLastName);
        textInputEditTextFName = (TextInputEditText) findViewById(R.id.textInputEditTextFName);
        textInputEditTextLName = (TextInputEditText) findViewById(R.id.textInputEditTextLName);
        appCompatButtonEditProfileSave = (AppCompatButton) findViewById(R.id.appCompatButtonEditProfileSave);
    }

    /**
     * Set up the action bar's Up button, if an action bar is present.
     */
    private void setupActionBar() {
        // Only enables the Up arrow. Its clicks arrive in onOptionsItemSelected as
        // android.R.id.home.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so the menu event is always reported as handled. Only home has
        // an action, which routes through the same back handling as the hardware button.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MyProfile is opened explicitly. Leaving this screen by
        // Back or Up therefore always lands on MyProfile, whatever screen opened it.
        startActivity(new Intent(EditProfile.this, MyProfile.class));
        finish();
    }
}
