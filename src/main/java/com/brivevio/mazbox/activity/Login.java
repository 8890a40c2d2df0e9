/*
 * Sign-in screen that checks the email and password, posts them to the login service, and on
 * success records the user id before opening MainActivity. The id goes both into the public static
 * USER_ID, which other screens read when building requests, and into shared preferences. onCreate
 * reads the "from" extra to decide what happens first. "Home" clears the stored login flag and
 * resets the stored id to "0". "splash" restores USER_ID from preferences and skips straight to
 * MainActivity when the flag is set. The progress dialog is shared by the request callbacks and
 * onDestroy.
 */
package com.brivevio.mazbox.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.brivevio.mazbox.model.response.LoginModel;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.HashMap;
import java.util.Map;

public class Login extends AppCompatActivity implements View.OnClickListener {

    private EditText emailSignIn, passwordSignIn;
    private TextView signIn, registerNow, forgotPasswordSignIn;
    /**
     * Process-wide and not saved with the activity. It stays null until a successful login or the
     * splash path assigns it.
     */
    public static String USER_ID;

    private ProgressDialog progressDialog;

    @SuppressLint("ApplySharedPref")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initListener();
        // Null when no extra was passed; both equals checks below are null-safe, so neither branch
        // runs in that case.
        String act=getIntent().getStringExtra("from");


        if("Home".equals(act)){

            SharedPreferences settings = getSharedPreferences(ParamUtils.PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("hasLoggedIn", false);
            editor.putString(ParamUtils.U_ID, "0");
            // commit writes synchronously, which the ApplySharedPref suppression above allows, so
            // the logged-out state is on disk before the screen continues.
            editor.commit();
        }
        else if("splash".equals(act)){

            SharedPreferences settings = getSharedPreferences(ParamUtils.PREFS_NAME, MODE_PRIVATE);
            // Defaults to "0" when no id was ever stored, matching the value written on the "Home"
            // path.
            USER_ID = settings.getString ( ParamUtils.U_ID,"0" );
            boolean hasLoggedIn = settings.getBoolean("hasLoggedIn", false);
            if(hasLoggedIn){
                navigateToHomeActivity();
            }
        }

    }

    private void verifyUser() {

        // The three checks run in order (blank email, malformed email, blank password), and only
        // the first failure gets focus and an error message.
        if(emailSignIn.getText().toString().trim().equals("") && emailSignIn.getText().toString().trim().isEmpty()) {
            emailSignIn.requestFocus();
            emailSignIn.setError("Email should not be blank");
        }
        else if(!(Patterns.EMAIL_ADDRESS.matcher(emailSignIn.getText().toString().trim())).matches()) {
            emailSignIn.requestFocus();
            emailSignIn.setError("Email should be valid.");
        }
        else if(passwordSignIn.getText().toString().trim().equals("") && passwordSignIn.getText().toString().trim().isEmpty()){
            passwordSignIn.requestFocus();
            passwordSignIn.setError("Password should not be blank");
        }
        else {
            if(emailSignIn.getText().toString().trim() !=null) {

                // Final so the anonymous getParams can capture them. Note that the password is
                // trimmed too, so leading and trailing spaces are never sent.
                final String email = emailSignIn.getText().toString().trim();
                final String password = passwordSignIn.getText().toString().trim();
                // Show Progress Dialog
                progressDialog.show();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/webservices/customerLogin.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // You can handle response here ..
                                Gson g = new Gson();
                                LoginModel loginModel = ReplyParser.parse(g, response, LoginModel.class);

                                // Both fields must match as strings. A reply with status "200" but
                                // msg "Invalid" goes to the else branch and shows "Invalid".
                                if(loginModel!=null && "200".equals(loginModel.getStatus()) && "Success".equals(loginModel.getMsg())) {
                                    //Login success
                                    USER_ID = loginModel.getUser().getUid();
                                    SharedPreferences settings = getSharedPreferences(ParamUtils.PREFS_NAME, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putBoolean("hasLoggedIn", true);


                                    Log.d("r", "onCreate: "+loginModel.getUser().getUid());
                                    // The same id saved here is what the splash path reads back
                                    // into USER_ID on a later launch.
                                    editor.putString(ParamUtils.U_ID, loginModel.getUser().getUid());
                                    // apply writes in the background, unlike the commit used on
                                    // the "Home" path.
                                    editor.apply();
                                    progressDialog.dismiss();
                                    // Fields are cleared before navigating, so the credentials are
                                    // no longer shown on this screen.
                                    emptyInputEditText();
                                    navigateToHomeActivity();
                                }else {
                                    progressDialog.dismiss();
                                    Toast.makeText(Login.this,loginModel!=null?loginModel.getMsg():"Try Again !", Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // You can handle error here if you want

                                progressDialog.dismiss();
                                Log.e("Error.Response", "notify onErrorResponse VolleyError "+error.toString());

                                // NoConnectionError extends NetworkError in Volley, so it has to
                                // be matched here before the NetworkError branch. Other error
                                // types only reach the log.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(Login.this,"No Internet Connection, Try Again.",Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError"+error.toString());
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(Login.this,"Network Authentication failed, Try Again.",Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError"+error.toString());
                                } else if (error instanceof ServerError) {
                                    Toast.makeText(Login.this,"Server Busy, try again.",Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError"+error.toString());
                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(Login.this,"It seems you have Network Problem, Please try again.",Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError"+error.toString());
                                } else if (error instanceof ParseError) {
                                    Toast.makeText(Login.this,error.toString(),Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError"+error.toString());
                                }
                            }
                        }) {
                    // Volley calls this when it builds the request body, sending email and
                    // password as form fields.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Posting parameters to login url


                        Map<String, String> params = new HashMap<String, String>();

                        params.put("email", email);
                        params.put("password", password);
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

    @Override
    protected void onDestroy() {
        // Dismisses the dialog in case the activity is destroyed while a request is still pending,
        // so no dialog window outlives it.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * finish removes Login from the back stack, so Back from MainActivity does not return here.
     */
    private void navigateToHomeActivity() {
        Intent i=new Intent(Login.this,MainActivity.class);
        startActivity(i);
        finish();
    }

    private void emptyInputEditText() {
        emailSignIn.setText(null);
        passwordSignIn.setText(null);
    }

    /**
     * This method is to initialize views
     */
    private void initViews() {
        emailSignIn = (EditText) findViewById(R.id.emailSignIn);
        passwordSignIn = (EditText) findViewById(R.id.passwordSignIn);

        signIn = (TextView) findViewById(R.id.signIn);

        registerNow = (TextView) findViewById(R.id.registerNow);
        forgotPasswordSignIn = (TextView) findViewById(R.id.forgotPasswordSignIn);

        // The dialog is created here rather than in onCreate, so initViews must run before
        // verifyUser or onDestroy can use it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Signing In...");
        progressDialog.setCancelable(false);
    }

    /**
     * This method is to initialize listeners
     */
    private void initListener() {
        signIn.setOnClickListener(this);
        registerNow.setOnClickListener(this);
        forgotPasswordSignIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks for the listeners set in initListener.
        switch (view.getId()) {

            case R.id.registerNow:
                Intent j=new Intent(Login.this,SignUp.class);
                startActivity(j);
                // Login is finished when moving to sign-up, so Back from SignUp does not come back
                // to it.
                finish();
                break;
            case R.id.signIn:
                verifyUser();
                break;
        }
    }

}
