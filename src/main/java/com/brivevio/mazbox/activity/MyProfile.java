/*
 * Shows the signed-in user's account screen. onCreate binds the views, posts the user id to the
 * account web service through the shared Volley queue, and fills the name, wallet, reg_wallet_bal,
 * mobile and referral fields from the parsed reply. A blocking progress dialog covers the screen
 * from the moment the request is queued until either callback dismisses it. Taps on the edit,
 * orders, wallet and change-password entries open their screens and finish this one. The referral
 * row shares a text invitation through the system chooser, and both back and the action-bar up
 * arrow go to MainActivity.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.model.response.Profile;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so one onClick switch serves the four navigation entries
 * registered in initListener; the referral row uses its own anonymous listener instead.
 */
public class MyProfile extends AppCompatActivity implements View.OnClickListener {

    /**
     * View references filled by initViews; they must be set before the account reply arrives,
     * because onResponse writes into the text views.
     */
    ImageView imageViewEditProfile;
    LinearLayout linearLayoutOrders;
    RelativeLayout linearLayoutWallet,linearLayoutReferral;
    LinearLayout linearLayoutChangePwd;
    TextView textViewUserName,reg_wallet_bal;
    TextView tvWalletValue, tvMobileNum,my_referral;
    /**
     * Created in onCreate before the first request; it is non-cancellable, so the user cannot
     * dismiss it and use the screen while the account data loads.
     */
    ProgressDialog prgDialog;

    private ImageView profileImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the action-bar up arrow; a tap on it reaches onOptionsItemSelected and is
        // treated like the back key.
        setupActionBar();
        setContentView(R.layout.activity_my_profile);
        // initViews must run before initListener, which calls setOnClickListener on the views it
        // looks up; the other order would throw a NullPointerException.
        initViews();
        initListener();

        // The dialog has to exist before myProfileDataCall, whose first step is prgDialog.show().
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        myProfileDataCall();

        // Builds the shared text from whatever my_referral shows at tap time, so before the
        // account reply fills it the message carries the layout's initial text.
        linearLayoutReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the intent to share the link of the appliaction
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "I invite you to use MazBox, a simple & Value-for-Money Grocery Shopping App. SignUp using my Referral code "+my_referral.getText().toString()+" and get ₹ 100/- as registration bonus. Refer your Friends & when Your friend makes first Transaction you will Earn Rewards!!!"+"\nhttps://play.google.com/store/apps/details?id=com.brivevio.mazbox");
                // createChooser makes the system list every app that accepts ACTION_SEND plain
                // text, under the given title, instead of going straight to a default app.
                startActivity(Intent.createChooser(i, "Share Referral Code"));
            }
        });

    }

    /**
     * Queues one POST with user_id and returns at once; results come back later on the main thread
     * through the listener or the error listener, and each of them dismisses the progress dialog.
     */
    private void myProfileDataCall() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/customerMyAccount.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // A null result from ReplyParser is handled like a failure: it and any msg
                        // other than exactly "Success" fall to the else branch.
                        Profile profile = ReplyParser.parse(gson, response, Profile.class);
                        if (profile!=null && profile.getMsg().equals("Success")) {
                            prgDialog.dismiss();
                            // The full name is the first and last name joined by one space, e.g.
                            // fname "X" and lname "Y" give "X Y".
                            textViewUserName.setText(profile.getFname()+" "+profile.getLname());
                            tvWalletValue.setText(profile.getWallet());
                            reg_wallet_bal.setText(profile.getRegwallet());
                            tvMobileNum.setText(profile.getMobile());
                            my_referral.setText(profile.getReferal_code());
                        }else{
                            prgDialog.dismiss();
                            // Shows the server's msg when there is a parsed reply, or a generic
                            // retry text when parsing gave null.
                            Toast.makeText(MyProfile.this, (profile != null ? profile.getMsg() : "Try Again !"), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // Branches go from specific to general. In Volley, NoConnectionError and
                // ServerError both extend NetworkError, so the NetworkError test must stay after
                // them or it would catch those cases too. An error of none of these types is only
                // logged, with no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MyProfile.this,
                            "No Internet Connection, Try Again.",
                            Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MyProfile.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                } else if (error instanceof ServerError) {
                    Toast.makeText(MyProfile.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MyProfile.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                } else if (error instanceof ParseError) {
                    // For a reply Volley could not parse, the error's own text is shown to the
                    // user.
                    Toast.makeText(MyProfile.this, error.toString(), Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", Login.USER_ID);
                return params;
            }
        };
        // Uses the app-wide queue from VolleySingleton; no tag or cancel is set here, so the
        // request can still complete after this activity has finished.
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void initViews() {
        profileImage = (ImageView) findViewById(R.id.profileImage);
        textViewUserName = (TextView) findViewById(R.id.textViewUserNameProfile);
        tvWalletValue = (TextView) findViewById(R.id.tvWalletValue);
        reg_wallet_bal = (TextView) findViewById(R.id.reg_wallet_bal);
        tvMobileNum = (TextView) findViewById(R.id.tvMobileNum);
        my_referral = (TextView) findViewById(R.id.my_referral);

        imageViewEditProfile = (ImageView) findViewById(R.id.imageViewEditProfile);
        linearLayoutOrders = (LinearLayout) findViewById(R.id.linearLayoutOrders);
        linearLayoutWallet = (RelativeLayout) findViewById(R.id.linearLayoutWallet);
        linearLayoutChangePwd = (LinearLayout) findViewById(R.id.linearLayoutChangePwd);
        linearLayoutReferral = (RelativeLayout) findViewById(R.id.linearLayoutReferral);
    }

    private void initListener() {
        profileImage.setOnClickListener(this);
        imageViewEditProfile.setOnClickListener(this);
        linearLayoutOrders.setOnClickListener(this);
        linearLayoutWallet.setOnClickListener(this);
        linearLayoutChangePwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case starts the target screen and then calls finish(), so this screen is not left
        // on the back stack beneath it.
        switch (view.getId()) {
            case R.id.imageViewEditProfile:
                Intent intentEditProfile = new Intent(this, EditProfile.class);
                startActivity(intentEditProfile);
                finish();
                break;

            case R.id.linearLayoutOrders:
                Intent intentOrders = new Intent(this, Order.class);
                startActivity(intentOrders);
                finish();
                break;

            case R.id.linearLayoutWallet:
                Intent intentWallet = new Intent(this, MyWallet.class);
                startActivity(intentWallet);
                finish();
                break;

            case R.id.linearLayoutChangePwd:
                Intent intentChangePassword = new Intent(this, ChangePassword.class);
                startActivity(intentChangePassword);
                finish();
                break;

        }

    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item gets an action, but the method returns true for every item, so
        // any item is reported as consumed.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of just closing, it opens MainActivity and
        // finishes this screen.
        Intent intentMain = new Intent(this, MainActivity.class);
        startActivity(intentMain);
        finish();
    }

}
