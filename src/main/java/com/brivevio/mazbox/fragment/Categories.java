/*
 * Shows product categories in a two-column staggered grid and loads them from the server each time
 * its view is created. onCreateView binds the views, builds a non-cancelable progress dialog and
 * the category adapter over dealItems, then calls showData. showData posts a form request through
 * the Volley queue from VolleySingleton. On success, ReplyParser turns the reply into a
 * CategoryModel, and each CatModel is copied into a DealModel in dealItems before the adapter is
 * notified. Every path through both response listeners dismisses the dialog that showData opened,
 * and failures end in a toast.
 */
package com.brivevio.mazbox.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivevio.mazbox.adapter.RecyclerAdapterCategory;
import com.brivevio.mazbox.model.client.DealModel;
import com.brivevio.mazbox.model.response.CatModel;
import com.brivevio.mazbox.model.response.CategoryModel;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Categories extends Fragment {

    private RecyclerView categoriesId;
    private TextView viewAllList;
    private RecyclerAdapterCategory recyclerAdapterCategory;
    /**
     * Kept so the request callbacks have a Context for toasts after onCreateView has returned.
     */
    private FragmentActivity activity;
    /**
     * Given to the adapter at creation and afterwards only cleared and refilled in place, never
     * reassigned, before notifyDataSetChanged is called.
     */
    private List<DealModel> dealItems = new ArrayList<>();
    /**
     * Not cancelable, so the user cannot close it by hand while the request is pending; only the
     * listeners dismiss it.
     */
    private ProgressDialog progressDialog;

    public Categories() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        initViews(view);

        // Must be set before the dialog and the adapter are built, since both take it as their
        // Context.
        activity = getActivity();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        recyclerAdapterCategory = new RecyclerAdapterCategory(activity, dealItems);
        // Two spans, so items fill two columns and the grid scrolls downward.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        categoriesId.setLayoutManager(gridLayoutManager);
        categoriesId.setItemAnimator(new DefaultItemAnimator());
        categoriesId.setAdapter(recyclerAdapterCategory);
        // The list does not take part in nested scrolling with a scrolling parent.
        categoriesId.setNestedScrollingEnabled(false);

        // Each new view of this fragment sends another request; the empty string reaches the
        // server as the limit parameter.
        showData("");

        viewAllList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }

    //request category list from server and display data in adapter
    private void showData(final String limit) {

        // Shown before the request is queued; each branch of both listeners dismisses it.
        progressDialog.show();
        // Volley delivers both listener callbacks on the main thread, so they can touch views and
        // adapters directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shopfront.example/webservices/categoryList.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        CategoryModel categoryModel = ReplyParser.parse(gson, response, CategoryModel.class);
                        // Success needs a parsed body, status "200" and msg "Success", all
                        // compared as strings. Gson returns null for an empty body, and a body
                        // that is not JSON is taken as null too; both end in the else branch.
                        if (categoryModel != null && "200".equals(categoryModel.getStatus())
                                && "Success".equals(categoryModel.getMsg())) {

                            progressDialog.dismiss();
                            // A successful reply with a null or empty list dismisses the dialog
                            // but leaves the current items and shows no toast.
                            if (categoryModel.getCategoryList() != null && !categoryModel.getCategoryList().isEmpty()) {

                                // Cleared first, so a repeated reply replaces the grid instead of
                                // appending to it.
                                dealItems.clear();
                                for (CatModel catModel : categoryModel.getCategoryList()) {
                                    // The four CatModel fields are passed to DealModel
                                    // positionally in this order: id, name, image URL, external
                                    // link.
                                    dealItems.add(new DealModel(catModel.getCatId(), catModel.getCategoryName(),
                                            catModel.getImageurl(), catModel.getExternalLink()));
                                }
                                recyclerAdapterCategory.notifyDataSetChanged();
                            }
                        } else {
                            progressDialog.dismiss();
                            // A parsed reply that fails the status test shows the server's own
                            // msg. A reply that could not be parsed shows the fixed retry text.
                            Toast.makeText(activity, categoryModel != null ? categoryModel.getMsg() : "Kindly Try Again.", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed before the error type is checked, so the dialog closes even
                        // for error types that no branch below matches.
                        progressDialog.dismiss();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                        // Checked before NetworkError because in Volley NoConnectionError is a
                        // subclass of NetworkError; reversing the order would send it to the
                        // generic network message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(activity, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(activity, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(activity, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(activity, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            // For a parse failure the toast shows the raw error text. A
                            // VolleyError that matches none of these types is only logged.
                            Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form body, and the captured limit argument
                // is sent unchanged.
                Map<String, String> params = new HashMap<>();
                params.put("limit", limit);
                return params;
            }
        };

        //adding the string request to request queue
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        // Queued on the app-wide queue; the callbacks above run when it completes.
        requestQueue.add(stringRequest);
    }

    // Initialize the view
    private void initViews(View view) {
        // Must run before onCreateView configures these views, or the fields are still null.
        categoriesId = (RecyclerView) view.findViewById(R.id.categoriesId);
        viewAllList = (TextView) view.findViewById(R.id.viewAllList);
    }
}
