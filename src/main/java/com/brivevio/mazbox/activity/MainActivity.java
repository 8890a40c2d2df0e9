/*
 * Runs the home screen: a toolbar with search, a navigation drawer half the screen wide, a tab
 * fragment as the main content, and menu action views that show the cart count and the chosen
 * city. On create it loads the saved basket id into a shared static, asks the server for the cart
 * quantity, and either shows the stored city or opens a city picker filled from the server.
 * Replies arrive asynchronously through Volley, so the badge and city label are written through
 * mMenu, which stays null until onCreateOptionsMenu runs. setupBadge keeps the count in cartQty so
 * the menu can apply it once built. The shared progress dialog is shown before each request and
 * dismissed in every success, failure and error branch.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.brivevio.mazbox.fragment.TabFragment;
import com.brivevio.mazbox.model.response.CityApi;
import com.brivevio.mazbox.model.response.CityModel;
import com.brivevio.mazbox.model.response.QtyModel;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.MazPreference;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private Toolbar toolbar;
    private RelativeLayout searchRelative;
    private SearchView search_ViewMain;
    private ProgressDialog progressDialog;
    private TextView textCartItemCount;
    /**
     * Last count passed to setupBadge; onCreateOptionsMenu reapplies it when the menu is built
     * after the reply has arrived.
     */
    private String cartQty;
    /**
     * Set by the first back press and cleared by a delayed task three seconds later; a second
     * press while it is set sends the user to the home screen.
     */
    private Boolean exit = false;
    /**
     * One intent reused by every static-page drawer item; its "code" extra is overwritten before
     * each start, so the value put last picks the page.
     */
    private Intent drawerItemIntent;
    /**
     * Backing list of the city spinner; it is cleared and refilled on each successful city reply,
     * with a placeholder at index 0.
     */
    private List<String> cityList = new ArrayList<>();
    private AlertDialog alertDialog;
    /**
     * Options menu captured in onCreateOptionsMenu; while it is null, setupBadge and setupCityName
     * leave the views untouched.
     */
    private Menu mMenu;
    private TextView locationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before the toolbar check and before search_ViewMain and mNavigationView are
        // used below, since those fields are null until it runs.
        initViews();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Shows only the custom view, so the title bar layout takes the place of the default
            // title.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.titlebar);
        }

        // Reads the basket id from the "basket" preferences, "0" when none is saved; showCartQty
        // sends this static as "cartid".
        ParamUtils.BASKET_ID = getSharedPreferences("basket", Context.MODE_PRIVATE).getString("basketId", "0");
        Log.d("My tag", "onCreate:================ " + ParamUtils.BASKET_ID);

        // Created before showCartQty and selectCity run, since both show it as soon as they start.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        searchRelative = (RelativeLayout) findViewById(R.id.searchRelative);
        // A tap expands the collapsed search view; the focus calls below keep it from taking focus
        // when the screen opens.
        search_ViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_ViewMain.setIconified(false);
            }
        });
        search_ViewMain.setQueryHint(getString(R.string.searchText));
        search_ViewMain.clearFocus();
        search_ViewMain.setFocusable(false);
        search_ViewMain.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Passes the query to ProductList under "ksearch" and finishes this screen, so it
                // is not left behind the results.
                Intent i = new Intent(MainActivity.this, ProductList.class);
                i.putExtra("ksearch", query);
                startActivity(i);
                finish();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default handling; a search starts only on
                // submit.
                return false;
            }

        });

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Places TabFragment in frame_container as the main content.
        mFragmentTransaction.replace(R.id.frame_container, new TabFragment()).commit();

        // Half the screen width in pixels, e.g. a 1080 px wide screen gives a 540 px drawer.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mNavigationView.getLayoutParams();
        params.width = width;
        mNavigationView.setLayoutParams(params);

        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                menuItem.setChecked(true);
                mDrawerLayout.closeDrawers();

                if (menuItem.getItemId() == R.id.drawer_home) {
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    }
                }

                // Order, wallet and profile start their own screen and finish this one.
                if (menuItem.getItemId() == R.id.drawer_order) {
                    startActivity(new Intent(MainActivity.this, Order.class));
                    finish();
                }

                if (menuItem.getItemId() == R.id.drawer_wallet) {
                    startActivity(new Intent(MainActivity.this, MyWallet.class));
                    finish();
                }

                if (menuItem.getItemId() == R.id.drawer_my_profile) {
                    startActivity(new Intent(MainActivity.this, MyProfile.class));
                    finish();
                }

                if (menuItem.getItemId() == R.id.drawer_my_refer) {
                    // Builds a plain-text invitation that embeds Login.USER_ID and opens a
                    // chooser; this screen stays open.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String shareBody = "I invite you to use MazBox, a simple & Value-for-Money Grocery Shopping App. SignUp using my Referral code MB"+Login.USER_ID+" and get ₹ 100/- as registration bonus. Refer your Friends & when Your friend makes first Transaction you will Earn Rewards!!!" + "\nhttps://play.google.com/store/apps/details?id=com.brivevio.mazbox";
                    i.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(i, "Share Referral Code"));
                }

                // Static pages all use drawerItemIntent and differ only in the "code" extra, e.g.
                // FAQ sends "11" and terms send "9".
                if (menuItem.getItemId() == R.id.drawer_costumer_service) {
                    drawerItemIntent.putExtra("code", "5");
                    startActivity(drawerItemIntent);
                }

                if (menuItem.getItemId() == R.id.drawer_faq) {
                    drawerItemIntent.putExtra("code", "11");
                    startActivity(drawerItemIntent);
                }

                if (menuItem.getItemId() == R.id.terms_conditions) {
                    drawerItemIntent.putExtra("code", "9");
                    startActivity(drawerItemIntent);
                }

                if (menuItem.getItemId() == R.id.shipping_policy) {
                    drawerItemIntent.putExtra("code", "3");
                    startActivity(drawerItemIntent);
                }

                if (menuItem.getItemId() == R.id.privacy_policy) {
                    drawerItemIntent.putExtra("code", "4");
                    startActivity(drawerItemIntent);
                }

                if (menuItem.getItemId() == R.id.cancel_policy) {
                    drawerItemIntent.putExtra("code", "10");
                    startActivity(drawerItemIntent);
                }
                // The item was already checked above; returning false tells the view not to mark
                // the selection itself.
                return false;
            }
        });

        // Connects the toolbar's drawer button to the drawer; syncState sets the icon to match the
        // drawer's current state.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // If the reply comes before the menu exists, setupBadge only stores the count and
        // onCreateOptionsMenu shows it later.
        showCartQty();

        // Three cases: a static city plus a stored city shows the stored one after a delay, no
        // stored city opens the picker, and otherwise CITY_NAME is passed on, which does nothing
        // while mMenu is still null.
        if(ParamUtils.CITY_NAME != null && !MazPreference.getCity(this).isEmpty()){
            Log.d("CITY_NAME", "onCreate: if Condition: " + ParamUtils.CITY_NAME);
            // The options menu is not created yet, so wait before showing the city
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the stored city again when the task runs, one second after onCreate.
                    setupCityName(mMenu, MazPreference.getCity(MainActivity.this));
                }
            }, 1000);
        }else{
            Log.d("CITY_NAME", "onCreate: else Condition: " + ParamUtils.CITY_NAME);
            if(MazPreference.getCity(this).isEmpty()){
                selectCity();
            }else{
                setupCityName(mMenu, ParamUtils.CITY_NAME);
            }
        }
    }

    /**
     * Posts the basket id and puts the returned total on the cart badge. A parsed status of "200"
     * counts as success; a null parse result or any other status shows a reopen message. Volley
     * errors are mapped to messages by type, and types not listed are only logged.
     */
    public void showCartQty() {

        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.grocery.example/webservices/totalCartQty.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        QtyModel qtyModel = ReplyParser.parse(gson, response, QtyModel.class);
                        if (qtyModel != null && qtyModel.getStatus().equals("200")) {
                            progressDialog.dismiss();
                            // A null total leaves the badge as it is.
                            if (null != qtyModel.getTotalcartqty()) {
                                setupBadge(mMenu, qtyModel.getTotalcartqty());
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(MainActivity.this, "Please Reopen app.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // Checked before NetworkError, which NoConnectionError extends in Volley, so a
                // missing connection gets this message rather than the general network one.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MainActivity.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MainActivity.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                } else if (error instanceof ServerError) {
                    Toast.makeText(MainActivity.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MainActivity.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                } else if (error instanceof ParseError) {
                    // Parse errors show the raw error text to the user.
                    Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cartid", ParamUtils.BASKET_ID);
                return params;
            }
        };
        // Shared queue from VolleySingleton; Volley delivers the listeners on the main thread, so
        // they can touch views directly.
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.main_drawer);
        search_ViewMain = (SearchView) findViewById(R.id.search_ViewMain);
        // Targets StaticPageActivity for every static-page drawer entry; the "code" extra is added
        // per click.
        drawerItemIntent = new Intent(this, StaticPageActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so the asynchronous replies can reach the menu; the last cart count and stored city
        // are applied right away, covering replies that came before the menu existed.
        mMenu = menu;
        setupBadge(menu, cartQty);
        setupCityName(menu, MazPreference.getCity(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The badge and city action views forward their clicks here, so the city label opens the
        // picker and the badge opens Cart. Home runs the double-press back logic, and true is
        // returned for every id.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.address:
                selectCity();
                break;
            case R.id.menuCartId:
                startActivity(new Intent(this, Cart.class));
                break;
        }
        return true;
    }

    private void selectCity() {
        // Builds a dialog with a city spinner, fetches the list with an empty POST and fills the
        // spinner when the reply arrives. The dialog is shown right after queueing, so the spinner
        // stays empty until then.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.preview_city_dialog, null);
        dialogBuilder.setView(dialogView);
        final AppCompatSpinner shippingCityPopup = (AppCompatSpinner) dialogView.findViewById(R.id.shippingCityPopup);
        final TextView okButton = (TextView) dialogView.findViewById(R.id.okButtonCity);

        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.grocery.example/webservices/getCityAPI.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        CityApi cityApi = ReplyParser.parse(gson, response, CityApi.class);
                        // Success means a message of "Success"; otherwise the server message is
                        // shown, or "Try Again." when parsing gave null.
                        if (cityApi != null && cityApi.getMsg().equals("Success")) {
                            progressDialog.dismiss();
                            cityList.clear();
                            if (cityApi.getCityName() != null && !cityApi.getCityName().isEmpty()) {
                                // Placeholder first so no real city is preselected, e.g. cities A
                                // and B give [placeholder, A, B].
                                cityList.add("-- Select City --");
                                for (CityModel cityModel : cityApi.getCityName()){
                                    cityList.add(cityModel.getCity());
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, R.layout.support_simple_spinner_dropdown_item, cityList);
                                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                shippingCityPopup.setAdapter(adapter);
                                // Preselects the city chosen earlier, looked up by its text in the
                                // adapter.
                                if (ParamUtils.CITY_NAME != null && !ParamUtils.CITY_NAME.isEmpty()) {
                                    shippingCityPopup.setSelection(adapter.getPosition(ParamUtils.CITY_NAME));
                                }
                                // Spinners also report their first selection after layout, so
                                // CITY_NAME can be set to the placeholder; the OK check rejects
                                // that value.
                                shippingCityPopup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Writes the choice straight into the shared static; it is
                                        // saved only when OK accepts it.
                                        ParamUtils.CITY_NAME = parent.getItemAtPosition(position).toString();
                                        // The selected row view is treated as a TextView and its
                                        // text set to size 16.
                                        View v = shippingCityPopup.getSelectedView();
                                        ((TextView) v).setTextSize(16);
                                        Log.d("from Size List", "onItemSelected: " + ParamUtils.CITY_NAME);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(MainActivity.this, cityApi != null ? cityApi.getMsg() : "Try Again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(MainActivity.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MainActivity.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                } else if (error instanceof ServerError) {
                    Toast.makeText(MainActivity.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(MainActivity.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                } else if (error instanceof ParseError) {
                    Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are sent; the POST body is empty.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

        alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Not cancelable, so back and outside taps cannot close it; only an accepted OK closes it.
        alertDialog.setCancelable(false);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the placeholder, or before any city is chosen, the dialog stays open and the
                // dropdown is reopened for the user.
                if(ParamUtils.CITY_NAME != null && !ParamUtils.CITY_NAME.equals("-- Select City --")){
                    alertDialog.dismiss();
                }else {
                    Toast.makeText(MainActivity.this, "Kindly select your city.", Toast.LENGTH_LONG).show();
                    shippingCityPopup.performClick();
                    return;
                }
                alertDialog.dismiss();
                // After a valid choice, the toolbar label is updated and the city saved through
                // MazPreference, which onCreate reads on later launches.
                setupCityName(mMenu, ParamUtils.CITY_NAME);
                MazPreference.setCity(MainActivity.this, ParamUtils.CITY_NAME);
            }
        });
    }

    /**
     * Writes the city into the address action view and sends its clicks to onOptionsItemSelected.
     * The string "null" hides the label and any other text shows it; nothing changes when the menu
     * is null or the label is missing.
     */
    private void setupCityName(Menu menu, String cityName) {
        if (menu != null) {
            final MenuItem menuItem = menu.findItem(R.id.address);
            View actionView = MenuItemCompat.getActionView(menuItem);

            locationName = (TextView) actionView.findViewById(R.id.locationName);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(menuItem);
                }
            });
            if (locationName != null) {
                if (cityName.equals("null")) {
                    Log.d("badge qty", "setupBadge: " + cityName);
                    locationName.setText(cityName);
                    if (locationName.getVisibility() != View.GONE) {
                        locationName.setVisibility(View.GONE);
                    }
                } else {
                    Log.d("badge else condition", "setupBadge: " + cityName);
                    locationName.setText(cityName);
                    if (locationName.getVisibility() != View.VISIBLE) {
                        locationName.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Null, empty or "null" hides the badge. Otherwise the count is capped at 99, e.g. "150" shows
     * "99" and "7" shows "7". The count is kept for a menu made later; while the menu is null,
     * nothing else is done.
     */
    public void setupBadge(Menu menu, final String totalcartqty) {
        cartQty = totalcartqty;
        if (menu == null) {
            return;
        }

        final MenuItem menuItem = menu.findItem(R.id.menuCartId);
        View actionView = MenuItemCompat.getActionView(menuItem);

        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge_main);
        // The action view takes the clicks itself, so they are forwarded to onOptionsItemSelected,
        // which opens the cart.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        if (textCartItemCount != null) {
            Log.d("badge qty", "setupBadge: outer if " + totalcartqty);
            if (totalcartqty != null && !totalcartqty.isEmpty() && !totalcartqty.equals("null")) {
                Log.d("badge else condition", "setupBadge: " + totalcartqty);
                // The count must be a decimal integer string; any other text makes parseInt throw
                // NumberFormatException.
                textCartItemCount.setText(String.valueOf(Math.min(Integer.parseInt(totalcartqty), 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            } else {
                Log.d("badge qty", "setupBadge: " + totalcartqty);
                // Text resets to "0" before the badge is hidden.
                textCartItemCount.setText("0");
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Double back press: the first warns and arms exit for 3000 ms, and a second within that
        // time starts the launcher home intent, which moves the app to the background without
        // finishing this activity. E.g. presses one second apart go home; presses four seconds
        // apart each only show the toast.
        if (exit) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }
}
