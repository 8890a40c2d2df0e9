/*
 * Runs the checkout shipping-address screen. It fetches the user's saved address, fills the form
 * with it, and drives three cascaded spinners (state, then city, then pin code), each filled by
 * its own POST lookup. The spinner listeners write the shared fields stateName, cityName and pin,
 * which the validation in getShippingData and the request body in callDeliveryAddress both read.
 * Once validation passes, the address is either saved as both shipping and billing and the user
 * moves on to OrderReview, or it is handed to Billing as intent extras. A stored preference flag
 * can send the user straight to OrderReview.
 */
package com.brivevio.mazbox.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.google.gson.Gson;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.model.response.CityApi;
import com.brivevio.mazbox.model.response.CityModel;
import com.brivevio.mazbox.model.response.PinApi;
import com.brivevio.mazbox.model.response.PinCodeModel;
import com.brivevio.mazbox.model.response.ShowAddress;
import com.brivevio.mazbox.model.response.ShowShippingAdd;
import com.brivevio.mazbox.model.response.SignUpModel;
import com.brivevio.mazbox.model.response.StateApi;
import com.brivevio.mazbox.model.response.StateModel;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.content.ContentValues.TAG;

/**
 * onCreate binds the form and starts the address fetch. Everything after that runs from Volley
 * callbacks and spinner listeners, and Volley delivers both kinds of callback on the main thread,
 * so they can touch views directly.
 */
public class Shipping extends AppCompatActivity{

    /**
     * Log tag used by every error listener here. The success-path debug logs use TAG, which comes
     * from the static import of ContentValues.
     */
    private static final String ERROR_RESPONSE = "Error.Response";

    /**
     * The six text fields are bound in initViews and read, trimmed, in getShippingData. The
     * nickname and landmark fields are never validated.
     */
    private EditText addressNameOptional;
    private EditText shippingFirstName;
    private EditText shippingLastName;
    private EditText shippingMobileNumber;
    private EditText shippingAddressHome;
    private EditText shippingResidential;
    /**
     * The three cascaded spinners. Each gets a new adapter every time its lookup succeeds, plus a
     * listener that writes stateName, cityName or pin.
     */
    private AppCompatSpinner shippingState;
    private AppCompatSpinner shippingCity;
    private AppCompatSpinner shippingPinCode;
    private AppCompatSpinner shippingArea;
    /**
     * When checked, this screen sends the address itself as both shipping and billing. When
     * unchecked, the values move on to Billing instead.
     */
    private CheckBox shippingCheckbox;
    /**
     * Its click runs the whole validation chain in getShippingData.
     */
    private TextView shippingSave;
    /**
     * Set by the spinner listeners, and cleared when a city or pin code lookup fails. They are null
     * until a spinner reports a selection, and they hold the placeholder text while the first row
     * is selected. getShippingData checks for both cases.
     */
    private String stateName, cityName, pin;

    /**
     * Backing lists for the spinners. Each holds a placeholder at index 0, followed by the names
     * from the last successful lookup. They are cleared before each refill, so repeated lookups do
     * not stack entries.
     */
    private List<String> stateList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    private List<String> pinCodeList = new ArrayList<>();
    private List<String> areaList = new ArrayList<>();

    /**
     * Shown while the saved address is being fetched, and hidden on every outcome of that request.
     */
    private ImageView progressLoad;
    /**
     * Copied from the text fields in getShippingData just before callDeliveryAddress. Volley reads
     * them in getParams when it builds the body, so they must be assigned before the request is
     * queued.
     */
    private String addressNickName, firstName, lastName, houseAddress, mobile, landMark;
    /**
     * stateLayout, cityLayout and pinLayout become visible when their lookup succeeds.
     * relativeShipping is the Snackbar anchor in showUserDetails.
     */
    private RelativeLayout stateLayout, cityLayout, pinLayout, areaLayout, relativeShipping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // setContentView has to come before initViews, since findViewById only finds views once
        // the layout is inflated. The click listener below needs shippingSave bound.
        setContentView(R.layout.activity_shipping);
        initViews();

