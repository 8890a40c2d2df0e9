/*
 * Lists the signed-in user's orders. onCreate builds a RecyclerView whose adapter shares
 * orderContentList, then posts the user id to the order web service behind a blocking progress
 * dialog. A successful reply with order details appends one MyOrderModel per order to that list
 * and refreshes the adapter. A missing or empty list, a failure msg or a Volley error each dismiss
 * the dialog and show a toast. Back and the up arrow both go to MainActivity.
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
import com.brivevio.mazbox.adapter.RecyclerAdapterOrder;
import com.brivevio.mazbox.model.client.MyOrderModel;
import com.brivevio.mazbox.model.response.CostumerOrder;
import com.brivevio.mazbox.model.response.OrderDetail;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers no click listener of its own; the only interactions handled here are the up arrow and
 * the back key.
 */
public class Order extends AppCompatActivity{
    private RecyclerAdapterOrder mAdapter;
    /**
     * Passed by reference to RecyclerAdapterOrder, so onResponse adds rows to it directly and then
     * notifies the adapter.
     */
    private List<MyOrderModel> orderContentList = new ArrayList<>();
    private ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_order);

        // Must exist before orderContentDataView, which calls show() as its first step; it is
        // non-cancellable, so the list cannot be used until a callback dismisses it.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        // RecyclerView
        RecyclerView recyclerViewOrder = (RecyclerView) findViewById(R.id.recyclerViewOrder);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        recyclerViewOrder.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        //Adapter
        mAdapter = new RecyclerAdapterOrder(this, orderContentList);
        recyclerViewOrder.setLayoutManager(mLayoutManager);
        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrder.setAdapter(mAdapter);

        // Call API
        orderContentDataView();
    }

    /**
     * Queues one POST with user_id and returns immediately; each branch of both callbacks
     * dismisses the progress dialog.
     */
    private void orderContentDataView() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/customerOrder.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        CostumerOrder costumerOrder = ReplyParser.parse(gson, response, CostumerOrder.class);
                        // A null parse result, or any msg other than exactly "Success", falls to
                        // the final else, which shows the server msg or a generic retry text.
                        if (costumerOrder!=null && costumerOrder.getMsg().equals("Success")) {
                            if (costumerOrder.getOrderdetails()!=null && !costumerOrder.getOrderdetails().isEmpty()) {
                                prgDialog.dismiss();
                                // count is the zero-based index stored in each row, e.g. two
                                // orders give rows 0 and 1.
                                int count = 0;
                                for (OrderDetail orderDetails : costumerOrder.getOrderdetails()) {
                                    orderContentList.add(new MyOrderModel(orderDetails.getOrderid(),
                                            orderDetails.getOrderdate(),
                                            orderDetails.getOrderstatus(),
                                            orderDetails.getQuantity(),
                                            orderDetails.getOrdertotal(),
                                            count));
                                    count++;
                                }
                                mAdapter.notifyDataSetChanged();
                            }else{
                                // A null list and an empty list show the same text; only the toast
                                // duration differs, short for null and long for empty.
                                if(costumerOrder.getOrderdetails()==null){
                                    prgDialog.dismiss();
                                    Toast.makeText(Order.this, "You have no Order history.", Toast.LENGTH_SHORT).show();
                                }else{
                                    prgDialog.dismiss();
                                    Toast.makeText(Order.this, "You have no Order history.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }else{
                            prgDialog.dismiss();
                            Toast.makeText(Order.this, (costumerOrder!=null ? costumerOrder.getMsg() : "Please Try Again."), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // Tests run from specific to general because Volley's NoConnectionError and
                // ServerError extend NetworkError; errors of any other type are only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(Order.this,
                            "No Internet Connection, Try Again.",
                            Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(Order.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                } else if (error instanceof ServerError) {
                    Toast.makeText(Order.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(Order.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                } else if (error instanceof ParseError) {
                    Toast.makeText(Order.this, error.toString(), Toast.LENGTH_LONG).show();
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

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home triggers an action, but true is returned for every item.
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
        // Instead of just closing, back starts MainActivity and finishes this screen.
        Intent intentMain = new Intent(this, MainActivity.class);
        startActivity(intentMain);
        finish();
    }
}
