/*
 * Shows one product loaded from a web service and lets the user add it to a cart, raise or lower
 * its quantity, or remove it. onCreate reads the product id and navigation flow from the intent
 * and the user id from preferences, then showData fetches the details. The reply either fills a
 * variant list through the adapter or shows a single add button and quantity counter. Each cart
 * action posts to the server through the shared Volley queue and shows the progress dialog until
 * the reply arrives; the counter and the cart badge are then set from the server's numbers. The
 * cart id is held in the static ParamUtils.BASKET_ID, which addToCart replaces, and cartQty keeps
 * the badge count until the options menu exists.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.brivevio.mazbox.adapter.RecyclerAdapterProDetailSize;
import com.brivevio.mazbox.model.client.VariantModel;
import com.brivevio.mazbox.model.response.AddToCart;
import com.brivevio.mazbox.model.response.ItemRemoveFromCart;
import com.brivevio.mazbox.model.response.ProductDetailModel;
import com.brivevio.mazbox.model.response.UpdateCart;
import com.brivevio.mazbox.model.response.VariantProductList;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetail extends AppCompatActivity implements View.OnClickListener{

    /**
     * productId comes from the "pid" extra and is sent as pid in every request; userId is read
     * from preferences with "0" as the default; flow decides which screen onBackPressed opens.
     */
    private String productId,userId,flow;
    private TextView productDescDetail,textShop, brands, productItemName ,priceCostDesc ,saveCost, tvCountProDes,addSwitchProDes,textCartItemCount,textCheckout,originalFoodNonVarPrice;
    private ImageView productDetailImage,addButtonDes,subtractButtonDes;
    private Menu mMenu;
    /**
     * Last total cart count passed to setupBadgeNum; onCreateOptionsMenu applies it when the menu
     * is created after a reply has already arrived.
     */
    private String cartQty;
    /**
     * The adapter holds this same list instance, so showData clears and refills it in place rather
     * than assigning a new list.
     */
    private List<VariantModel> variantSize=new ArrayList<>();
    /**
     * noVariantLayout and priceNonVariant are shown only for products without variants;
     * productCountProDes is the plus/minus counter that replaces addSwitchProDes once the quantity
     * is above zero.
     */
    private RelativeLayout noVariantLayout,productCountProDes,priceNonVariant;
    /**
     * Not cancelable, so the user waits for each request; every success, failure and error path
     * dismisses it.
     */
    private ProgressDialog prgDialog;

    /**
     * First built in onCreate while mMenu is still null, then rebuilt in onCreateOptionsMenu with
     * the real menu.
     */
    private RecyclerAdapterProDetailSize recyclerAdapterProDetailSize;
    private RecyclerView variantProduct;

    //.. Apps lifecycle methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_product_detail);
        // Views must be found before the listeners, the recycler setup and showData use them.
        initViews();
        initListener();
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please Wait...");
        prgDialog.setCancelable(false);
        SharedPreferences userSharedPreference = getSharedPreferences(ParamUtils.PREFS_NAME, MODE_PRIVATE);
        // When no user is saved, "0" is sent as user_id in the update requests.
        userId = userSharedPreference.getString(ParamUtils.U_ID, "0");
        Intent i = getIntent();
        productId= i.getStringExtra("pid");
        // Only "home" and "product" lead to another screen in onBackPressed.
        flow = i.getStringExtra("flow");

        variantProduct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        variantProduct.setItemAnimator(new DefaultItemAnimator());
        // mMenu is still null at this point because the options menu is created after onCreate.
        recyclerAdapterProDetailSize = new RecyclerAdapterProDetailSize(this,variantSize,mMenu);
        variantProduct.setAdapter(recyclerAdapterProDetailSize);

        // Runs after the adapter is attached, so the reply can notify it.
        showData();

        // Opens the product list on top of this screen without finishing it.
        textShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProductDetail.this,ProductList.class);
                startActivity(i);
            }
        });

        // Opens the cart without finishing this screen, unlike the cart menu item.
        textCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProductDetail.this,Cart.class);
                startActivity(i);
            }
        });
    }

    //.. listener
    private void initListener() {
        addSwitchProDes.setOnClickListener(this);
        addButtonDes.setOnClickListener(this);
        subtractButtonDes.setOnClickListener(this);
    }

    //.. Onclick listener
    @Override
    public void onClick(View view) {
        // Dispatches the three cart controls that were registered in initListener.
        switch (view.getId()){
            case R.id.addSwitchProDes:
                addToCart();
                break;
            case R.id.addButtonDes:
                updateAddCart();
                break;
            case R.id.subtractButtonDes:
                // the last unit is removed from the cart instead of being decremented
                if (tvCountProDes.getText().toString().trim().equals("1")){
                    removeItemFromCart();
                }
                else
                {
                    updateSubtractCart();
                }

                break;
        }
    }

    //....API call data
    private void showData() {
        // Shown before the request is queued; each path of both listeners dismisses it.
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.shop.example/webservices/productDetails.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // A null result from ReplyParser counts as a failure and produces the "Try
                        // Again." toast.
                        ProductDetailModel productDetailModel = ReplyParser.parse(gson, response, ProductDetailModel.class);
                        // Only the message "Success" counts as success; any other message is shown
                        // to the user as a toast.
                        if (productDetailModel != null && productDetailModel.getMsg().equals("Success")) {
                            prgDialog.dismiss();
                            if (productDetailModel.getProduct() != null) {
                                Glide.with(ProductDetail.this)
                                                    .load(productDetailModel.getProduct().getImagepath())
                                                    .into(productDetailImage);
                                productItemName.setText(productDetailModel.getProduct().getProductname());
                                priceCostDesc.setText("₹ " + productDetailModel.getProduct().getSellingprice());
                                // OR-ing in the strike-through flag keeps the view's existing
                                // paint flags while crossing out the cost price beside the selling
                                // price.
                                originalFoodNonVarPrice.setPaintFlags(originalFoodNonVarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                originalFoodNonVarPrice.setText("₹ " + productDetailModel.getProduct().getCostprice());
                                // The long description arrives as HTML and is rendered through
                                // Html.fromHtml.
                                productDescDetail.setText(Html.fromHtml(productDetailModel.getProduct().getLongdescription()));
                                // Variant mode needs a non-null, non-empty list whose first entry
                                // has a size; for example, a single variant with a null size falls
                                // through to the single-product layout.
                                if (productDetailModel.getProduct().getVariantdetails() != null && !productDetailModel.getProduct().getVariantdetails().isEmpty() && productDetailModel.getProduct().getVariantdetails().get(0).getSize() != null) {
                                    variantProduct.setVisibility(View.VISIBLE);
                                    noVariantLayout.setVisibility(View.GONE);
                                    priceNonVariant.setVisibility(View.GONE);
                                    // Clearing first keeps a repeated load from duplicating the
                                    // rows.
                                    variantSize.clear();

                                    for (VariantProductList variantProductList: productDetailModel.getProduct().getVariantdetails()){
                                        // Each server entry becomes one row holding its pid, size,
                                        // selling price, cart quantity, cost price and name, in
                                        // that order.
                                        variantSize.add(new VariantModel(
                                                variantProductList.getPid(),
                                                variantProductList.getSize(),
                                                variantProductList.getSellingprice(),
                                                variantProductList.getCartqty(),
                                                variantProductList.getCostprice(),
                                                variantProductList.getProductname()));
                                    }
                                    // The adapter shares variantSize, so this refresh shows the
                                    // rows just added.
                                    recyclerAdapterProDetailSize.notifyDataSetChanged();
                                }
                                else {
                                    variantProduct.setVisibility(View.GONE);
                                    noVariantLayout.setVisibility(View.VISIBLE);
                                    priceNonVariant.setVisibility(View.VISIBLE);
                                    tvCountProDes.setText(productDetailModel.getProduct().getCartqty());
                                    // The server's cart quantity picks the control; for example
                                    // "0" shows the add button and "2" shows the counter.
                                    if (Integer.valueOf(productDetailModel.getProduct().getCartqty())>0){
                                        addSwitchProDes.setVisibility(View.GONE);
                                        productCountProDes.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        addSwitchProDes.setVisibility(View.VISIBLE);
                                        productCountProDes.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // If mMenu is still null, setupBadgeNum only stores the count for
                            // onCreateOptionsMenu.
                            if(productDetailModel.getTotalcartqty() != null){
                                setupBadgeNum(mMenu,productDetailModel.getTotalcartqty());
                            }
                        } else{
                            prgDialog.dismiss();
                            // Shows the server's message when the reply parsed, otherwise a
                            // generic retry prompt.
                            Toast.makeText(ProductDetail.this,(productDetailModel != null ? productDetailModel.getMsg() : "Try Again."),Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each Volley error type gets its own toast; errors of other types are only
                // logged.
                prgDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // Volley's NoConnectionError extends NetworkError, so it is tested here, before
                // the NetworkError branch, to get the no-internet message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ProductDetail.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(ProductDetail.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                } else if (error instanceof ServerError) {
                    Toast.makeText(ProductDetail.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(ProductDetail.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                } else if (error instanceof ParseError) {
                    Toast.makeText(ProductDetail.this, error.toString(), Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form-encoded POST body; cartid is the current static basket id,
                // which may have been set by an earlier addToCart.
                Map<String, String> params = new HashMap<>();
                params.put("pid", productId);
                params.put("cartid", ParamUtils.BASKET_ID);
                return params;
            }
        };

        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    //.. to add data cart
    private void addToCart() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.shop.example/webservices/addToCart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        AddToCart addToCart = ReplyParser.parse(gson, response, AddToCart.class);
                        // The status is compared as the string "200", not as a number.
                        if (addToCart != null && addToCart.getStatus().equals("200")) {
                            prgDialog.dismiss();
                            // The returned basket id becomes the cart id for all later requests in
                            // this process and is also stored under "basketId" in the "basket"
                            // preferences; apply writes it asynchronously.
                            ParamUtils.BASKET_ID = addToCart.getBid();
                            SharedPreferences settings = getSharedPreferences("basket", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("basketId", addToCart.getBid());
                            editor.apply();
                            // Swaps the add button for the counter and shows the quantity the
                            // server reports.
                            addSwitchProDes.setVisibility(View.GONE);
                            productCountProDes.setVisibility(View.VISIBLE);
                            tvCountProDes.setText(addToCart.getCartqty());
                            setupBadgeNum(mMenu,addToCart.getTotalcartqty());
                            Toast.makeText(ProductDetail.this,addToCart.getMsg(),Toast.LENGTH_SHORT).show();
                        } else {
                            prgDialog.dismiss();
                            Toast.makeText(ProductDetail.this, (addToCart != null ? addToCart.getMsg() : "Try Again."), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs and dismisses the dialog; the user gets no toast on this path.
                Log.d("as", "onErrorResponse:" + error.getMessage());
                prgDialog.dismiss();
            }
        }) {
            //..sending parameters
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pid", productId);
                // The first add always asks for one unit; later changes go through
                // updateCartProduct.
                params.put("qty", "1");
                params.put("cartid", ParamUtils.BASKET_ID);
                // user_id here comes from the static Login.USER_ID, not from the userId read from
                // preferences.
                params.put("user_id", Login.USER_ID);
                return params;
            }
        };

        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }


    //.. To Add product quantity
    private void updateAddCart() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.shop.example/webservices/updateCartProduct.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        UpdateCart updateCart = ReplyParser.parse(gson, response, UpdateCart.class);
                        // The counter and badge take the server's values instead of adding one
                        // locally; for example a reply with qty "3" sets the counter to 3.
                        if (updateCart != null && updateCart.getStatus().equals("200")) {
                            Log.d("q", "onResponse: " + response);
                            prgDialog.dismiss();
                            setupBadgeNum(mMenu,updateCart.getTotalcartqty());
                            tvCountProDes.setText(updateCart.getQty());
                            Toast.makeText(ProductDetail.this,updateCart.getMsg(),Toast.LENGTH_SHORT).show();
                        } else {
                            prgDialog.dismiss();
                            Toast.makeText(ProductDetail.this, (updateCart != null ? updateCart.getMsg() : "Try Again."), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("s", "onErrorResponse:" + error.getMessage());
                prgDialog.dismiss();
                // Network errors show Volley's error text directly.
                Toast.makeText(ProductDetail.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            //..sending parameters
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pid", productId);
                // The option value "add" is all that distinguishes this request from
                // updateSubtractCart's.
                params.put("option", "add");
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("user_id", userId);
                return params;
            }
        };

        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    //.. To Subtract product quantity
    private void updateSubtractCart(){
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.shop.example/webservices/updateCartProduct.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        UpdateCart updateCart = ReplyParser.parse(gson, response, UpdateCart.class);
                        // Same handling as updateAddCart; the counter shows the reduced quantity
                        // the server returns.
                        if (updateCart != null && updateCart.getStatus().equals("200")) {
                            Log.d("q", "onResponse: " + updateCart.getMsg());
                            prgDialog.dismiss();
                            setupBadgeNum(mMenu,updateCart.getTotalcartqty());
                            tvCountProDes.setText(updateCart.getQty());
                            Toast.makeText(ProductDetail.this,updateCart.getMsg(),Toast.LENGTH_SHORT).show();
                        } else {
                            prgDialog.dismiss();
                            Toast.makeText(ProductDetail.this, (updateCart != null ? updateCart.getMsg() : "Try Again."), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("sub", "onErrorResponse:" + error.getMessage());
                prgDialog.dismiss();
                Toast.makeText(ProductDetail.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            //..sending parameters to server
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pid", productId);
                // Sends "minus" to the same endpoint; this path is only reached when the counter
                // shows something other than "1".
                params.put("option", "minus");
                params.put("cartid",ParamUtils.BASKET_ID );
                params.put("user_id", userId);
                return params;
            }
        };

        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    //.. remove product
    private void removeItemFromCart() {

        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.shop.example/webservices/deleteCartProduct.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ItemRemoveFromCart itemRemoveFromCart = ReplyParser.parse(gson, response, ItemRemoveFromCart.class);
                        // On success the product is no longer in the cart, so the add button comes
                        // back.
                        if (itemRemoveFromCart != null && itemRemoveFromCart.getStatus().equals("200")) {
                            prgDialog.dismiss();
                            setupBadgeNum(mMenu,itemRemoveFromCart.getTotalcartqty());
                            // The counter text keeps its old value while hidden; the next
                            // addToCart overwrites it.
                            addSwitchProDes.setVisibility(View.VISIBLE);
                            productCountProDes.setVisibility(View.GONE);
                            Toast.makeText(ProductDetail.this,itemRemoveFromCart.getMsg(),Toast.LENGTH_SHORT).show();
                        } else {
                            prgDialog.dismiss();
                            Toast.makeText(ProductDetail.this, (itemRemoveFromCart != null ? itemRemoveFromCart.getMsg() : "Try Again."), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.dismiss();
                // Errors show Volley's error text and leave the counter as it was.
                Toast.makeText(ProductDetail.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            //..sending parameters
            @Override
            protected Map<String, String> getParams() {
                // Only the product and cart ids are sent; no user id is included.
                Map<String, String> params = new HashMap<>();
                params.put("pid", productId);
                params.put("cartid",ParamUtils.BASKET_ID );
                return params;
            }
        };

        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    // Initialize views
    private void initViews(){
        // Each cast must match the view type declared for that id in activity_product_detail.
        addButtonDes = (ImageView)findViewById(R.id.addButtonDes);
        subtractButtonDes = (ImageView)findViewById(R.id.subtractButtonDes);
        addSwitchProDes = (TextView) findViewById(R.id.addSwitchProDes);
        tvCountProDes = (TextView) findViewById(R.id.tvCountProDes);
        noVariantLayout = (RelativeLayout)findViewById(R.id.noVariantLayout);
        productCountProDes = (RelativeLayout)findViewById(R.id.productCountProDes);
        priceNonVariant = (RelativeLayout)findViewById(R.id.priceNonVariant);
        productDetailImage = (ImageView)findViewById(R.id.productDetailImage);
        productItemName = (TextView)findViewById(R.id.productItemName);
        brands = (TextView)findViewById(R.id.brands);
        priceCostDesc= (TextView)findViewById(R.id.priceCostDesc);
        saveCost = (TextView)findViewById(R.id.saveCost);
        variantProduct = (RecyclerView)findViewById(R.id.variantProduct);
        textShop = (TextView)findViewById(R.id.textShop);
        textCheckout = (TextView)findViewById(R.id.textCheckout);
        productDescDetail = (TextView)findViewById(R.id.productDescDetail);
        originalFoodNonVarPrice = (TextView)findViewById(R.id.originalFoodNonVarPrice);
    }

    //.. Show the up button in the action bar
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, so the up button
        // is set only when one exists.
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // Setup Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main,menu);
        // Kept for later calls to setupBadgeNum from the request listeners.
        mMenu = menu;
        // Rebuilt so the adapter gets the real menu; the same variantSize list is passed, so rows
        // that were already loaded stay.
        recyclerAdapterProDetailSize = new RecyclerAdapterProDetailSize(this,variantSize,mMenu);
        variantProduct.setAdapter(recyclerAdapterProDetailSize);
        // Applies any count stored by an earlier reply; a null count leaves the badge hidden.
        setupBadgeNum(menu,cartQty);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id= item.getItemId();
        switch (id){
            case R.id.cart:
                // Opening the cart from the menu also finishes this screen.
                startActivity(new Intent(this,Cart.class));
                finish();
                break;
            case android.R.id.home:
                // The up button goes through onBackPressed, so it follows the same flow routing.
                onBackPressed();
                break;
        }
        // Returns true for every item, including ones not matched above.
        return true;
    }

    // Update counter of cart added items
    public void setupBadgeNum(Menu menu, String totalcartqty){
        // The count is kept for a menu made later; while the menu is null, nothing else is done.
        // The menu's cart item has an action view containing cart_badge.
        cartQty = totalcartqty;
        if (menu == null) {
            return;
        }
        // The cart item uses a custom action view, so taps on it are forwarded to
        // onOptionsItemSelected by the listener set here.
        final MenuItem menuItem = menu.findItem(R.id.cart);
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        if (textCartItemCount != null) {
            Log.d("badge qty", "setupBadge: outer if " + totalcartqty);
            // A null value, an empty string or the literal text "null" all hide the badge and
            // reset it to "0".
            if (totalcartqty == null || totalcartqty.isEmpty()|| totalcartqty.equals("null")) {
                Log.d("badge qty", "setupBadge: " + totalcartqty);
                textCartItemCount.setText("0");
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                Log.d("badge else condition", "setupBadge: " + totalcartqty);
                // Capped at 99; for example "150" shows "99" and "7" shows "7".
                textCartItemCount.setText(String.valueOf(Math.min(Integer.parseInt(totalcartqty), 99)));
                // Visibility is changed only when it differs from the current state.
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //.. Back Activity
    @Override
    public void onBackPressed() {
        // The default back handling runs first; flow then picks the screen to open, "home" for
        // MainActivity and "product" for ProductList, and any other value opens nothing.
        super.onBackPressed();
        if(flow.equals("home")){
            startActivity(new Intent(this,MainActivity.class));
        }else if(flow.equals("product")){
            startActivity(new Intent(this,ProductList.class));
        }
        // Ensures this screen closes after any new activity has been started.
        finish();
    }
}