        // Unless opened for editing, go straight to the review once an address is saved
        boolean activityEdit = getIntent().getBooleanExtra("from",false);
        if (!activityEdit){
            // PRE_NAME/hasSavedAddress is the flag callDeliveryAddress sets after a successful
            // save. PREFER_NAME/hasSaveAddress is a separate file and key, read the same way.
            SharedPreferences settings = getSharedPreferences("PRE_NAME", MODE_PRIVATE);
            boolean hasSavedAddress = settings.getBoolean("hasSavedAddress", false);
            if (hasSavedAddress){
                startActivity(new Intent(Shipping.this,OrderReview.class));
                // finish only asks for the activity to close and does not return from onCreate.
                // The listener and the address request below are therefore still set up.
                finish();
            }

            SharedPreferences settings1 = getSharedPreferences("PREFER_NAME", MODE_PRIVATE);
            boolean hasSaveAddress = settings1.getBoolean("hasSaveAddress", false);
            if (hasSaveAddress){
                startActivity(new Intent(Shipping.this,OrderReview.class));
                finish();
            }
        }

        shippingSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every check, and the choice between saving here and moving to Billing, happens
                // in getShippingData.
                getShippingData();
            }
        });

        // Starts the fill chain: the saved address arrives first, then the state list, then cities
        // and pin codes as selections are reported.
        showUserDetails();
    }

    /**
     * Posts one address as both shipping and billing: every s-prefixed key has a b-prefixed twin
     * with the same value. It relies on getShippingData having filled the text-value fields and on
     * stateName, cityName and pin holding real choices.
     */
    private void callDeliveryAddress() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.store.example/webservices/updateShippingBilling.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        SignUpModel updateAddress = ReplyParser.parse(gson, response, SignUpModel.class);
                        Log.d(TAG, "onResponse: " + response);
                        // The status is compared as the string "200". Any other value, or a reply
                        // that cannot be read, shows a message and keeps the user on this screen.
                        if (updateAddress != null && updateAddress.getStatus().equals("200")){

                            // Records that an address is on file, so the next launch without the
                            // "from" extra goes straight from onCreate to OrderReview. commit
                            // writes synchronously, before the activity switch below.
                            SharedPreferences settings = getSharedPreferences("PRE_NAME", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("hasSavedAddress", true);
                            editor.commit();

                            Toast.makeText(Shipping.this, updateAddress.getMsg(), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Shipping.this,OrderReview.class));
                            finish();
                        } else {
                            Toast.makeText(Shipping.this, updateAddress != null ? updateAddress.getMsg() : "Please Retry Again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every failure is logged first. A VolleyError of any type not matched
                        // below shows no message on screen.
                        Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError " + error.toString());
                        // In Volley, NoConnectionError is a subclass of NetworkError. It has to be
                        // tested here, before the NetworkError branch, or it would get the generic
                        // network message instead.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(Shipping.this,  "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Shipping.this,  "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Shipping.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Shipping.this,  "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            // A ParseError shows its own toString text rather than a fixed
                            // message.
                            Toast.makeText(Shipping.this, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Login.USER_ID is a static field. It is read when Volley builds the body, not
                // when this request object is created.
                params.put("user_id",Login.USER_ID);
                params.put("snickname",addressNickName);
                params.put("sfname",firstName);
                params.put("slname",lastName);
                params.put("saddress",houseAddress);
                params.put("scity",cityName);
                params.put("sstate",stateName);
                params.put("spincode", pin);
                // Area is always sent empty, for both the shipping and the billing half.
                params.put("sarea", "");
                params.put("smobile",mobile);
                params.put("slandmark",landMark);
                params.put("bnickname",addressNickName);
                params.put("bfname",firstName);
                params.put("blname",lastName);
                params.put("baddress",houseAddress);
                params.put("bcity",cityName);
                params.put("bstate",stateName);
                params.put("bpincode",pin);
                params.put("barea","");
                params.put("bmobile",mobile);
                params.put("blandmark",landMark);
                return params;
            }
        };
        // All requests in this screen go through the one queue that VolleySingleton provides.
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Loads every state and, through the spinner listener, drives the city and pin code lookups.
     * sstate, scity and spincode are saved values to preselect at each level; null or empty means
     * nothing is preselected. The listener captures scity and spincode, so every later state
     * choice still passes the same saved city and pin code down.
     */
    private void showStateList(String sstate, String scity, String spincode) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.store.example/webservices/getStateAPI.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        StateApi stateApi = ReplyParser.parse(gson, response, StateApi.class);
                        // Success is an exact, case-sensitive match on the message text. Any other
                        // message is shown as a toast, and the state row is left as it was.
                        if (stateApi != null && stateApi.getMsg().equals("Success")) {

                            stateLayout.setVisibility(View.VISIBLE);
                            // Cleared so a second call, one per saved address, does not add the
                            // states again.
                            stateList.clear();

                            // When the reply has no states, the list stays cleared and the
                            // placeholder is not added. The adapter and listener are not replaced.
                            if (stateApi.getStatename() != null && !stateApi.getStatename().isEmpty()) {

                                // The placeholder sits at index 0. The listeners and
                                // getShippingData compare against this exact text, so any change
                                // here must be made there too.
                                stateList.add("-- Select State --");
                                for (StateModel stateModel : stateApi.getStatename()) {
                                    stateList.add(stateModel.getState());
                                }

                                // A new adapter is built on each success. ArrayAdapter keeps the
                                // list it is given, so stateList is what the spinner shows.
                                final ArrayAdapter<String> adapter = new ArrayAdapter<>(Shipping.this,
                                        R.layout.support_simple_spinner_dropdown_item, stateList);
                                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                shippingState.setAdapter(adapter);
                                if (sstate != null && !sstate.isEmpty()) {
                                    // getPosition matches by equals, so the saved state must have
                                    // exactly the server's spelling. It returns -1 when nothing
                                    // matches.
                                    int spinnerPosition = adapter.getPosition(sstate);
                                    shippingState.setSelection(spinnerPosition);
                                }

                                // Set after the adapter and the selection. Once laid out, the
                                // spinner reports its current row to this listener, which is how a
                                // preselected state goes on to load its cities.
                                shippingState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        stateName = parent.getItemAtPosition(position).toString();
                                        // The selected row view is cast to TextView so only the
                                        // shown row's text is enlarged, to 16sp.
                                        View v = shippingState.getSelectedView();
                                        ((TextView) v).setTextSize(16f);
                                        Log.d("from Size List",  "onItemSelected: ====================" + stateName);

                                        // Picking the placeholder starts no lookup and leaves any
                                        // loaded cities in place. Only a real state requests a new
                                        // city list.
                                        if (!stateName.equals("-- Select State --")) {
                                            showCityList(stateName, scity, spincode);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } else {
                            Toast.makeText(Shipping.this, stateApi != null ? stateApi.getMsg() : "Please Retry Again.", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error-to-message mapping as in callDeliveryAddress, with
                        // NoConnectionError tested before NetworkError.
                        Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError " + error.toString());
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(Shipping.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Shipping.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Shipping.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Shipping.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Shipping.this, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The body is a single fixed key and value, so this lookup depends on no form
                // state.
                params.put("state", "state");

                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Requests the cities of one state and rebuilds the city spinner. scity is the saved city to
     * preselect, and spincode is passed through to the pin code lookup.
     */
    private void showCityList(final String stateName, final String scity, final String spincode) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.store.example/webservices/getCityAPI.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        CityApi cityApi = ReplyParser.parse(gson, response, CityApi.class);
                        if (cityApi != null && cityApi.getMsg().equals("Success")) {

                            cityLayout.setVisibility(View.VISIBLE);
                            cityList.clear();
                            if (cityApi.getCityName() != null && !cityApi.getCityName().isEmpty()) {
                                // Same placeholder rule as for states: the row at index 0 and the
                                // text that getShippingData rejects.
                                cityList.add("-- Select City --");
                                for (CityModel cityModel : cityApi.getCityName()) {
                                    cityList.add(cityModel.getCity());
                                }

                                final ArrayAdapter<String> adapter = new ArrayAdapter<>(Shipping.this,
                                        R.layout.support_simple_spinner_dropdown_item, cityList);
                                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                shippingCity.setAdapter(adapter);
                                if (scity != null && !scity.isEmpty()) {
                                    // The saved city is matched by exact text against the list
                                    // just received for this state.
                                    int spinnerPosition = adapter.getPosition(scity);
                                    shippingCity.setSelection(spinnerPosition);
                                }

                                shippingCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        cityName = parent.getItemAtPosition(position).toString();
                                        View v = shippingCity.getSelectedView();
                                        ((TextView) v).setTextSize(16f);
                                        Log.d("from Size List",  "onItemSelected: " + cityName);

                                        // A real city starts the pin code lookup, carrying the
                                        // saved pin code along for preselection.
                                        if (!cityName.equals("-- Select City --")) {
                                            showPinCodeList(cityName, spincode);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } else {
                            // On a failed lookup the city row is hidden and its list emptied. The
                            // city and pin code chosen before no longer match the state, so they
                            // are cleared.
                            cityList.clear();
                            cityLayout.setVisibility(View.GONE);
                            cityName = null;
                            pin = null;
                            Toast.makeText(Shipping.this, cityApi != null ? cityApi.getMsg() : "Please Retry Again.", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error handling as the other lookups. A failure here leaves the city
                        // row as it was, unlike a non-success reply.
                        Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError " + error.toString());
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(Shipping.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Shipping.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Shipping.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Shipping.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Shipping.this, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // stateName here is the method parameter, which shadows the field of the same
                // name. The key is sent as "stateName".
                params.put("stateName", stateName);

                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Requests the pin codes of one city and rebuilds the last spinner. Its listener only records
     * pin and starts no further lookup.
     */
    private void showPinCodeList(final String cityName, final String spincode) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.store.example/webservices/getPincodeAPI.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        PinApi pinApi = ReplyParser.parse(gson, response, PinApi.class);

                        if (pinApi != null && pinApi.getMsg().equals("Success")) {

                            pinLayout.setVisibility(View.VISIBLE);
                            pinCodeList.clear();

                            if (pinApi.getPincode() != null && !pinApi.getPincode().isEmpty()) {
                                // Placeholder at index 0, compared against this exact text in
                                // getShippingData.
                                pinCodeList.add("-- Select PinCode --");
                                for (PinCodeModel pinCodeModel : pinApi.getPincode()) {
                                    pinCodeList.add(pinCodeModel.getPincode());
                                }

                                final ArrayAdapter<String> adapter = new ArrayAdapter<>(Shipping.this,
                                        R.layout.support_simple_spinner_dropdown_item, pinCodeList);
                                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                shippingPinCode.setAdapter(adapter);
                                if (spincode != null && !spincode.isEmpty()) {
                                    // The saved pin code is preselected by exact text match within
                                    // this city's list.
                                    int spinnerPosition = adapter.getPosition(spincode);
                                    shippingPinCode.setSelection(spinnerPosition);
                                }

                                shippingPinCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // pin is the last value getShippingData checks before it
                                        // collects the form.
                                        pin = parent.getItemAtPosition(position).toString();
                                        View v = shippingPinCode.getSelectedView();
                                        ((TextView) v).setTextSize(16f);
                                        Log.d("from Size List",  "onItemSelected: " + pin);

                                        if (!pin.equals("-- Select PinCode --")) {

                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } else {
                            // On a failed lookup the pin row is hidden, its list emptied and the pin
                            // code chosen for the previous city cleared.
                            pinCodeList.clear();
                            pinLayout.setVisibility(View.GONE);
                            pin = null;
                            Toast.makeText(Shipping.this, pinApi != null ? pinApi.getMsg() : "Please Retry Again.", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error mapping. A network failure keeps any pin code chosen before,
                        // while a non-success reply clears it.
                        Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError " + error.toString());
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(Shipping.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Shipping.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Shipping.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Shipping.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Shipping.this, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // cityName here is the parameter, which shadows the field. The key is the
                // lowercase "cityname".
                params.put("cityname", cityName);

                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Checks the form in a fixed order and stops at the first problem, marking that field or
     * opening that spinner. Only when every check passes does it copy the fields and then either
     * save or move on to Billing.
     */
    private void getShippingData() {

        // Trimmed text is tested, so a field holding only spaces counts as empty. Each text error
        // sets the field's error, focuses it, and then asks the keyboard to close.
        if (shippingFirstName.getText().toString().trim().isEmpty() && shippingFirstName.getText().toString().trim().equals("")) {
            shippingFirstName.setError("First Name can't empty.");
            shippingFirstName.requestFocus();
            hideKeyboardFrom(shippingFirstName);
        } else if (shippingLastName.getText().toString().trim().isEmpty() && shippingLastName.getText().toString().trim().equals("")) {
            shippingLastName.setError("Last Name can't empty.");
            shippingLastName.requestFocus();
            hideKeyboardFrom(shippingLastName);
        } else if (shippingMobileNumber.getText().toString().trim().isEmpty() && shippingMobileNumber.getText().toString().trim().equals("")) {
            shippingMobileNumber.setError("Mobile Number can't empty.");
            shippingMobileNumber.requestFocus();
            hideKeyboardFrom(shippingMobileNumber);
        } else if (shippingMobileNumber.getText().toString().trim().length() >= 10 && shippingMobileNumber.getText().toString().trim().length() <= 10) {
            if (shippingAddressHome.getText().toString().trim().isEmpty() && shippingAddressHome.getText().toString().trim().equals("")) {
                shippingAddressHome.setError("Home Address can't empty.");
                shippingAddressHome.requestFocus();
                hideKeyboardFrom(shippingAddressHome);
            } else if (stateName == null || stateName.equals("-- Select State --")) {
                Toast.makeText(Shipping.this, "Kindly select your State.", Toast.LENGTH_LONG).show();
                shippingState.performClick();
            } else if (cityName == null || cityName.equals("-- Select City --")) {
                Toast.makeText(Shipping.this, "Kindly select your City.", Toast.LENGTH_LONG).show();
                shippingCity.performClick();
            } else if (pin == null || pin.equals("-- Select PinCode --")) {
                Toast.makeText(Shipping.this, "Kindly select your PinCode.", Toast.LENGTH_LONG).show();
                shippingPinCode.performClick();
            } else if (shippingAddressHome != null) {

                addressNickName = addressNameOptional.getText().toString().trim();
                firstName = shippingFirstName.getText().toString().trim();
                lastName = shippingLastName.getText().toString().trim();
                mobile = shippingMobileNumber.getText().toString().trim();
                houseAddress = shippingAddressHome.getText().toString().trim();
                landMark = shippingResidential.getText().toString().trim();

                // Checked: this screen saves the address itself, and moves on only when the server
                // confirms the save.
                if (shippingCheckbox.isChecked()) { // Billing and delivery Address
                    callDeliveryAddress();
                } else {
                    // Unchecked: nothing is sent from here. All nine values go to Billing as
                    // extras under these keys, and this screen closes.
                    Intent i = new Intent(this, Billing.class);
                    i.putExtra("addressNickName",addressNickName);
                    i.putExtra("firstName",firstName);
                    i.putExtra("lastName",lastName);
                    i.putExtra("mobile",mobile);
                    i.putExtra("houseAddress",houseAddress);
                    i.putExtra("cityName",cityName);
                    i.putExtra("stateName",stateName);
                    i.putExtra("pin",pin);
                    i.putExtra("landMark",landMark);
                    startActivity(i);

                    finish();
                }
            }
        } else {
            shippingMobileNumber.setError("Enter valid 10 digit Mobile No.");
            shippingMobileNumber.requestFocus();
            hideKeyboardFrom(shippingMobileNumber);
        }
    }

    /**
     * Fetches the user's saved addresses, fills the form, and starts the state list. The state
     * list is loaded on every reply: with addresses, with none, or with a non-success message.
     * Only a Volley error skips it.
     */
    private void showUserDetails() {
        progressLoad.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.store.example/webservices/customerShippingBilling.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ShowAddress showAddress = ReplyParser.parse(gson, response, ShowAddress.class);

                        if (showAddress != null && showAddress.getMsg().equals("Success")) {

                            progressLoad.setVisibility(View.GONE);

                            // Each entry overwrites the text fields and calls showStateList again.
                            // If the list is empty, nothing is filled and the states are loaded
                            // with nothing preselected.
                            for (ShowShippingAdd shippingAdd : showAddress.getShippingaddress()) {
                                addressNameOptional.setText(shippingAdd.getSnickname());
                                shippingFirstName.setText(shippingAdd.getSfname());
                                shippingLastName.setText(shippingAdd.getSlname());
                                shippingMobileNumber.setText(shippingAdd.getSmobile());
                                shippingAddressHome.setText(shippingAdd.getSaddress());
                                shippingResidential.setText(shippingAdd.getSlandmark());

                                // A saved city and pin code are passed only together with a saved
                                // state. Without a state, nothing is preselected at any level.
                                if (shippingAdd.getSstate() != null && !shippingAdd.getSstate().isEmpty() && !shippingAdd.getSstate().equals("")) {
                                    Log.d(TAG, "onResponse: area---------------- if success condition");
                                    showStateList(shippingAdd.getSstate(), shippingAdd.getScity(), shippingAdd.getSpincode());
                                } else {
                                    Log.d(TAG, "onResponse: area----------------else success condition");
                                    showStateList(null, null, null);
                                }
                            }
                            if (showAddress.getShippingaddress().isEmpty()) {
                                showStateList(null, null, null);
                            }

                        } else {
                            // States still load after a non-success reply, so a new address can be
                            // entered.
                            progressLoad.setVisibility(View.GONE);
                            showStateList(null, null, null);
                            Log.d(TAG, "onResponse: area----------------failure condition");
                            // An empty or unreadable body leaves showAddress null, which is why
                            // there is fallback text for it.
                            Snackbar.make(relativeShipping, showAddress != null ? showAddress.getMsg() : "Please Retry Again.", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress view is hidden before the error message. No state list is
                        // requested on this path, so the spinners stay empty.
                        progressLoad.setVisibility(View.GONE);
                        Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError " + error.toString());
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(Shipping.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Shipping.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Shipping.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Shipping.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Shipping.this, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e(ERROR_RESPONSE, "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only parameter is the static user id from Login.
                params.put("user_id",Login.USER_ID);
                return params;
            }
        };
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Must run after setContentView; findViewById returns null for ids that are not in the
     * inflated layout.
     */
    private void initViews() {

        addressNameOptional = findViewById(R.id.addressNameOptional);
        shippingFirstName = findViewById(R.id.shippingFirstName);
        shippingLastName = findViewById(R.id.shippingLastName);
        shippingMobileNumber = findViewById(R.id.shippingMobileNumber);
        shippingAddressHome = findViewById(R.id.shippingAddressHome);
        shippingState = findViewById(R.id.shippingState);
        shippingCity = findViewById(R.id.shippingCity);
        shippingPinCode = findViewById(R.id.shippingPinCode);
        shippingArea = findViewById(R.id.shippingArea);
        shippingResidential = findViewById(R.id.shippingResidential);
        shippingCheckbox = findViewById(R.id.shippingCheckbox);
        shippingSave = findViewById(R.id.shippingSave);
        progressLoad = findViewById(R.id.progressLoad);
        relativeShipping = findViewById(R.id.relativeShipping);
        stateLayout = findViewById(R.id.stateLayout);
        cityLayout = findViewById(R.id.cityLayout);
        pinLayout = findViewById(R.id.pinLayout);
        areaLayout = findViewById(R.id.areaLayout);
    }

    /**
     * Enables the Up arrow, which onOptionsItemSelected routes to onBackPressed. The null check
     * covers themes that have no action bar.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Returns true for every item, so any menu event counts as handled, not only Up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * super.onBackPressed finishes this activity by default. Cart is then started explicitly, so
     * both Back and Up lead to the cart.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Shipping.this,Cart.class));
        finish();
    }

    /**
     * Called right after requestFocus, so the focused field shows its error while the keyboard is
     * asked to close. HIDE_IMPLICIT_ONLY leaves a keyboard in place if the user opened it
     * explicitly.
     */
    private void hideKeyboardFrom(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
