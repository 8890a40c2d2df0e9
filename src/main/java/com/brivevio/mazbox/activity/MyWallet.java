/*
 * Shows the wallet balance and its transaction history, and starts the add-money flow. onCreate
 * wires the views, hides the add-money button, attaches an adapter that shares walletContentList,
 * then posts the user id to the wallet web service. A successful reply sets the balance, appends
 * one WalletRecycler per transaction to that shared list, notifies the adapter, and only then
 * reveals the add-money button. Tapping that button swaps it for the amount form; the amount
 * button validates the entry and hands it to AddMoneyActivity. Back and the up arrow both return
 * to MainActivity.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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
import com.brivevio.mazbox.adapter.RecyclerAdapterWallet;
import com.brivevio.mazbox.model.client.WalletRecycler;
import com.brivevio.mazbox.model.response.WalletData;
import com.brivevio.mazbox.model.response.WalletDetails;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.validation.InputValidation;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick switch serves both wallet buttons, which initListener registers with this activity.
 */
public class MyWallet extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerViewWallet;
    private RecyclerAdapterWallet mAdapter;
    private AppCompatButton walletAddMoneyButton;
    private AppCompatButton addAmountButton;
    LinearLayout walletAddMoneyLayout;
    private TextView tvWalletValue;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * The same list instance is passed to RecyclerAdapterWallet, so the reply handler fills it in
     * place and then calls notifyDataSetChanged rather than handing the adapter a new list.
     */
    private List<WalletRecycler> walletContentList = new ArrayList<>();
    /**
     * Holds this activity as an AppCompatActivity for the InputValidation constructor.
     */
    private final AppCompatActivity activity = MyWallet.this;
    Toolbar toolbar;
    TextInputEditText editTextAmount;
    TextInputLayout textInputLayoutAmount;
    private InputValidation inputValidation;
    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initViews();
        initListener();
        // Kept hidden until walletDataCall succeeds, so money cannot be added before a balance has
        // been loaded.
        walletAddMoneyButton.setVisibility(View.GONE);

        // Created before walletDataCall, which shows it first; it is non-cancellable, so the
        // screen stays blocked until a callback dismisses it.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);

        // RecyclerView
        recyclerViewWallet.setHasFixedSize(true);
        // LinearLayoutManager lays rows out vertically by default; setHasFixedSize above tells the
        // RecyclerView that adapter changes do not alter its own size.
        mLayoutManager = new LinearLayoutManager(this);
        //Adapter
        mAdapter = new RecyclerAdapterWallet(this, walletContentList);
        recyclerViewWallet.setLayoutManager(mLayoutManager);
        recyclerViewWallet.setItemAnimator(new DefaultItemAnimator());
        recyclerViewWallet.setAdapter(mAdapter);
        // The adapter is attached before the request is queued, so the rows added in onResponse
        // have somewhere to appear.
        walletDataCall();
        // The toolbar is optional in the layout. Only when it exists does it become the action bar
        // with an up arrow, whose tap onOptionsItemSelected turns into onBackPressed.
        if(toolbar!=null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Queues one POST carrying user_id and returns at once; the response or error callback runs
     * later on the main thread and dismisses the progress dialog in each branch.
     */
    private void walletDataCall() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/customerWallet.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        WalletData wallet = ReplyParser.parse(gson, response, WalletData.class);
                        // A null parse result, or any msg other than exactly "Success", goes to
                        // the else branch and shows the server msg or a generic retry text.
                        if (wallet!=null && wallet.getMsg().equals("Success")) {
                            prgDialog.dismiss();
                            tvWalletValue.setText(wallet.getWallet());
                            // Revealed on any successful reply, even when there is no transaction
                            // history.
                            walletAddMoneyButton.setVisibility(View.VISIBLE);
                            if (wallet.getWalletdetails()!=null && !wallet.getWalletdetails().isEmpty()) {
                                // count is the zero-based position given to each row, e.g. three
                                // details produce rows with 0, 1 and 2.
                                int count=0;
                                for (WalletDetails walletDetails : wallet.getWalletdetails()) {
                                    walletContentList.add(new WalletRecycler(walletDetails.getType(),
                                            walletDetails.getOrder(),
                                            walletDetails.getCredit(),
                                            walletDetails.getDebit(),
                                            walletDetails.getAdddate(),
                                            count));
                                    count++;
                                }
                                // One full refresh after the loop, instead of one notification per
                                // added row.
                                mAdapter.notifyDataSetChanged();
                            }else{
                                // A missing list and an empty list give the same message; only the
                                // toast duration differs, short for null and long for empty.
                                if(wallet.getWalletdetails()==null){
                                    Toast.makeText(MyWallet.this, "You have no transaction history in your wallet.", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(MyWallet.this, "You have no transaction history in your wallet.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }else{
                            prgDialog.dismiss();
                            Toast.makeText(MyWallet.this, (wallet != null ? wallet.getMsg() : "Please Try Again."), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // Checked from specific to general because Volley's NoConnectionError and
                // ServerError are subclasses of NetworkError; any other error type is only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MyWallet.this,
                            "No Internet Connection, Try Again.",
                            Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MyWallet.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                } else if (error instanceof ServerError) {
                    Toast.makeText(MyWallet.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MyWallet.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                } else if (error instanceof ParseError) {
                    Toast.makeText(MyWallet.this, error.toString(), Toast.LENGTH_LONG).show();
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
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void initViews(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        walletAddMoneyLayout = (LinearLayout) findViewById(R.id.walletAddMoneyLayout);
        tvWalletValue = (TextView) findViewById(R.id.tvWalletValue);
        recyclerViewWallet = (RecyclerView) findViewById(R.id.recyclerViewWallet);
        walletAddMoneyButton = (AppCompatButton) findViewById(R.id.walletAddMoneyButton);

        addAmountButton = (AppCompatButton) findViewById(R.id.addAmountButton);
        textInputLayoutAmount = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        editTextAmount = (TextInputEditText) findViewById(R.id.editTextAmount);

        inputValidation = new InputValidation(activity);
    }

    private void initListener(){
        walletAddMoneyButton.setOnClickListener(this);
        addAmountButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){


            case R.id.walletAddMoneyButton:
                // Shows the amount form and hides the button that opened it, so the form stays
                // open until this screen is left.
                walletAddMoneyLayout.setVisibility(View.VISIBLE);
                walletAddMoneyButton.setVisibility(View.GONE);
                break;

            case R.id.addAmountButton:
                addMoneyToWallet();
                break;

        }
    }

    /**
     * Runs two checks in order and stops at the first one that fails: the amount must be filled
     * in, then it must pass the number check. Each check is given its own message for the amount
     * field.
     */
    private void addMoneyToWallet() {
        if (!inputValidation.isInputEditTextFilled(editTextAmount, textInputLayoutAmount, "Enter Amount")) {
            return;
        }else if(!(inputValidation.isInputEditTextFilledNumber(editTextAmount, textInputLayoutAmount, "Enter Amount in number format"))) {
            Log.d("tag","addMoneyToWallet: "+editTextAmount);
            return;
        }else if (editTextAmount!=null){
            // Only the trimmed text is forwarded, e.g. " 250 " is sent as "250", under the extra
            // key "amount".
            String amount = editTextAmount.getText().toString().trim();

            Intent intentAddMoney = new Intent(this, AddMoneyActivity.class);
            intentAddMoney.putExtra("amount", amount);
            startActivity(intentAddMoney);
            // Finishes the wallet screen so it is not left beneath AddMoneyActivity.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is acted on, yet true is returned for every item.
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
        // Instead of just closing, back opens MainActivity and finishes this screen.
        Intent intentMain = new Intent(this, MainActivity.class);
        startActivity(intentMain);
        finish();
    }

}
