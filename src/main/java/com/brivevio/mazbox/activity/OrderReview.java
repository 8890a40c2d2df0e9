/*
 * Runs the order review step of checkout. On creation it posts the user id and basket id to the
 * order review service and fills the address, price summary and product list from the reply.
 * Confirming a date in the calendar dialog posts again with that date and loads the delivery
 * slots. The radio group sets the payment type. The continue button checks that the subtotal is at
 * least 200 and that a date, a slot and a payment type are all chosen, then opens the payment
 * screen. The fields payType and date, and the two lists backing the adapters, carry state between
 * these callbacks.
 */
package com.brivevio.mazbox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.brivevio.mazbox.adapter.RecyclerAdapterDeliverySlot;
import com.brivevio.mazbox.adapter.RecyclerAdapterReviewOrder;
import com.brivevio.mazbox.model.client.DeliveryModel;
import com.brivevio.mazbox.model.client.ReviewModel;
import com.brivevio.mazbox.model.response.OrderTimeSlot;
import com.brivevio.mazbox.model.response.ProductReviewDetails;
import com.brivevio.mazbox.model.response.ReviewModelOrder;
import com.brivevio.mazbox.model.response.ShippingAddressReview;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderReview extends AppCompatActivity {
    /**
     * Other classes can reach these labels directly because they are public; slotText in
     * particular is read in goToPayment as the chosen delivery slot.
     */
    public TextView textViewUserName, textViewShippingAddress, textMobileNum, textViewVoucher,slotText,textViewRegWallet,textViewWallet, subTotalValue, couponValue, shippingValue, userWalletValue,userRegWalletValue,  totalValue;
    private TextView textDate;
    private AppCompatButton continueButton;
    private ImageView editAddress, calender;
    private RecyclerView recyclerViewReview,deliveryRecycler;
    private RadioGroup radioGroup;
    /**
     * Which of these buttons is checked decides payType; each button maps to one fixed string.
     */
    public RadioButton radioButton1, radioButton2,radioButton3;
    private RecyclerAdapterReviewOrder recyclerAdapterReviewOrder;
    private RecyclerAdapterDeliverySlot recyclerAdapterDeliverySlot;
    private ProgressDialog progressDialog;
    /**
     * payType stays empty until a radio button is checked, and date stays null until the calendar
     * dialog sets it, so goToPayment can tell whether either is missing.
     */
    private String payType = "", date;

    /**
     * Holds the value parsed from the subtotal label each time continue is pressed, so it reflects
     * the label's text at that moment.
     */
    private Double subTotal=0.00;
    /**
     * The review adapter is built on this same list object, so rows appear only after items are
     * added here and notifyDataSetChanged is called.
     */
    private List<ReviewModel> reviewItems = new ArrayList<>();
    /**
     * Backs the delivery slot adapter; showShippingSlot clears and refills it in place instead of
     * replacing it, so the adapter keeps seeing the same list.
     */
    private List<DeliveryModel> deliverySlotList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_order_review);
        // Views must be bound before the adapters are attached and before showData can write into
        // the labels.
        initViews();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        recyclerAdapterReviewOrder = new RecyclerAdapterReviewOrder(this, reviewItems);
        recyclerViewReview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerViewReview.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReview.setAdapter(recyclerAdapterReviewOrder);
        recyclerAdapterDeliverySlot = new RecyclerAdapterDeliverySlot(this, deliverySlotList);
        deliveryRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        deliveryRecycler.setItemAnimator(new DefaultItemAnimator());
        deliveryRecycler.setAdapter(recyclerAdapterDeliverySlot);
        // Runs last in setup, because its callback fills views and lists that must already exist.
        showData();

        editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderReview.this, Shipping.class);
                // Marks that the shipping screen was opened from order review; finishing here
                // removes this screen, so it has to be rebuilt and reloaded afterwards.
                i.putExtra("from", true);
                startActivity(i);
                finish();
            }
        });
        // Reads the buttons' checked states rather than the id passed in. If none of the three is
        // checked, payType keeps whatever value it had before.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if(radioButton1.isChecked()){
                    payType = "online";
                }else if(radioButton2.isChecked()){
                    payType = "cod";
                }else if (radioButton3.isChecked()){
                    payType = "paytm";
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The value must be a plain number string as the server sent it; anything else, such
                // as "FREE", a currency sign or no subtotal at all, asks the user to try again.
                try {
                    subTotal = Double.parseDouble(subTotalValue.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(OrderReview.this, "Please Try Again !", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit is inclusive: a label reading 199.99 is blocked with a toast, while
                // 200 goes on to goToPayment.
                if(subTotal<200){
                    Toast.makeText(OrderReview.this,"Minimum order value is ₹ 200", Toast.LENGTH_SHORT).show();
                    subTotalValue.requestFocus();
                }else{
                    goToPayment();
                }
            }
        });
        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalenderView();
            }
        });
    }

    /**
     * Checks run in a fixed order (date, then slot, then payment type), and only the first one
     * that fails is reported. The date check depends on textDate still holding exactly this prompt
     * text until a date is confirmed in the calendar dialog.
     */
    private void goToPayment() {
        String slotTime = slotText.getText().toString();
        if(textDate.getText().toString().equals("Select Delivery Date:")){
            Toast.makeText(this, "Select Delivery Date", Toast.LENGTH_SHORT).show();
        }else if (slotTime.isEmpty()){
            Toast.makeText(this, "Select delivery time slot", Toast.LENGTH_SHORT).show();
        }else if (payType.isEmpty()){
            Toast.makeText(this, "Select payment method", Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(this, PaymentActivity.class);
            // The slot label's text is passed under the key shipid, and date is passed under cdate
            // in the same yyyy-MM-dd style it was built in.
            intent.putExtra("shipid", slotTime);
            intent.putExtra("paymentMode", payType);
            intent.putExtra("cdate", date);
            startActivity(intent);
            // Finishing here takes the review screen off the back stack once payment starts.
            finish();
        }

    }

    /**
     * Builds a one-off dialog around a CalendarView. Picking a day only updates the date field;
     * pressing OK is what dismisses the dialog, updates the label and loads the slots.
     */
    private void openCalenderView(){
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.preview_calender_dialog, null);
        dialogBuilder.setView(dialogView);
        final CalendarView simpleCalendarView = (CalendarView) dialogView.findViewById(R.id.simpleCalendarView);
        final TextView okButton = (TextView) dialogView.findViewById(R.id.okButton);
        simpleCalendarView.setDate(System.currentTimeMillis());
        simpleCalendarView.setShowWeekNumber(true);
        // Setting the minimum to the current time stops days before today from being selected.
        simpleCalendarView.setMinDate(Calendar.getInstance().getTimeInMillis());
        simpleCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, so month+1 is written out and padded with a
                // zero up to September. For example, month 2 becomes 03 and month 10 becomes 11.
                // The day is appended as given, with no padding.
                if(month<9){
                    date = year+"-0"+(month+1)+"-"+dayOfMonth;
                }else{
                    date = year+"-"+(month+1)+"-"+dayOfMonth;
                }

                Log.d("tag", "onSelectedDayChange: "+year+" month is: "+month+ "date is: "+dayOfMonth);
            }
        });

        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();
        // The listener is attached after show(), which is safe because both run on the UI thread
        // before any tap can be handled.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The change listener fires only when the user moves the selection, so on a first
                // opening with no change date is null and today's date is used instead. On later
                // openings an earlier pick stays in date even if the user does not touch the
                // calendar.
                if(date==null){
                    Date c = Calendar.getInstance().getTime();

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(c);
                    date = formattedDate;
                    showShippingSlot(date);
                    textDate.setText("Delivery Date : "+date);
                }else{
                    showShippingSlot(date);
                    textDate.setText("Delivery Date : "+date);
                }

                Log.d("tag", "onClick: "+ date);

            }
        });
    }

    /**
     * Posts to the same endpoint as showData but adds cdate; only the shippingtype list of the
     * reply is used here, as the delivery slots for that date.
     */
    private void showShippingSlot(final String date) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/orderReviewAPI.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ReviewModelOrder reviewModel = ReplyParser.parse(gson, response, ReviewModelOrder.class);

                if (reviewModel != null) {
                    if (reviewModel.getMsg().equals("Success")) {
                        progressDialog.dismiss();
                        // A successful reply with no slots leaves the list and its visibility as
                        // they were, so slots from an earlier date stay on screen.
                        if (reviewModel.getShippingtype() != null && !reviewModel.getShippingtype().isEmpty()) {
                            // Clearing first means picking another date replaces the slots instead
                            // of adding to them.
                            deliverySlotList.clear();
                            deliveryRecycler.setVisibility(View.VISIBLE);
                            for (OrderTimeSlot orderTimeSlot : reviewModel.getShippingtype()) {
                                deliverySlotList.add(new DeliveryModel(orderTimeSlot.getShipid(), orderTimeSlot.getShiptype(), orderTimeSlot.getShipcost(), orderTimeSlot.getShipcheck()));
                            }
                            recyclerAdapterDeliverySlot.notifyDataSetChanged();
                        }

                    } else {
                        progressDialog.dismiss();
                        // On a non-success message the slot list is hidden, and the server's
                        // message is shown as the toast text.
                        deliveryRecycler.setVisibility(View.GONE);
                        Toast.makeText(OrderReview.this, reviewModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    deliveryRecycler.setVisibility(View.GONE);
                    Toast.makeText(OrderReview.this, "Please Try Again !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                // Timeouts and lost connections both count as having no internet.
                // NoConnectionError is a Volley subclass of NetworkError, so it has to be tested
                // before the NetworkError branch. Any error type that matches no branch only
                // dismisses the dialog and is logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(OrderReview.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(OrderReview.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                } else if (error instanceof ServerError) {
                    Toast.makeText(OrderReview.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(OrderReview.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                } else if (error instanceof ParseError) {
                    Toast.makeText(OrderReview.this, error.toString(), Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both ids come from static fields set elsewhere, so they must be assigned before
                // this screen sends requests.
                params.put("user_id", Login.USER_ID);
                params.put("cartid", ParamUtils.BASKET_ID);
                params.put("cdate", date);

                return params;
            }
        };

        // Uses the shared Volley queue, and the listeners run on the main thread, which is why
        // they can touch views directly.
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }


    /**
     * Loads the full order summary once, from onCreate. Its reply fills the address, prices,
     * optional discount rows and product rows, and dismisses the progress dialog on every path.
     */
    private void showData() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/webservices/orderReviewAPI.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ReviewModelOrder reviewModel = ReplyParser.parse(gson, response, ReviewModelOrder.class);

                if (reviewModel != null) {
                    if (reviewModel.getMsg().equals("Success")) {
                        progressDialog.dismiss();
                        if (reviewModel.getShippingaddress() != null && !reviewModel.getShippingaddress().isEmpty()) {
                            // Each entry overwrites the same three labels, so when several
                            // addresses come back only the last one stays visible.
                            for (ShippingAddressReview shippingAddressReview : reviewModel.getShippingaddress()) {
                                textViewUserName.setText(shippingAddressReview.getCustomername());
                                textViewShippingAddress.setText(shippingAddressReview.getCustomeraddress());
                                textMobileNum.setText(shippingAddressReview.getCustomermobile());
                            }

                        }

                        // The subtotal is shown exactly as the server sent it, and the continue
                        // button later parses this same text as a number.
                        subTotalValue.setText(reviewModel.getSubtotal());
                        // The voucher row is hidden only for null or the exact string 0. A value
                        // such as 0.00 or an empty string is shown as is.
                        if(reviewModel.getCoupondiscount()==null||reviewModel.getCoupondiscount().equals("0")) {
                            couponValue.setVisibility(View.GONE);
                            textViewVoucher.setVisibility(View.GONE);
                        } else {
                            couponValue.setText(reviewModel.getCoupondiscount());
                        }

                        // A missing, empty or 0 shipping price is shown as the word FREE instead
                        // of a number.
                        if (reviewModel.getShippingprice() == null || reviewModel.getShippingprice().isEmpty()||reviewModel.getShippingprice().equals("0")) {
                            shippingValue.setText("FREE");
                        } else {
                            shippingValue.setText(reviewModel.getShippingprice());

                        }

                        // The wallet row and its caption are hidden together when the value is
                        // null, empty or 0.
                        if (reviewModel.getUser_wallet() == null
                                || reviewModel.getUser_wallet().isEmpty()
                                || reviewModel.getUser_wallet().equals("0")) {
                            userWalletValue.setVisibility(View.GONE);
                            textViewWallet.setVisibility(View.GONE);
                        } else {
                            userWalletValue.setText(reviewModel.getUser_wallet());
                        }

                        // The registration wallet row follows the same rule as the user wallet
                        // row: hidden for null, empty or 0.
                        if (reviewModel.getReg_wallet_discount() == null
                                || reviewModel.getReg_wallet_discount().isEmpty()
                                || reviewModel.getReg_wallet_discount().equals("0")) {
                            textViewRegWallet.setVisibility(View.GONE);
                            userRegWalletValue.setVisibility(View.GONE);
                        } else {
                            userRegWalletValue.setText(reviewModel.getReg_wallet_discount());
                        }

                        totalValue.setText(reviewModel.getTotalcost());
                        if (reviewModel.getProductdetails() != null && !reviewModel.getProductdetails().isEmpty()) {
                            Log.d("m", "onResponse: "+reviewModel.getProductdetails());
                            for (ProductReviewDetails productReview : reviewModel.getProductdetails()) {
                                // Items are appended without clearing the list first, which is
                                // sound only because showData runs a single time per activity
                                // instance.
                                reviewItems.add(new ReviewModel(productReview.getPid(), productReview.getDiscount(), productReview.getProductname(), productReview.getCostprice(), productReview.getSellingprice(), productReview.getQty(), productReview.getImageurl()));

                            }
                            recyclerAdapterReviewOrder.notifyDataSetChanged();
                        }


                    } else {
                        progressDialog.dismiss();
                        // Any msg other than Success is shown to the user verbatim, and the review
                        // stays empty.
                        Toast.makeText(OrderReview.this, reviewModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(OrderReview.this, "Please Try Again !", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(OrderReview.this, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(OrderReview.this, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                } else if (error instanceof ServerError) {
                    Toast.makeText(OrderReview.this, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                } else if (error instanceof NetworkError) {
                    Toast.makeText(OrderReview.this, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                } else if (error instanceof ParseError) {
                    Toast.makeText(OrderReview.this, error.toString(), Toast.LENGTH_LONG).show();
                    Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Login.USER_ID);
                params.put("cartid", ParamUtils.BASKET_ID);

                return params;
            }
        };

        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }


    /**
     * Binds every view used by the other methods. It has to run after setContentView, or each
     * lookup would return null.
     */
    private void initViews() {
        textViewUserName = findViewById(R.id.textViewUserName);
        textViewShippingAddress = findViewById(R.id.textViewShippingAddress);
        textMobileNum = findViewById(R.id.textMobileNum);
        textViewVoucher = findViewById(R.id.textViewVoucher);
        textViewRegWallet = findViewById(R.id.textViewRegWallet);
        textViewWallet = findViewById(R.id.textViewWallet);
        editAddress = findViewById(R.id.editAddress);
        continueButton = findViewById(R.id.continueButton);
        recyclerViewReview = findViewById(R.id.recyclerViewReview);
        // Stopping the lists from taking focus and fixing their size keeps them from grabbing
        // focus or remeasuring the layout as rows change.
        recyclerViewReview.setFocusable(false);
        recyclerViewReview.setHasFixedSize(true);
        deliveryRecycler = findViewById(R.id.deliveryRecycler);
        deliveryRecycler.setFocusable(false);
        deliveryRecycler.setHasFixedSize(true);
        subTotalValue = findViewById(R.id.subTotalValue);
        couponValue = findViewById(R.id.couponValue);
        shippingValue = findViewById(R.id.shippingValue);
        userWalletValue = findViewById(R.id.userWalletValue);
        userRegWalletValue = findViewById(R.id.userRegWalletValue);
        totalValue = findViewById(R.id.totalValue);
        calender = findViewById(R.id.calender);
        textDate = findViewById(R.id.textDate);
        slotText = findViewById(R.id.slotText);
        radioGroup = findViewById(R.id.radioGroup);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton2 = findViewById(R.id.radioButton2);
    }

    /**
     * Shows the up arrow, which onOptionsItemSelected turns into a back press.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button behaves like the back button
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so the activity reports each menu selection as handled, not
        // only the home button.
        return true;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the cart screen is opened explicitly and this activity
        // is finished, so leaving the review always lands on the cart.
        super.onBackPressed();
        startActivity(new Intent(OrderReview.this, Cart.class));
        finish();
    }
}
