/*
 * Robolectric tests that drive the shopping flow from Cart through Shipping, Billing and
 * OrderReview to PaymentActivity and Order, using the tap, type, choose, open and next helpers
 * inherited from AppTestBase. The private helpers build on each other: cartWithRiceAndOil signs in
 * and adds two products priced 135 and 170, shipping() checks that 305 cart out, and
 * reviewWithAddress fills and saves the shipping form, so most tests start from a known total.
 * Failure paths call breakBackend with a reply body and later restoreBackend to get normal answers
 * back. Results are read from toasts, field errors, spinner contents and the next started
 * activity.
 */
package com.brivevio.mazbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivevio.mazbox.activity.Billing;
import com.brivevio.mazbox.activity.Cart;
import com.brivevio.mazbox.activity.Order;
import com.brivevio.mazbox.activity.OrderReview;
import com.brivevio.mazbox.activity.PaymentActivity;
import com.brivevio.mazbox.activity.ProductList;
import com.brivevio.mazbox.activity.Shipping;
import com.brivevio.mazbox.utils.ParamUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import payment.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppTestBase {

    @Test
    public void cartShowsItsLinesAndTotalsAndChangesQuantities() {
        // The cart holds one of each product: 135 + 170 = 305, and the subtotal and total match
        // because nothing else is added.
        Cart cart = cartWithRiceAndOil();
        RecyclerView lines = cart.findViewById(R.id.recyclerViewCart);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("Basmati Rice", text(row(lines, 0), R.id.itemNameCart));
        assertEquals("Sunflower Oil (1 L)", text(row(lines, 1), R.id.itemNameCart));
        assertEquals("2 Items 305 305", text(cart, R.id.cartItemQty) + " " + text(cart, R.id.textItem) + " "
                + text(cart, R.id.subTotal) + " " + text(cart, R.id.valueTotal));
        // One more rice gives 3 items and a subtotal of 2 × 135 + 170 = 440; subtracting again
        // brings it back to 2 items and 305.
        tap(row(lines, 0).findViewById(R.id.add_iconCart));
        assertEquals("2", text(row(lines, 0), R.id.tv_countCart));
        assertEquals("3 440", text(cart, R.id.cartItemQty) + " " + text(cart, R.id.subTotal));
        tap(row(lines, 0).findViewById(R.id.subtract_iconCart));
        assertEquals("1", text(row(lines, 0), R.id.tv_countCart));
        assertEquals("2 305", text(cart, R.id.cartItemQty) + " " + text(cart, R.id.subTotal));
        // 305 is above the 200 minimum, so checkout moves on to Shipping.
        tap(cart, R.id.textCheckout);
        next(cart, Shipping.class);
    }

    @Test
    public void cartLinesStayAsTheyWereWhenTheAnswerIsNotJson() {
        Cart cart = cartWithRiceAndOil();
        RecyclerView lines = cart.findViewById(R.id.recyclerViewCart);
        // This first tap still reaches the working backend and raises rice to 2, so the later
        // count of 2 shows the failed calls changed nothing.
        tap(row(lines, 0).findViewById(R.id.add_iconCart));
        // From here every cart call gets HTML back. Add, subtract and remove must each leave the
        // lines as they were, show the retry toast, and close the loading dialog.
        breakBackend("<html>Internal Server Error</html>");
        tap(row(lines, 0).findViewById(R.id.add_iconCart));
        tap(row(lines, 0).findViewById(R.id.subtract_iconCart));
        tap(row(lines, 1).findViewById(R.id.removeButton));
        assertEquals("Try Again.", toast());
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("2", text(row(lines, 0), R.id.tv_countCart));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void removingLinesKeepsOneUpToDateCartAndItsMinimum() {
        Cart cart = cartWithRiceAndOil();
        RecyclerView lines = cart.findViewById(R.id.recyclerViewCart);
        // Drops the intents started while setting up, so the null checks below only see what the
        // removal and checkout taps start.
        shadowOf(cart).clearNextStartedActivities();
        tap(row(lines, 1).findViewById(R.id.removeButton));
        // Removing a line refreshes the list in place and does not restart the activity.
        assertNull(shadowOf(cart).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("Basmati Rice", text(row(lines, 0), R.id.itemNameCart));
        // With the oil gone only 135 is left, and the label switches to the singular "Item".
        assertEquals("1 Item 135", text(cart, R.id.cartItemQty) + " " + text(cart, R.id.textItem) + " " + text(cart, R.id.subTotal));
        tap(cart, R.id.textCheckout);
        // 135 is below the 200 minimum, so checkout is refused with a toast and no activity
        // starts.
        assertEquals("Minimum order value is ₹ 200", toast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        // Subtracting the only unit of the last line empties the cart, which swaps the cart layout
        // for the empty-cart layout.
        tap(row(lines, 0).findViewById(R.id.subtract_iconCart));
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_cart_empty).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cartLayout).getVisibility());
    }

    @Test
    public void shippingSavesTheAddressAlsoAsBillingAndOffersItForEditing() {
        OrderReview review = reviewWithAddress();
        assertEquals("Address saved successfully.", toast());
        assertEquals("Asha Rao", text(review, R.id.textViewUserName));
        // The address line is built as home address, residential line, city, state, then " - " and
        // the pin code.
        assertEquals("12 MG Road, Near Park, Pune, Maharashtra - 411004", text(review, R.id.textViewShippingAddress));
        // The saved address is also kept as billing, so the edit form opens prefilled, and
        // unticking the box then leads to a Billing form showing that same address.
        tap(review, R.id.editAddress);
        Shipping edit = next(review, Shipping.class);
        assertEquals("Asha 9876543210", text(edit, R.id.shippingFirstName) + " " + text(edit, R.id.shippingMobileNumber));
        assertEquals("Maharashtra Pune 411004", selected(edit, R.id.shippingState) + " " + selected(edit, R.id.shippingCity)
                + " " + selected(edit, R.id.shippingPinCode));
        tap(edit, R.id.shippingCheckbox);
        tap(edit, R.id.shippingSave);
        Billing billing = next(edit, Billing.class);
        assertEquals("Asha 12 MG Road", text(billing, R.id.billingFirstName) + " " + text(billing, R.id.billingAddressHome));
        assertEquals("Maharashtra Pune 411004", selected(billing, R.id.billingState) + " " + selected(billing, R.id.billingCity)
                + " " + selected(billing, R.id.billingPin));
    }

    /**
     * Text fields are checked in order first name, 10-digit mobile, home address, each failure
     * shown as a field error. After that state, city and pin code are checked and reported by
     * toast.
     */
    @Test
    public void shippingChecksItsFieldsAndCascadesStateCityPin() {
        Shipping s = shipping();
        tap(s, R.id.shippingSave);
        assertEquals("First Name can't empty.", error(s, R.id.shippingFirstName));
        type(s, R.id.shippingFirstName, "Asha");
        type(s, R.id.shippingLastName, "Rao");
        type(s, R.id.shippingMobileNumber, "98765");
        tap(s, R.id.shippingSave);
        assertEquals("Enter valid 10 digit Mobile No.", error(s, R.id.shippingMobileNumber));
        type(s, R.id.shippingMobileNumber, "9876543210");
        tap(s, R.id.shippingSave);
        assertEquals("Home Address can't empty.", error(s, R.id.shippingAddressHome));
        type(s, R.id.shippingAddressHome, "12 MG Road");
        tap(s, R.id.shippingSave);
        assertEquals("Kindly select your State.", toast());
        choose(s, R.id.shippingState, "Maharashtra");
        // Each spinner level is filled only after the one above it is chosen, and its list starts
        // with a placeholder item.
        assertEquals("-- Select City --, Mumbai, Pune", items(s, R.id.shippingCity));
        tap(s, R.id.shippingSave);
        assertEquals("Kindly select your City.", toast());
        choose(s, R.id.shippingCity, "Mumbai");
        assertEquals("-- Select PinCode --, 400001, 400050", items(s, R.id.shippingPinCode));
        // Changing the state reloads the city list and drops the pin list, so save is refused
        // again at the pin code.
        choose(s, R.id.shippingState, "Karnataka");
        assertEquals("-- Select City --, Bengaluru, Mysuru", items(s, R.id.shippingCity));
        choose(s, R.id.shippingCity, "Bengaluru");
        assertEquals("-- Select PinCode --, 560001, 560034", items(s, R.id.shippingPinCode));
        tap(s, R.id.shippingSave);
        assertEquals("Kindly select your PinCode.", toast());
        // None of the refused saves started an activity.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void untickedBoxLeadsToASeparateCheckedBillingAddress() {
        Shipping s = shipping();
        fillShipping(s);
        // With the box unticked, saving shipping opens an empty Billing form with its own checks.
        tap(s, R.id.shippingCheckbox);
        tap(s, R.id.shippingSave);
        Billing b = next(s, Billing.class);
        tap(b, R.id.billingSave);
        assertEquals("First Name can't empty.", error(b, R.id.billingFirstName));
        type(b, R.id.billingFirstName, "Ravi");
        type(b, R.id.billingLastName, "Rao");
        // Nine digits fail the 10-digit mobile check.
        type(b, R.id.billingMobileNumber, "912345678");
        type(b, R.id.billingAddressHome, "4 Brigade Road");
        tap(b, R.id.billingSave);
        assertEquals("Enter valid 10 digit Mobile No.", error(b, R.id.billingMobileNumber));
        type(b, R.id.billingMobileNumber, "9123456789");
        choose(b, R.id.billingState, "Karnataka");
        choose(b, R.id.billingCity, "Bengaluru");
        tap(b, R.id.billingSave);
        assertEquals("Kindly select your PinCode.", toast());
        choose(b, R.id.billingPin, "560034");
        tap(b, R.id.billingSave);
        assertEquals("Address saved successfully.", toast());
        OrderReview review = next(b, OrderReview.class);
        // The review shows the shipping name and address, not the separate billing one.
        assertEquals("Asha Rao", text(review, R.id.textViewUserName));
        assertEquals("12 MG Road, Near Park, Pune, Maharashtra - 411004", text(review, R.id.textViewShippingAddress));
    }

    @Test
    public void shippingSurvivesEmptyRepliesAtEachStepAndAnUnreadableSave() {
        shadowOf(registerAndSignIn("asha@example.com", "secret1")).clearNextStartedActivities();
        // Opening Shipping while the address lookup answers with an empty body shows the retry
        // toast; the form is opened again once the backend is restored.
        breakBackend("");
        open(Shipping.class);
        assertEquals("Please Retry Again.", toast());
        restoreBackend();
        Shipping s = open(Shipping.class);
        // Each empty lookup is followed by a normal choice on the same level, so the form must
        // still work after a lookup that returned nothing.
        chooseWithAnEmptyReply(s, R.id.shippingState, "Karnataka");
        choose(s, R.id.shippingState, "Maharashtra");
        chooseWithAnEmptyReply(s, R.id.shippingCity, "Mumbai");
        // fillShipping chooses state, city and pin again with the normal backend, so the form is
        // complete before the save is broken.
        fillShipping(s);
        // A save answered with HTML shows the retry toast and stays on Shipping.
        breakBackend("<html>Internal Server Error</html>");
        tap(s, R.id.shippingSave);
        assertEquals("Please Retry Again.", toast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void billingSurvivesEmptyRepliesAtEachStepAndAnUnreadableSave() {
        shadowOf(registerAndSignIn("asha@example.com", "secret1")).clearNextStartedActivities();
        Shipping s = open(Shipping.class);
        fillShipping(s);
        tap(s, R.id.shippingCheckbox);
        tap(s, R.id.shippingSave);
        // Keeps the intent Shipping built for Billing, so Billing can be opened twice with the
        // same extras.
        Intent toBilling = shadowOf(s).getNextStartedActivity();
        breakBackend("");
        open(Billing.class, toBilling);
        assertEquals("Please Retry Again.", toast());
        restoreBackend();
        Billing b = open(Billing.class, toBilling);
        fillBillingText(b);
        chooseWithAnEmptyReply(b, R.id.billingState, "Maharashtra");
        choose(b, R.id.billingState, "Karnataka");
        chooseWithAnEmptyReply(b, R.id.billingCity, "Bengaluru");
        choose(b, R.id.billingCity, "Mysuru");
        choose(b, R.id.billingPin, "570001");
        breakBackend("<html>Internal Server Error</html>");
        tap(b, R.id.billingSave);
        assertEquals("Please Retry Again.", toast());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void aSuccessWithNoSavedAddressStillOffersTheStates() {
        registerAndSignIn("asha@example.com", "secret1");
        // Only the saved-address request answers success with empty shipping and billing arrays.
        // Both forms must still load their state lists, because choose needs the state to be
        // there.
        breakBackend("customerShippingBilling.php", "{\"status\":\"200\",\"msg\":\"Success\",\"shippingaddress\":[],\"billingaddress\":[]}");
        choose(open(Shipping.class), R.id.shippingState, "Maharashtra");
        choose(open(Billing.class), R.id.billingState, "Karnataka");
    }

    @Test
    public void aFailedCityOrPinLookupClearsTheCityOrPinChosenBefore() {
        registerAndSignIn("asha@example.com", "secret1");
        Shipping s = open(Shipping.class);
        fillShipping(s);
        // The city lookup fails with status 400. Fills the form first so a city and pin are
        // already chosen before the failure.
        breakBackend("{\"status\":\"400\",\"msg\":\"No city found\"}");
        choose(s, R.id.shippingState, "Karnataka");
        restoreBackend();
        // The failed lookup cleared the city chosen before, so save stops at the city check.
        tap(s, R.id.shippingSave);
        assertEquals("Kindly select your City.", toast());
        choose(s, R.id.shippingState, "Maharashtra");
        choose(s, R.id.shippingCity, "Pune");
        choose(s, R.id.shippingPinCode, "411004");
        // A failed pin lookup for Mumbai clears the pin 411004 chosen for Pune.
        breakBackend("{\"status\":\"400\",\"msg\":\"No pin code found\"}");
        choose(s, R.id.shippingCity, "Mumbai");
        restoreBackend();
        tap(s, R.id.shippingSave);
        assertEquals("Kindly select your PinCode.", toast());
        // Opened without intent extras, straight after the shipping checks.
        Billing b = open(Billing.class);
        fillBillingText(b);
        choose(b, R.id.billingState, "Karnataka");
        choose(b, R.id.billingCity, "Bengaluru");
        choose(b, R.id.billingPin, "560001");
        // The backend is left broken here, so the later state change runs into a failed city
        // lookup as well.
        breakBackend("{\"status\":\"400\",\"msg\":\"No pin code found\"}");
        choose(b, R.id.billingCity, "Mysuru");
        tap(b, R.id.billingSave);
        assertEquals("Kindly select your PinCode.", toast());
        breakBackend("{\"status\":\"400\",\"msg\":\"No city found\"}");
        choose(b, R.id.billingState, "Maharashtra");
        tap(b, R.id.billingSave);
        assertEquals("Kindly select your City.", toast());
    }

    @Test
    public void orderReviewShowsTheSummaryAndTakesDateSlotAndPaymentMode() {
        OrderReview review = reviewWithAddress();
        assertEquals(2, ((RecyclerView) review.findViewById(R.id.recyclerViewReview)).getAdapter().getItemCount());
        // Delivery is FREE, so the total equals the 305 subtotal.
        assertEquals("305 FREE 305", text(review, R.id.subTotalValue) + " " + text(review, R.id.shippingValue) + " "
                + text(review, R.id.totalValue));
        pickDate(review);
        assertEquals("Delivery Date : " + today(), text(review, R.id.textDate));
        RecyclerView slots = review.findViewById(R.id.deliveryRecycler);
        // Slot 0 is full: its label gets a "(Slot Full)" suffix and its radio is disabled, while
        // slot 1 stays enabled.
        assertEquals(3, slots.getAdapter().getItemCount());
        View full = row(slots, 0).findViewById(R.id.deliverySlotRadio);
        assertEquals("07:00 AM - 10:00 AM (Slot Full)", ((TextView) full).getText().toString());
        assertFalse(full.isEnabled());
        assertTrue(row(slots, 1).findViewById(R.id.deliverySlotRadio).isEnabled());
        // Choosing slot 1 after slot 2 unchecks slot 2, so only one slot is selected at a time.
        tap(row(slots, 2).findViewById(R.id.deliverySlotRadio));
        tap(row(slots, 1).findViewById(R.id.deliverySlotRadio));
        assertTrue(((RadioButton) row(slots, 1).findViewById(R.id.deliverySlotRadio)).isChecked());
        assertFalse(((RadioButton) row(slots, 2).findViewById(R.id.deliverySlotRadio)).isChecked());
        // radioButton2 is cash on delivery; it shows up as paymentMode "cod" in the payment
        // intent.
        tap(review, R.id.radioButton2);
        tap(review, R.id.continueButton);
        Intent pay = shadowOf(review).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The chosen date reaches PaymentActivity in yyyy-MM-dd form, the same form today()
        // builds.
        assertEquals("2 cod " + today(), pay.getStringExtra("shipid") + " " + pay.getStringExtra("paymentMode") + " "
                + pay.getStringExtra("cdate"));
    }

    @Test
    public void orderReviewAsksForDateSlotAndPaymentAndHoldsTheMinimum() {
        OrderReview review = reviewWithAddress();
        // Continue checks date, then slot, then payment method, one toast at a time, and starts
        // nothing until all three are set.
        tap(review, R.id.continueButton);
        assertEquals("Select Delivery Date", toast());
        pickDate(review);
        tap(review, R.id.continueButton);
        assertEquals("Select delivery time slot", toast());
        tap(row(review.findViewById(R.id.deliveryRecycler), 2).findViewById(R.id.deliverySlotRadio));
        tap(review, R.id.continueButton);
        assertEquals("Select payment method", toast());
        assertNull(shadowOf(review).getNextStartedActivity());
        // Taking the oil out from the product list leaves 135. The open review still shows the old
        // total until the flow is gone through again via edit address and save.
        ProductList list = open(ProductList.class);
        tap(row(list.findViewById(R.id.recyclerProductListItem), 1).findViewById(R.id.subtract_icon));
        tap(review, R.id.editAddress);
        Shipping edit = next(review, Shipping.class);
        tap(edit, R.id.shippingSave);
        review = next(edit, OrderReview.class);
        assertEquals("135", text(review, R.id.subTotalValue));
        pickDate(review);
        tap(row(review.findViewById(R.id.deliveryRecycler), 1).findViewById(R.id.deliverySlotRadio));
        tap(review, R.id.radioButton2);
        tap(review, R.id.continueButton);
        // The 200 minimum is checked again at payment, so a 135 order is refused here too.
        assertEquals("Minimum order value is ₹ 200", toast());
        assertNull(shadowOf(review).getNextStartedActivity());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndEmptiesTheCart() {
        // Cash on delivery places order 1001 with 2 items for 305 straight away, and the cart is
        // empty afterwards.
        PaymentActivity payment = pay(reviewWithAddress(), R.id.radioButton2);
        assertEquals("Your order has been placed successfully.", toast());
        Order order = next(payment, Order.class);
        View placed = row(order.findViewById(R.id.recyclerViewOrder), 0);
        assertEquals("1001 2 305", text(placed, R.id.textViewOrderNum) + " " + text(placed, R.id.textViewOrderQty) + " "
                + text(placed, R.id.textViewOrderTotal));
        assertEquals(View.VISIBLE, open(Cart.class).findViewById(R.id.layout_cart_empty).getVisibility());
    }

    @Test
    public void unpaidOnlineAndPaytmPlaceNothingAndAPaidOnePlacesTheOrder() {
        OrderReview review = reviewWithAddress();
        // radioButton1 and radioButton3 go through the payment gateway, which reports unpaid by
        // default. No order is placed, the cart keeps its lines, and checkout can start again from
        // Cart.
        for (int mode : new int[] {R.id.radioButton1, R.id.radioButton3}) {
            PaymentActivity payment = pay(review, mode);
            assertEquals("Payment failed. Your order was not placed.", toast());
            assertEquals("Payment failed. Your order was not placed.", text(payment, R.id.paymentMessage));
            assertNull(shadowOf(payment).getNextStartedActivity());
            review = checkout(open(Cart.class));
        }
        assertEquals(2, ((RecyclerView) review.findViewById(R.id.recyclerViewReview)).getAdapter().getItemCount());
        open(Order.class);
        assertEquals("You have no Order history.", toast());
        // With the gateway now reporting paid, the same online mode places order 1001.
        PaymentGateway.answerPaid = true;
        Order order = next(pay(review, R.id.radioButton1), Order.class);
        assertEquals("1001", text(row(order.findViewById(R.id.recyclerViewOrder), 0), R.id.textViewOrderNum));
    }

    @Test
    public void cartAndReviewCopeWithAnswersThatDoNotFit() {
        Cart cart = cartWithRiceAndOil();
        // An empty reply to the cart reload shows a toast and hides the loading animation instead
        // of leaving it running.
        breakBackend("");
        cart.showData();
        settle();
        assertEquals("Try Again !", toast());
        assertEquals(View.GONE, cart.findViewById(R.id.animationCartActivity).getVisibility());
        // A success with an empty product list counts as an empty cart.
        breakBackend("{\"status\":\"200\",\"msg\":\"Success\",\"productdetails\":[]}");
        cart.showData();
        settle();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_cart_empty).getVisibility());
        // A success with no product details leaves the review unable to continue, so it shows a
        // toast and starts nothing.
        breakBackend("{\"status\":\"200\",\"msg\":\"Success\"}");
        OrderReview review = open(OrderReview.class);
        tap(review, R.id.continueButton);
        assertEquals("Please Try Again !", toast());
        assertNull(shadowOf(review).getNextStartedActivity());
    }

    /** Signs in, adds Basmati Rice 1 kg (135) and Sunflower Oil (170) from the list of category 2 and opens Cart from the menu. */
    private Cart cartWithRiceAndOil() {
        shadowOf(registerAndSignIn("asha@example.com", "secret1")).clearNextStartedActivities();
        // Set before the list is opened so that category 2 is loaded, with rice at row 0 and oil
        // at row 1.
        ParamUtils.productCategory = "2";
        ProductList list = open(ProductList.class);
        RecyclerView products = list.findViewById(R.id.recyclerProductListItem);
        tap(row(products, 0).findViewById(R.id.addSwitch));
        tap(row(products, 1).findViewById(R.id.addSwitch));
        shadowOf(list).clickMenuItem(R.id.cart);
        return next(list, Cart.class);
    }

    /**
     * Returns a fresh Shipping form for a 305 cart. The form is empty, as the field checks in
     * shippingChecksItsFieldsAndCascadesStateCityPin show.
     */
    private Shipping shipping() {
        Cart cart = cartWithRiceAndOil();
        tap(cart, R.id.textCheckout);
        return next(cart, Shipping.class);
    }

    private OrderReview reviewWithAddress() {
        Shipping s = shipping();
        fillShipping(s);
        // The same-as-billing box is left ticked, so the save goes straight to OrderReview.
        tap(s, R.id.shippingSave);
        return next(s, OrderReview.class);
    }

    /** Checkout from Cart once an address is saved: Shipping passes straight on to OrderReview. */
    private static OrderReview checkout(Cart cart) {
        tap(cart, R.id.textCheckout);
        return next(next(cart, Shipping.class), OrderReview.class);
    }

    /**
     * State, city and pin are chosen in that order, because each choice loads the next spinner's
     * items.
     */
    private static void fillShipping(Shipping s) {
        type(s, R.id.shippingFirstName, "Asha");
        type(s, R.id.shippingLastName, "Rao");
        type(s, R.id.shippingMobileNumber, "9876543210");
        type(s, R.id.shippingAddressHome, "12 MG Road");
        type(s, R.id.shippingResidential, "Near Park");
        choose(s, R.id.shippingState, "Maharashtra");
        choose(s, R.id.shippingCity, "Pune");
        choose(s, R.id.shippingPinCode, "411004");
    }

    /** Picks the spinner's item while the backend answers the lookup that follows with an empty body. */
    private void chooseWithAnEmptyReply(Activity activity, int id, String item) {
        breakBackend("");
        choose(activity, id, item);
        restoreBackend();
    }

    private static void fillBillingText(Billing b) {
        type(b, R.id.billingFirstName, "Ravi");
        type(b, R.id.billingLastName, "Rao");
        type(b, R.id.billingMobileNumber, "9123456789");
        type(b, R.id.billingAddressHome, "4 Brigade Road");
    }

    private static PaymentActivity pay(OrderReview review, int mode) {
        pickDate(review);
        // Slot 1 is used because slot 0 is full and disabled.
        tap(row(review.findViewById(R.id.deliveryRecycler), 1).findViewById(R.id.deliverySlotRadio));
        tap(review, mode);
        tap(review, R.id.continueButton);
        return next(review, PaymentActivity.class);
    }

    /** Opens the calendar dialog and confirms its date (today). */
    private static void pickDate(OrderReview review) {
        tap(review, R.id.calender);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okButton));
    }

    private static String today() {
        // Uses the default time zone, matching the date the calendar dialog confirms.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Joins every spinner entry with ", ", including the placeholder at position 0.
     */
    private static String items(Activity a, int id) {
        Spinner spinner = a.findViewById(id);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            all.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
        }
        return all.toString();
    }

    private static String selected(Activity a, int id) {
        // String.valueOf turns a missing selection into "null" instead of throwing.
        return String.valueOf(((Spinner) a.findViewById(id)).getSelectedItem());
    }

    private static String error(Activity a, int id) {
        // Returns "null" when the field has no error set.
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }
}
