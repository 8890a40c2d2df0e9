/*
 * Collects a billing address and submits it together with a shipping address handed over by the
 * previous screen. onCreate reads the shipping values from intent extras, then requests the user's
 * saved addresses to prefill the text fields. That starts a chain: the state list loads, choosing
 * a state loads its cities, and choosing a city loads its pin codes. The spinner listeners write
 * the chosen values into the fields stateName, cityName and pin, and the Save handler reads them
 * back. Save checks the inputs in a fixed order, then posts both addresses in one request; on
 * success it sets a preference flag and opens OrderReview.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.brivevio.mazbox.model.response.ShowBillingAdd;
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
 * Each spinner list starts with a "-- Select ... --" placeholder at index 0. The save checks and
 * the listeners compare against these same literal strings, so a change to a placeholder's text
 * must be made in every place that uses it.
 */
public class Billing extends AppCompatActivity {
    /**
     * Free-text billing inputs; billingResidential holds the landmark and is sent as blandmark.
     */
    private EditText billingaddressNameOptional, billingFirstName, billingLastName, billingMobileNumber, billingAddressHome,
            billingResidential;
    /**
     * State, city and pin spinners are filled by the three lookup requests, each getting a fresh
     * adapter on every successful reply.
     */
    private AppCompatSpinner billingState, billingCity, billingPin, billingArea;
    private TextView billingSave;
    /**
     * Shipping values copied from the intent extras in onCreate and posted unchanged as the
     * parameters prefixed with "s". A missing extra leaves the field null.
     */
    private String addressNickNShipping, firstNameShipping, lastNameShipping, mobileShipping, houseAddressShipping, landMarkShipping, pinShipping,
            stateNameShipping,cityNameShipping;
    /**
     * Current spinner selections, written only by the item-selected listeners and read by
     * callDeliveryAddress. Each is null until the first selection, may hold the placeholder text,
     * and is reset to null when a city or pin lookup fails.
     */
    private String  stateName, cityName, pin;
    /**
     * Rows wrapping the city and pin spinners. Each row is shown when its lookup succeeds and
     * hidden when it fails.
     */
    private RelativeLayout cityLayoutBill, pinLayoutBill, areaLayoutBill;
    /**
     * Backing lists for the spinner adapters. Each is cleared before it is refilled, so repeated
     * lookups replace the entries rather than adding to them.
     */
    private List<String> stateList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    private List<String> pinCodeList = new ArrayList<>();
    private List<String> areaList = new ArrayList<>();
    /**
     * One dialog shared by every request. Each request shows it, and each success, failure and
     * error path dismisses it. Because it is not cancelable, the user cannot dismiss it with Back
     * while a request is running.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar may be null, for example under a theme without an action bar, which
        // setupActionBar checks before enabling Up.
        setupActionBar();
        setContentView(R.layout.activity_billing);
        // Must run after setContentView, because findViewById can only find views once the layout
        // has been inflated.
        initViews();
        // The dialog has to exist before showAddressInField runs, since that call shows it
        // straight away.
        progressDialog=new ProgressDialog(Billing.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        Intent i=getIntent();
         // Extras that the launching screen did not put are returned as null. They flow into
         // getParams as they are.
         addressNickNShipping=i.getStringExtra("addressNickName");
         firstNameShipping=i.getStringExtra("firstName");
         lastNameShipping= i.getStringExtra("lastName");
         mobileShipping= i.getStringExtra("mobile");
         houseAddressShipping= i.getStringExtra("houseAddress");
         stateNameShipping= i.getStringExtra("stateName");
         cityNameShipping= i.getStringExtra("cityName");
         pinShipping= i.getStringExtra("pin");
         landMarkShipping= i.getStringExtra("landMark");
        // Each tap runs the full validation again; the non-cancelable dialog covers the screen
        // while a save is in flight.
        billingSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDeliveryAddress();
            }
        });
        // Called last, after the views, the dialog and the shipping extras are ready, because it
        // starts the prefill and the state, city and pin lookup chain.
        showAddressInField();
    }

    /**
     * Validates in a fixed order: first name, last name, mobile present, mobile length, home
     * address, state, city, pin. It stops at the first failure. For a text field it sets an error,
     * focuses the field and hides the keyboard. For a spinner it shows a toast and opens the
     * dropdown with performClick. Only when every check passes does it build and queue the POST.
     */
    private void callDeliveryAddress() {
        // The text is trimmed first, so a name made only of spaces counts as empty.
        if (billingFirstName.getText().toString().trim().isEmpty() &&
                billingFirstName.getText().toString().trim().equals("") ){
            billingFirstName.setError("First Name can't empty.");
            billingFirstName.requestFocus();
            hideKeyboardFrom(billingFirstName);
        }else if (billingLastName.getText().toString().trim().isEmpty() &&
                billingLastName.getText().toString().trim().equals("") ){
            billingLastName.setError("Last Name can't empty.");
            billingLastName.requestFocus();
            hideKeyboardFrom(billingLastName);
        }else if (billingMobileNumber.getText().toString().trim().isEmpty() &&
                billingMobileNumber.getText().toString().trim().equals("") ){
            billingMobileNumber.setError("Mobile Number can't empty.");
            billingMobileNumber.requestFocus();
            hideKeyboardFrom(billingMobileNumber);
        }else if ( billingMobileNumber.getText().toString().trim().length()>=10 &&
                billingMobileNumber.getText().toString().trim().length()<=10){
            if (billingAddressHome.getText().toString().trim().isEmpty() &&
                    billingAddressHome.getText().toString().trim().equals("") ){
                billingAddressHome.setError("Home Address can't empty.");
                billingAddressHome.requestFocus();
                hideKeyboardFrom(billingAddressHome);
            }else if (stateName == null || stateName.equals("-- Select State --")) {
                Toast.makeText(Billing.this, "Kindly select your State.", Toast.LENGTH_LONG).show();
                billingState.performClick();
            }else if (cityName == null || cityName.equals("-- Select City --")) {
                Toast.makeText(Billing.this, "Kindly select your City.", Toast.LENGTH_LONG).show();
                billingCity.performClick();
            }else if (pin == null || pin.equals("-- Select PinCode --")) {
                Toast.makeText(Billing.this, "Kindly select your PinCode.", Toast.LENGTH_LONG).show();
                billingPin.performClick();
            }
            else if (billingAddressHome.getText() != null) {
                // The text fields are captured into finals at the moment Save is tapped. getParams
                // runs later, when Volley builds the request body, and these values are what it
                // sends.
                final String addressNickName = billingaddressNameOptional.getText().toString().trim();
                final String firstName = billingFirstName.getText().toString().trim();
                final String lastName = billingLastName.getText().toString().trim();
                final String mobile = billingMobileNumber.getText().toString().trim();
                final String houseAddress = billingAddressHome.getText().toString().trim();
                final String landMark = billingResidential.getText().toString().trim();
                //Showing the progress dialog
                progressDialog.show();

                // A single POST carries both the shipping and the billing address; the server's
                // reply decides whether the flow moves on.
                StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.store.example/webservices/updateShippingBilling.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                            Gson gson = new Gson();
                            SignUpModel updateAddress = ReplyParser.parse(gson, response, SignUpModel.class);
                            Log.d(TAG, "onResponse: "+response);
                            // Status is compared as text against "200". Any other value, or a reply
                            // that cannot be read, shows a message and keeps the user on this
                            // screen to try again.
                            if(updateAddress != null && updateAddress.getStatus().equals("200")) {

                                progressDialog.dismiss();
                                // commit writes the hasSavedAddress flag to the PRE_NAME
                                // preferences synchronously, so the flag is stored before the next
                                // screen starts.
                                SharedPreferences settings = getSharedPreferences("PRE_NAME", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("hasSavedAddress", true);
                                editor.commit();
                                Toast.makeText(Billing.this, updateAddress.getMsg(), Toast.LENGTH_SHORT).show();
                                // The activity finishes after starting OrderReview, so pressing
                                // Back from the review does not come back to this form.
                                startActivity(new Intent(Billing.this, OrderReview.class));
                                finish();
                            }else {
                                progressDialog.dismiss();
                                // The server's own message is shown when the reply could be
                                // parsed; otherwise a generic retry text is used.
                                Toast.makeText(Billing.this, updateAddress != null ? updateAddress.getMsg() : "Please Retry Again.", Toast.LENGTH_SHORT).show();
                            }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The instanceof order matters. In Volley, NoConnectionError is a
                                // subclass of NetworkError, so it must be tested before the
                                // NetworkError branch or it would get that branch's message. An
                                // error of any class not listed is only logged and shows no toast.
                                progressDialog.dismiss();
                                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(Billing.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(Billing.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                                } else if (error instanceof ServerError) {
                                    Toast.makeText(Billing.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(Billing.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                                } else if (error instanceof ParseError) {
                                    Toast.makeText(Billing.this, error.toString(), Toast.LENGTH_LONG).show();
                                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                                }
                            }
                        }){
                    @Override
                    protected Map<String,String> getParams(){
                        Map<String,String> params = new HashMap<String, String>();

                        // The user id is read from the static Login.USER_ID when the body is
                        // built.
                        params.put("user_id", Login.USER_ID);
                        // The shipping half comes entirely from the intent extras, unchanged by
                        // anything on this screen.
                        params.put("snickname", addressNickNShipping);
                        params.put("sfname", firstNameShipping);
                        params.put("slname", lastNameShipping);
                        params.put("saddress", houseAddressShipping);
                        params.put("scity", cityNameShipping);
                        params.put("sstate", stateNameShipping);
                        params.put("spincode", pinShipping);
                        // The area is always sent as an empty string, for both addresses.
                        params.put("sarea", "");
                        params.put("smobile", mobileShipping);
                        params.put("slandmark", landMarkShipping);

                        // cityName, stateName and pin are read from the fields when getParams
                        // runs, not captured at tap time. They therefore reflect the spinner
                        // selection current when the body is built.
                        params.put("bnickname", addressNickName);
                        params.put("bfname", firstName);
                        params.put("blname", lastName);
                        params.put("baddress", houseAddress);
                        params.put("bcity", cityName);
                        params.put("bstate", stateName);
                        params.put("bpincode", pin);
                        params.put("barea", "");
                        params.put("bmobile", mobile);
                        params.put("blandmark", landMark);
                        return params;
                    }
                };
                //Creating a Request Queue
                RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
                //Adding request to the queue
                requestQueue.add(stringRequest);
            }
        }else {
            // Reached when the mobile number is not empty but its trimmed length is not exactly
            // 10.
            billingMobileNumber.setError("Enter valid 10 digit Mobile No.");
            billingMobileNumber.requestFocus();
            hideKeyboardFrom(billingMobileNumber);
        }
    }
    /**
     * Loads every state. The four arguments are saved-address values used only to preselect
     * spinners. The listener set here passes the city, pin and area values on to showCityList, and
     * showCityList passes the pin on again. Null or empty arguments mean nothing is preselected.
     */
    private void showStateList(final String bstate, final String bcity, final String bpincode, final String barea) {

        //Showing the progress dialog
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/webservices/getStateAPI.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        StateApi stateApi = ReplyParser.parse(gson, response, StateApi.class);
                        // Success needs a parsed reply whose message equals "Success" exactly,
                        // with matching case.
                        if (stateApi != null && stateApi.getMsg().equals("Success")) {
                            progressDialog.dismiss();
                            // Cleared so a second call, one per saved address, does not add the
                            // states again.
                            stateList.clear();

                            // When the list is missing or empty, no adapter or listener is set and
                            // no toast is shown, so the state spinner keeps whatever it had
                            // before.
                            if (stateApi.getStatename() != null && !stateApi.getStatename().isEmpty()) {
                                stateList.add("-- Select State --");
                                for (StateModel stateModel : stateApi.getStatename()) {
                                    stateList.add(stateModel.getState());
                                }

                                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(Billing.this,
                                        R.layout.support_simple_spinner_dropdown_item, stateList);
                                stateAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                billingState.setAdapter(stateAdapter);
                                // ArrayAdapter.getPosition matches the saved state name by equals
                                // against the list entries, so the server's spelling must match
                                // exactly.
                                if (bstate != null && !bstate.isEmpty()) {
                                    int spinnerPosition = stateAdapter.getPosition(bstate);
                                    billingState.setSelection(spinnerPosition);
                                }
                                // Android reports the spinner's current selection to this listener
                                // once the spinner lays out. The preselected state, or the
                                // placeholder, therefore reaches it without a tap, and a real
                                // state starts the city lookup.
                                billingState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        stateName = parent.getItemAtPosition(position).toString();
                                        // The cast assumes the root of the dropdown item layout is
                                        // a TextView. setTextSize with one argument uses sp units,
                                        // so the text is 16 sp.
                                        final View v = billingState.getSelectedView();
                                        ((TextView) v).setTextSize(16);
                                        Log.d("from Size List", "onItemSelected: ====================" + stateName);
                                        if (!stateName.equals("-- Select State --")) {
                                            // The saved city and pin travel with every state
                                            // change, so even after the user picks another state,
                                            // the saved city name is tried for preselection again.
                                            showCityList(stateName, bcity, bpincode, barea);
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                            }

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(Billing.this, stateApi != null ? stateApi.getMsg() : "Please Retry Again.", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(Billing.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Billing.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Billing.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Billing.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Billing.this, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                // The state lookup always posts this fixed parameter; the reply does not depend on
                // user input.
                params.put("state", "state");
                return params;
            }
        };
        //Creating a Request Queue
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }
    /**
     * Loads the cities of nameState and fills the city spinner. bcity preselects a saved city, and
     * bpincode is handed on to the pin lookup. barea is accepted but not passed further.
     */
    private void showCityList(final String nameState, final String bcity, final String bpincode, final String barea) {

        //Showing the progress dialog
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/webservices/getCityAPI.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        CityApi cityApi = ReplyParser.parse(gson, response, CityApi.class);
                        // Same success rule as the state lookup: parsed, with the message exactly
                        // "Success".
                        if (cityApi != null && cityApi.getMsg().equals("Success")) {
                            progressDialog.dismiss();
                            // The city row is made visible before the list is checked. A
                            // successful reply with an empty list therefore shows the row with the
                            // old adapter still attached.
                            cityLayoutBill.setVisibility(View.VISIBLE);
                            cityList.clear();
                            if (cityApi.getCityName() != null && !cityApi.getCityName().isEmpty()) {
                                cityList.add("-- Select City --");
                                for (CityModel cityModel : cityApi.getCityName()) {
                                    cityList.add(cityModel.getCity());
                                }

                                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(Billing.this,
                                        R.layout.support_simple_spinner_dropdown_item, cityList);
                                cityAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                billingCity.setAdapter(cityAdapter);
                                // Preselects the saved city by exact name match within the newly
                                // loaded list.
                                if (bcity != null && !bcity.isEmpty()) {
                                    int spinnerPosition = cityAdapter.getPosition(bcity);
                                    billingCity.setSelection(spinnerPosition);
                                }
                                // A fresh listener replaces the earlier one on each successful
                                // city load. It reports the selected or placeholder city once the
                                // spinner lays out.
                                billingCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        cityName = parent.getItemAtPosition(position).toString();
                                        final View v = billingCity.getSelectedView();
                                        ((TextView) v).setTextSize(16);
                                        Log.d("from Size List", "onItemSelected: " + cityName);
                                        if (!cityName.equals("-- Select City --")) {
                                            // Only a real city starts the pin lookup; staying on
                                            // the placeholder leaves the pin list as it was.
                                            showPinCodeList(cityName,bpincode);
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                            }

                        } else {
                            // On a non-success reply the city row is hidden and its list emptied,
                            // so no stale cities stay selectable, and the city and pin chosen
                            // before are cleared.
                            progressDialog.dismiss();
                            cityList.clear();
                            cityLayoutBill.setVisibility(View.GONE);
                            cityName = null;
                            pin = null;
                            Toast.makeText(Billing.this, cityApi != null ? cityApi.getMsg() : "Please Retry Again.", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(Billing.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Billing.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Billing.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Billing.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Billing.this, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("stateName", nameState);
                return params;
            }
        };
        //Creating a Request Queue
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }
    /**
     * Loads the pin codes of a city and fills the pin spinner. The parameter cityName hides the
     * field of the same name, so getParams posts the argument, not the activity's current field.
     * bpincode preselects a saved pin by exact match.
     */
    private void showPinCodeList(final String cityName, final String bpincode) {

        //Showing the progress dialog
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/webservices/getPincodeAPI.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        PinApi pinApi = ReplyParser.parse(gson, response, PinApi.class);
                        // Same success rule as the other lookups.
                        if (pinApi != null && pinApi.getMsg().equals("Success")) {
                            progressDialog.dismiss();
                            // The row is shown and the list cleared before the new entries are
                            // added, so earlier pins never mix with the new ones.
                            pinLayoutBill.setVisibility(View.VISIBLE);
                            pinCodeList.clear();
                            if (pinApi.getPincode() != null && !pinApi.getPincode().isEmpty()) {
                                // The placeholder at index 0 is what the pin check in
                                // callDeliveryAddress compares against.
                                pinCodeList.add("-- Select PinCode --");
                                for (PinCodeModel pinCodeModel : pinApi.getPincode()) {
                                    pinCodeList.add(pinCodeModel.getPincode());
                                }

                                ArrayAdapter<String> pinCodeAdapter = new ArrayAdapter<String>(Billing.this,
                                        R.layout.support_simple_spinner_dropdown_item, pinCodeList);
                                pinCodeAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                billingPin.setAdapter(pinCodeAdapter);
                                // The saved pin must match a list entry exactly as text to be
                                // preselected.
                                if (bpincode != null && !bpincode.isEmpty()) {
                                    int spinnerPosition = pinCodeAdapter.getPosition(bpincode);
                                    billingPin.setSelection(spinnerPosition);
                                }
                                billingPin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The chosen pin is only stored here (a failed lookup
                                        // clears it), and callDeliveryAddress reads it when
                                        // saving.
                                        pin = parent.getItemAtPosition(position).toString();
                                        final View v = billingPin.getSelectedView();
                                        ((TextView) v).setTextSize(16);
                                        Log.d("from Size List", "onItemSelected: " + pin);
                                        if (!pin.equals("-- Select PinCode --")) {
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                            }

                        } else {
                            // On a non-success reply the pin row is hidden, its list emptied and the
                            // pin chosen for the previous city cleared.
                            progressDialog.dismiss();
                            pinCodeList.clear();
                            pinLayoutBill.setVisibility(View.GONE);
                            pin = null;
                            Toast.makeText(Billing.this, pinApi != null ? pinApi.getMsg() : "Please Retry Again.", Toast.LENGTH_LONG).show();
                        }
                    } },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(Billing.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Billing.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Billing.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Billing.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Billing.this, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                })
        {
            // Posts the city passed in by the listener in showCityList, under the key "cityname".
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("cityname", cityName);
                return params;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the user's saved addresses for Login.USER_ID. It copies each billing entry's text
     * into the form and starts the state lookup with that entry's state, city and pin, so the
     * spinners follow the saved address. This is the only entry point into the state, city and pin
     * chain.
     */
    private void showAddressInField() {

        //Showing the progress dialog
        progressDialog.show();
        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/webservices/customerShippingBilling.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                            Gson gson = new Gson();
                            ShowAddress showAddress = ReplyParser.parse(gson, response, ShowAddress.class);
                            // The list from getBillingaddress is iterated and then checked with
                            // isEmpty without a null check. This branch therefore relies on a
                            // successful reply always carrying the list.
                            if(showAddress!=null && showAddress.getMsg().equals("Success")) {
                                progressDialog.dismiss();
                                // Each entry overwrites the text fields and starts its own state
                                // request, so with several entries the last one's text stays. With
                                // an empty list the states are loaded with nothing preselected.
                                for (ShowBillingAdd billingAdd : showAddress.getBillingaddress()) {
                                    billingaddressNameOptional.setText(billingAdd.getBnickname());
                                    billingFirstName.setText(billingAdd.getBfname());
                                    billingLastName.setText(billingAdd.getBlname());
                                    billingMobileNumber.setText(billingAdd.getBmobile());
                                    billingAddressHome.setText(billingAdd.getBaddress());
                                    billingResidential.setText(billingAdd.getBlandmark());
                                    showStateList(billingAdd.getBstate(),billingAdd.getBcity(),billingAdd.getBpincode(),billingAdd.getBarea());
                                }
                                if (showAddress.getBillingaddress().isEmpty()) {
                                    showStateList(null,null,null,null);
                                }
                            } else {
                                progressDialog.dismiss();
                                // A failed or unreadable reply still loads the states with nothing
                                // preselected, so the user can fill the address by hand.
                                showStateList(null,null,null,null);
                                Toast.makeText(Billing.this, showAddress != null ? showAddress.getMsg() : "Please Retry Again.", Toast.LENGTH_LONG).show();
                            }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Displaying an error message on the screen
                        progressDialog.dismiss();
                        // A network error only shows its text; the state lookup is not started on
                        // this path, so the state spinner stays empty until the screen is opened
                        // again.
                        Toast.makeText(Billing.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){

                Map<String,String> params = new HashMap<String, String>();

                params.put("user_id", Login.USER_ID);

                return params;
            }
        };
        //Creating a request queue
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }


    /**
     * The casts must match the view types in activity_billing, and every id must exist in that
     * layout, or a ClassCastException or NullPointerException follows.
     */
    private void initViews() {
        billingaddressNameOptional = (EditText)findViewById(R.id.billingaddressNameOptional);
        billingFirstName = (EditText)findViewById(R.id.billingFirstName);
        billingLastName = (EditText)findViewById(R.id.billingLastName);
        billingMobileNumber = (EditText)findViewById(R.id.billingMobileNumber);
        billingAddressHome = (EditText)findViewById(R.id.billingAddressHome);
        billingResidential = (EditText)findViewById(R.id.billingResidential);

        billingState = (AppCompatSpinner)findViewById(R.id.billingState);
        billingCity = (AppCompatSpinner)findViewById(R.id.billingCity);
        billingPin = (AppCompatSpinner)findViewById(R.id.billingPin);
        billingArea = (AppCompatSpinner)findViewById(R.id.billingArea);
        cityLayoutBill = (RelativeLayout)findViewById(R.id.cityLayoutBill);
        pinLayoutBill = (RelativeLayout)findViewById(R.id.pinLayoutBill);
        areaLayoutBill = (RelativeLayout)findViewById(R.id.areaLayoutBill);
        billingSave = (TextView)findViewById(R.id.billingSave);
    }
    /**
     * Enables the Up arrow; its tap arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed so both paths return to Shipping the same way. The
        // method returns true for every item, including items it does not handle.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // By default, super finishes this activity. Shipping is then started as a new instance,
        // rather than relying on one left behind in the back stack.
        super.onBackPressed();
        Intent shippingIntent = new Intent(this,Shipping.class);
        startActivity(shippingIntent);
        finish();
    }
    /**
     * Uses the given view's window token, so the view must be attached to a window. The flags only
     * hide a keyboard that was not forced open.
     */
    private void hideKeyboardFrom(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm !=null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
