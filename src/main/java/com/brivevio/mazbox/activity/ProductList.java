/*
 * Shows products for one category or one keyword search: a horizontal strip of category headers
 * sits above a vertical product list, and the action bar carries a cart badge. onCreate wires both
 * RecyclerViews and starts two Volley POSTs at once. Their callbacks refill the shared lists
 * productHeader and itemList, then notify the adapters. The product adapter is only built in
 * onCreateOptionsMenu, so the product reply may land before or after it exists. To cover both
 * orders, items wait in itemList and setupBadge keeps the last cart count in cartQty. Back
 * navigation clears the static category and reopens MainActivity.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.adapter.RecyclerAdapterListProduct;
import com.brivevio.mazbox.adapter.RecyclerAdapterProductHeader;
import com.brivevio.mazbox.model.client.HeaderModelCl;
import com.brivevio.mazbox.model.client.ProductListModel;
import com.brivevio.mazbox.model.response.ProductCategoryModel;
import com.brivevio.mazbox.model.response.ProductListingModel;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.MazPreference;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductList extends AppCompatActivity {

    private RecyclerView recyclerHeaderProduct;
    private RecyclerView recyclerProductListItem;

    private RecyclerAdapterProductHeader recyclerAdapterProductHeader;
    private RecyclerAdapterListProduct recyclerAdapterListProduct;

    /**
     * catid comes from the static ParamUtils.productCategory, not from the intent; keywordSearch
     * comes from the "ksearch" extra. getParams decides which of the two drives the product
     * request.
     */
    private String catid;
    private String keywordSearch;

    /**
     * Backing list handed to RecyclerAdapterListProduct. The adapter is built over this same
     * instance, so clear() and add() followed by notifyDataSetChanged() are how new results reach
     * the screen.
     */
    private List<ProductListModel> itemList = new ArrayList<>();
    /**
     * Backing list of the header adapter, refilled in place the same way by callProductListHeader.
     */
    private List<HeaderModelCl> productHeader = new ArrayList<>();

    private ImageView listCatBanner, animationTopBanner;
    private TextView textView_last;
    private TextView activityHeader;
    private ProgressBar productListProgressBar;
    private RelativeLayout headerLayout;
    /**
     * Stays null until onCreateOptionsMenu runs; until then setupBadge only records the count and
     * returns.
     */
    private Menu mMenu;
    /**
     * One dialog is shared by both requests, so whichever reply arrives first dismisses it for
     * both.
     */
    private ProgressDialog progressDialog;
    private TextView textCartItemCount;
    /**
     * Last cart count passed to setupBadge, replayed by onCreateOptionsMenu when the menu is
     * created after the product reply.
     */
    private String cartQty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_product_list);

        initViews();
        Intent intent = getIntent();
        // A category set by an earlier screen wins over the keyword. onBackPressed resets this
        // static field to "".
        catid = ParamUtils.productCategory;
        keywordSearch = intent.getStringExtra("ksearch");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        // Must run before the requests are queued, because getParams reads the static
        // ParamUtils.CITY_NAME when Volley builds the request body.
        ParamUtils.CITY_NAME = MazPreference.getCity(this);

        recyclerHeaderProduct.setHasFixedSize(true);
        // The header adapter is attached at once over the still-empty productHeader list.
        recyclerAdapterProductHeader = new RecyclerAdapterProductHeader(this, productHeader);
        recyclerHeaderProduct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerHeaderProduct.setItemAnimator(new DefaultItemAnimator());
        recyclerHeaderProduct.setAdapter(recyclerAdapterProductHeader);
        recyclerHeaderProduct.setNestedScrollingEnabled(false);


        // The product list gets its layout manager here, but its adapter is only set in
        // onCreateOptionsMenu.
        recyclerProductListItem.setHasFixedSize(true);
        recyclerProductListItem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerProductListItem.setItemAnimator(new DefaultItemAnimator());
        recyclerProductListItem.setNestedScrollingEnabled(false);
        // Both requests run independently and their replies can arrive in either order. Each
        // callback only touches its own list, plus the shared dialog and animationTopBanner.
        callProductListData(catid);
        callProductListHeader(catid);
    }

    /**
     * POSTs cat_id to the category service and replaces productHeader with copies of the returned
     * top categories. A reply counts as success only when it parsed, its status is "200" and its
     * msg is "Success". Any other reply dismisses the dialog and hides animationTopBanner.
     */
    public void callProductListHeader(final String catId) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.storefront.example/webservices/getCategory.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // A null result from the parser is handled the same as a failed reply,
                        // through the else branch.
                        ProductCategoryModel productCategoryModel = ReplyParser.parse(gson, response, ProductCategoryModel.class);
                        if (productCategoryModel != null && productCategoryModel.getStatus().equals("200") && productCategoryModel.getMsg().equals("Success")) {
                            progressDialog.dismiss();
                            productHeader.clear();
                            if (productCategoryModel.getTopcategory() != null && (!productCategoryModel.getTopcategory().isEmpty())) {
                                for (HeaderModelCl headerModel : productCategoryModel.getTopcategory()) {
                                    // Fresh HeaderModelCl objects are built from id, name and
                                    // imageurl rather than storing the parsed instances.
                                    productHeader.add(new HeaderModelCl(headerModel.getId(), headerModel.getName(), headerModel.getImageurl()));
                                }
                                recyclerAdapterProductHeader.notifyDataSetChanged();
                            }
                        } else {
                            progressDialog.dismiss();
                            animationTopBanner.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // Volley's NoConnectionError is a subclass of NetworkError. Testing it together
                // with TimeoutError first keeps both on the "No Internet" message. Error types
                // outside the four named classes get only the log line and no toast.
                if (!((error instanceof TimeoutError) || (error instanceof NoConnectionError))) {
                    if (error instanceof AuthFailureError) {
                        Toast.makeText(ProductList.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                    } else if (error instanceof ServerError) {
                        Toast.makeText(ProductList.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(ProductList.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                    } else if (error instanceof ParseError) {
                        Toast.makeText(ProductList.this, error.toString(), Toast.LENGTH_LONG).show();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                    }
                } else {
                    Toast.makeText(ProductList.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the category id is sent. Unlike the product request, this one has no
                // keyword or fallback handling.
                params.put("cat_id", catId);
                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Shows both the blocking dialog and the inline progress bar, then POSTs the search
     * parameters. On a successful reply it sets the banner, the title and the cart badge, and
     * refills itemList. A failed reply or a transport error hides both indicators and shows a
     * toast.
     */
    public void callProductListData(final String catId) {
        progressDialog.show();
        productListProgressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.storefront.example/webservices/productSearch.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ProductListingModel productListingModel = ReplyParser.parse(gson, response, ProductListingModel.class);
                        if (productListingModel != null && productListingModel.getStatus().equals("200") && productListingModel.getMsg().equals("Success")) {
                            progressDialog.dismiss();
                            productListProgressBar.setVisibility(View.GONE);
                            // The banner is loaded with Glide when a URL is present and hidden
                            // otherwise. Nothing in this file makes it visible again after it is
                            // hidden.
                            if (productListingModel.getCatbanner() != null && !productListingModel.getCatbanner().isEmpty()) {
                                Glide.with(ProductList.this).load(productListingModel.getCatbanner()).into(listCatBanner);
                            } else {
                                listCatBanner.setVisibility(View.GONE);
                            }

                            // animationTopBanner is shown here and hidden again below when
                            // products exist. It therefore stays visible only for a successful
                            // reply with no products.
                            animationTopBanner.setVisibility(View.VISIBLE);

                            if (productListingModel.getCategoryname() != null && !productListingModel.getCategoryname().isEmpty()) {
                                activityHeader.setText(productListingModel.getCategoryname());
                            } else {
                                // Fallback title used when the reply has no category name.
                                activityHeader.setText("Product List");
                            }
                            Log.d("a", "onResponse: totalcartquantity" + productListingModel.getTotalcartqty());
                            // Updating the badge is safe before the menu exists, because
                            // setupBadge stores the count while mMenu is null.
                            if (productListingModel.getTotalcartqty() != null) {
                                setupBadge(mMenu, productListingModel.getTotalcartqty());
                            }


                            if (productListingModel.getProductdetails() != null && (!productListingModel.getProductdetails().isEmpty())) {
                                animationTopBanner.setVisibility(View.GONE);
                                itemList.clear();
                                for (ProductListModel productListDetail : productListingModel.getProductdetails()) {
                                    // Both of the first two constructor arguments receive
                                    // getPid(). The other fields are copied straight from the
                                    // parsed item.
                                    itemList.add(new ProductListModel(productListDetail.getPid(), productListDetail.getPid(), productListDetail.getImageurl(), productListDetail.getProductname(),
                                            productListDetail.getCartqty(), productListDetail.getVariantdetails(), productListDetail.getSellingprice(), productListDetail.getCostprice()));
                                    Log.d("a", "onResponse: " + productListDetail.getCartqty());


                                }
                                // Before the options menu exists there is no adapter yet; the one
                                // made with the menu shows these items.
                                if (recyclerAdapterListProduct != null) {
                                    recyclerAdapterListProduct.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A reply that did not parse, or that lacks status "200" and msg
                            // "Success", hides both progress indicators and animationTopBanner.
                            progressDialog.dismiss();
                            productListProgressBar.setVisibility(View.GONE);
                            animationTopBanner.setVisibility(View.GONE);
                            Toast.makeText(ProductList.this, "No Products Found !!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both progress indicators are cleared before the error is classified, so every
                // error type ends the loading state.
                progressDialog.dismiss();
                productListProgressBar.setVisibility(View.GONE);
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                if (!((error instanceof TimeoutError) || (error instanceof NoConnectionError))) {
                    if (error instanceof AuthFailureError) {
                        Toast.makeText(ProductList.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                    } else if (error instanceof ServerError) {
                        Toast.makeText(ProductList.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(ProductList.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                    } else if (error instanceof ParseError) {
                        Toast.makeText(ProductList.this, error.toString(), Toast.LENGTH_LONG).show();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                    }
                } else {
                    Toast.makeText(ProductList.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Picks one of three parameter sets. A non-empty catId is sent as catid. Otherwise
                // a non-empty keywordSearch is sent as ksearch. Otherwise ParamUtils.TOP_CAT_HOME
                // is sent as catid. Example: catid "" with ksearch "rice" sends ksearch=rice,
                // page=1, plus cartid and cityhome. Only page "1" is ever requested.
                if (catId != null && (!catId.isEmpty())) {
                    params.put("catid", catId);
                    params.put("page", "1");
                    params.put("cartid", ParamUtils.BASKET_ID);
                    params.put("cityhome", ParamUtils.CITY_NAME);
                } else if (keywordSearch != null && (!keywordSearch.isEmpty())) {
                    params.put("ksearch", keywordSearch);
                    params.put("page", "1");
                    params.put("cartid", ParamUtils.BASKET_ID);
                    params.put("cityhome", ParamUtils.CITY_NAME);
                } else {

                    Log.d("a", "getParams: categoryparam" + ParamUtils.TOP_CAT_HOME);
                    params.put("catid", ParamUtils.TOP_CAT_HOME);
                    params.put("page", "1");
                    params.put("cartid", ParamUtils.BASKET_ID);
                    params.put("cityhome", ParamUtils.CITY_NAME);
                }

                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void initViews() {
        recyclerHeaderProduct = (RecyclerView) findViewById(R.id.recyclerHeaderProduct);
        recyclerProductListItem = (RecyclerView) findViewById(R.id.recyclerProductListItem);
        listCatBanner = (ImageView) findViewById(R.id.listCatBanner);
        animationTopBanner = (ImageView) findViewById(R.id.animationTopBanner);
        textView_last = (TextView) findViewById(R.id.textView_last);
        activityHeader = (TextView) findViewById(R.id.activityHeaderDeal);
        productListProgressBar = (ProgressBar) findViewById(R.id.productListProgressBar);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
    }

    /**
     * Enables the up arrow. Its android.R.id.home click is routed to onBackPressed in
     * onOptionsItemSelected.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Stored so the product callback can pass it to setupBadge after the menu exists.
        mMenu = menu;
        // Created over the same itemList the callback fills, so products received earlier appear
        // as soon as the adapter is attached. The adapter also receives the menu.
        recyclerAdapterListProduct = new RecyclerAdapterListProduct(itemList, this, mMenu);
        recyclerProductListItem.setAdapter(recyclerAdapterListProduct);
        // Shows the last count received; before any, null hides the badge.
        setupBadge(menu, cartQty);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through the overridden onBackPressed. The cart item opens the Cart activity
        // and then runs on into the default break.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.cart:
                Intent i = new Intent(ProductList.this, Cart.class);
                startActivity(i);
            default:
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Unless another screen sets the category again, the next onCreate reads "" and getParams
        // falls through to the keyword or to TOP_CAT_HOME.
        ParamUtils.productCategory = "";
        // Starts MainActivity explicitly and finishes this screen instead of calling
        // super.onBackPressed().
        startActivity(new Intent(ProductList.this, MainActivity.class));
        finish();
    }

    /**
     * Binds the badge view of the cart item and shows totalcartqty on it. totalcartqty must be
     * null, empty, "null" or an integer string; anything else makes parseInt throw. The count is
     * kept for a menu made later; while the menu is null, nothing else is done.
     */
    public void setupBadge(Menu menu, final String totalcartqty) {
        // Stored before the null check, so a count that arrives before the menu is shown later by
        // onCreateOptionsMenu.
        cartQty = totalcartqty;
        if (menu == null) {
            return;
        }
        final MenuItem menuItem = menu.findItem(R.id.cart);
        // The cart menu item must have an action view that contains cart_badge, because the view
        // is dereferenced without a check.
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        // Clicks on a custom action view do not reach onOptionsItemSelected on their own, so this
        // listener forwards them as the cart item.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        if (textCartItemCount != null) {
            Log.d("badge qty", "setupBadge: outer if " + totalcartqty);
            if (totalcartqty != null && (!totalcartqty.isEmpty()) && (!totalcartqty.equals("null"))) {
                Log.d("badge else condition", "setupBadge: " + totalcartqty);
                // The count is capped at 99: "150" shows "99" and "7" shows "7".
                textCartItemCount.setText(String.valueOf(Math.min(Integer.parseInt(totalcartqty), 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            } else {
                Log.d("badge qty", "setupBadge: " + totalcartqty);
                // A missing count, or the text "null", resets the text to "0" and hides the badge.
                textCartItemCount.setText("0");
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            }
        }
    }
}
