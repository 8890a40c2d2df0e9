/*
 * Drives the signed-in customer screens under Robolectric: orders, wallet, profile editing,
 * password change, referral sharing and static pages. Each test starts from main, which registers
 * and signs in a customer and lands on MainActivity. From there it moves screen by screen, tapping
 * views and taking each started screen with next, then asserts on texts, toasts, TextInputLayout
 * errors and started intents. drawer, row, layOut and error find and read views. placeOrder,
 * addMoney and changePassword replay flows that span several screens and are shared by tests.
 * Failure tests swap the backend's answer with breakBackend before the taps they check.
 */
package com.brivevio.mazbox;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivevio.mazbox.activity.AddMoneyActivity;
import com.brivevio.mazbox.activity.Cart;
import com.brivevio.mazbox.activity.ChangePassword;
import com.brivevio.mazbox.activity.EditProfile;
import com.brivevio.mazbox.activity.Login;
import com.brivevio.mazbox.activity.MainActivity;
import com.brivevio.mazbox.activity.MyProfile;
import com.brivevio.mazbox.activity.MyWallet;
import com.brivevio.mazbox.activity.Order;
import com.brivevio.mazbox.activity.OrderDetails;
import com.brivevio.mazbox.activity.OrderReview;
import com.brivevio.mazbox.activity.PaymentActivity;
import com.brivevio.mazbox.activity.Shipping;
import com.brivevio.mazbox.activity.SignUp;
import com.brivevio.mazbox.activity.StaticPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import payment.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /**
     * Every customer made here has the password secret1, which changePassword and the later
     * sign-in checks rely on.
     */
    private static MainActivity main(String email) {
        return next(registerAndSignIn(email, "secret1"), MainActivity.class);
    }

    /** Opens the drawer and taps the item with this title. */
    private static void drawer(MainActivity main, String title) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // The drawer is opened without animation, and settle is called so the opening finishes
        // before its content is searched.
        settle();
        ViewGroup drawer = main.findViewById(R.id.main_drawer);
        // Only the drawer's first child is measured and laid out, at a fixed 3000 by 3000 pixels,
        // so any list inside it creates its item views; findViewsWithText can only match views
        // that exist.
        layOut(drawer.getChildAt(0));
        ArrayList<View> found = new ArrayList<>();
        // Matching is by content text; if no view carries the title, found is empty and get(0)
        // throws IndexOutOfBoundsException, failing the test.
        drawer.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The parent of the matched text, the item row, is what gets tapped.
        tap((View) found.get(0).getParent());
    }

    /**
     * Opens MyProfile through the drawer's My Profile item and returns the screen it started.
     */
    private static MyProfile profile(MainActivity main) {
        drawer(main, "My Profile");
        return next(main, MyProfile.class);
    }

    /**
     * EXACTLY specs force 3000 by 3000 pixels whatever the view's layout params ask, which is
     * large enough for the rows these tests read to be laid out.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 3000, 3000);
    }

    /**
     * Looks up the list by id under parent and hands it to the base row helper for the item view
     * at position.
     */
    private static View row(View parent, int id, int position) {
        return row(parent.findViewById(id), position);
    }

    /**
     * Same lookup, but searching the whole window through its decor view.
     */
    private static View row(Activity activity, int id, int position) {
        return row(activity.getWindow().getDecorView(), id, position);
    }

    /**
     * Reads the error text set on the TextInputLayout with this id. It gives null when no error is
     * set, so a missing message compares as null instead of throwing.
     */
    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * The Sunflower Oil row is item 3 of the products strip inside row 0 of the home screen's best
     * products list.
     */
    private static View oil(MainActivity main) {
        return row(row(main, R.id.bestProduct, 0), R.id.productsHomeRecycler, 3);
    }

    /** Two Sunflower Oil (₹ 340) from the home strip, then Cart, Shipping, OrderReview and cash on delivery; ends on Order. */
    private static Order placeOrder(MainActivity main) {
        // The add switch puts one unit in the cart and the plus icon raises it to two, the
        // quantity 2 that the order later shows.
        tap(oil(main).findViewById(R.id.addSwitchHome));
        tap(oil(main).findViewById(R.id.add_iconHome));
        // The cart is reached through the toolbar menu item, not the drawer.
        shadowOf(main).clickMenuItem(R.id.menuCartId);
        Cart cart = next(main, Cart.class);
        tap(cart, R.id.textCheckout);
        Shipping shipping = next(cart, Shipping.class);
        // All eight shipping fields are filled before saving; the three dropdowns are picked in
        // the order state, city, pin code with the base choose helper.
        type(shipping, R.id.shippingFirstName, "Asha");
        type(shipping, R.id.shippingLastName, "Rao");
        type(shipping, R.id.shippingMobileNumber, "9876543210");
        type(shipping, R.id.shippingAddressHome, "12 Main Rd");
        type(shipping, R.id.shippingResidential, "Near Park");
        choose(shipping, R.id.shippingState, "Maharashtra");
        choose(shipping, R.id.shippingCity, "Pune");
        choose(shipping, R.id.shippingPinCode, "411001");
        tap(shipping, R.id.shippingSave);
        OrderReview review = next(shipping, OrderReview.class);
        // The calendar dialog is confirmed with its OK button, then the slot radio in row 1 of the
        // delivery list is chosen.
        tap(review, R.id.calender);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okButton));
        tap(row(review, R.id.deliveryRecycler, 1).findViewById(R.id.deliverySlotRadio));
        // radioButton2 sets the payment choice, and continuing passes through PaymentActivity on
        // the way to Order.
        tap(review, R.id.radioButton2);
        tap(review, R.id.continueButton);
        // PaymentActivity is taken only to reach the Order screen that it starts.
        return next(next(review, PaymentActivity.class), Order.class);
    }

    @Test
    public void placedOrderShowsInMyOrdersAndItsDetails() {
        Order placed = placeOrder(main("asha@example.com"));
        // The success toast is shown by the time Order is reached.
        assertEquals("Your order has been placed successfully.", toast());
        // Back from the confirmation leads to MainActivity, and from there My Orders lists the new
        // order.
        placed.onBackPressed();
        MainActivity main = next(placed, MainActivity.class);
        drawer(main, "My Orders");
        Order orders = next(main, Order.class);
        View line = row(orders, R.id.recyclerViewOrder, 0);
        // The first order row carries number 1001, state Pending, quantity 2 and total 340,
        // matching the two oils added in placeOrder.
        assertEquals("1001", text(line, R.id.textViewOrderNum));
        assertEquals("Pending", text(line, R.id.tvOrderState));
        assertEquals("2", text(line, R.id.textViewOrderQty));
        assertEquals("340", text(line, R.id.textViewOrderTotal));
        tap(line.findViewById(R.id.cardViewOrder));
        OrderDetails details = next(orders, OrderDetails.class);
        // OrderDetails joins the shipping fields. First and last name give "Asha Rao"; address,
        // landmark, city, state and pin give "12 Main Rd, Near Park, Pune, Maharashtra-411001".
        assertEquals("Asha Rao", text(details, R.id.textViewUser));
        assertEquals("12 Main Rd, Near Park, Pune, Maharashtra-411001", text(details, R.id.userAdd));
        assertEquals("340", text(details, R.id.tvSubtotal));
        View item = row(details, R.id.recyclerViewOrderDetail, 0);
        assertEquals("Sunflower Oil (1 L)", text(item, R.id.productNameOrder));
        assertEquals("2", text(item, R.id.qtyVal));
        // Two units of one product make a single detail row, not two.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recyclerViewOrderDetail)).getAdapter().getItemCount());
    }

    @Test
    public void walletTopUpUnpaidChangesNothingAndPaidCreditsTheWallet() {
        MainActivity main = main("asha@example.com");
        drawer(main, "My Wallet");
        MyWallet wallet = next(main, MyWallet.class);
        // A new customer's wallet reads 0.
        assertEquals("0", text(wallet, R.id.tvWalletValue));
        // Here the first top-up of 250 is answered as unpaid. The failure toast shows, the balance
        // stays 0 and the history list stays empty.
        wallet = addMoney(wallet, "250");
        assertTrue(ShadowToast.showedToast("Payment failed. No money was added."));
        assertEquals("0", text(wallet, R.id.tvWalletValue));
        assertEquals(0, ((RecyclerView) wallet.findViewById(R.id.recyclerViewWallet)).getAdapter().getItemCount());
        // answerPaid is a static flag on PaymentGateway; once it is true, the same 250 lands as
        // balance 250 and one Credit row.
        PaymentGateway.answerPaid = true;
        wallet = addMoney(wallet, "250");
        assertEquals("₹ 250 has been added to your wallet.", toast());
        assertEquals("250", text(wallet, R.id.tvWalletValue));
        View line = row(wallet, R.id.recyclerViewWallet, 0);
        assertEquals("Credit", text(line, R.id.orderType));
        assertEquals("250", text(line, R.id.walletCredit));
    }

    /**
     * Opens the add-money form, enters the amount and submits; AddMoneyActivity then returns to a
     * new MyWallet, which callers must use in place of the old one.
     */
    private static MyWallet addMoney(MyWallet wallet, String amount) {
        tap(wallet, R.id.walletAddMoneyButton);
        type(wallet, R.id.editTextAmount, amount);
        tap(wallet, R.id.addAmountButton);
        return next(next(wallet, AddMoneyActivity.class), MyWallet.class);
    }

    @Test
    public void referredCustomerSeesTheRegistrationBonusAndSharesTheirCode() {
        // Ravi is registered and signed in first; the referral code MB1 is then given at Meera's
        // sign-up.
        main("ravi@example.com");
        // signUp takes first name, last name, email, mobile, password, confirm password and
        // referral code, in that order.
        SignUp signUp = signUp("Meera", "Iyer", "meera@example.com", "9123456780", "secret1", "secret1", "MB1");
        Login login = signIn(next(signUp, Login.class), "meera@example.com", "secret1");
        MyProfile profile = profile(next(login, MainActivity.class));
        assertEquals("Meera Iyer", text(profile, R.id.textViewUserNameProfile));
        assertEquals("9123456780", text(profile, R.id.tvMobileNum));
        // The referral bonus of 100 shows in reg_wallet_bal while the spendable wallet balance
        // stays 0.
        assertEquals("0", text(profile, R.id.tvWalletValue));
        assertEquals("100", text(profile, R.id.reg_wallet_bal));
        tap(profile, R.id.linearLayoutReferral);
        // Tapping the referral row starts a chooser. The share intent is its EXTRA_INTENT, and
        // that intent's text carries Meera's own code MB2.
        Intent share = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Referral code MB2 and get ₹ 100/-"));
    }

    @Test
    public void editedNameShowsInMyProfile() {
        MyProfile profile = profile(main("asha@example.com"));
        tap(profile, R.id.imageViewEditProfile);
        EditProfile edit = next(profile, EditProfile.class);
        // The edit form opens prefilled with the current first name Asha.
        assertEquals("Asha", text(edit, R.id.textInputEditTextFName));
        type(edit, R.id.textInputEditTextFName, "Meera");
        type(edit, R.id.textInputEditTextLName, "Iyer");
        tap(edit, R.id.appCompatButtonEditProfileSave);
        assertEquals("Profile Successfully Updated.", toast());
        // Saving shows the toast and starts a new EditProfile, so back is pressed on that one to
        // reach MyProfile with the new name.
        edit = next(edit, EditProfile.class);
        edit.onBackPressed();
        assertEquals("Meera Iyer", text(next(edit, MyProfile.class), R.id.textViewUserNameProfile));
    }

    /** Changes the password from secret1 to secret2 through ChangePassword. */
    private static void changePassword(MyProfile profile) {
        // The old password must be secret1, the one every customer here gets; new and confirm are
        // both secret2, so every field check passes.
        tap(profile, R.id.linearLayoutChangePwd);
        ChangePassword change = next(profile, ChangePassword.class);
        type(change, R.id.editTextOldPass, "secret1");
        type(change, R.id.editTextNewPass, "secret2");
        type(change, R.id.editTextConfirmNewPass, "secret2");
        tap(change, R.id.buttonChangePass);
    }

    @Test
    public void changedPasswordSignsIn() {
        MyProfile profile = profile(main("asha@example.com"));
        changePassword(profile);
        assertEquals("Password changed successfully.", toast());
        // A fresh sign-in with secret2 must reach MainActivity, showing that the new password was
        // stored.
        next(signIn(open(Login.class), "asha@example.com", "secret2"), MainActivity.class);
    }

    @Test
    public void eachStaticPageItemOpensItsPageOnce() {
        MainActivity main = main("asha@example.com");
        // Each drawer title is paired with the pageid its page loads; the array order is the order
        // the items are tapped.
        String[][] pages = {{"Customer Service", "5"}, {"FAQ", "11"}, {"Terms & Conditions", "9"},
                {"Shipping Policy", "3"}, {"Privacy Policy", "4"}, {"Cancellation Policy", "10"}};
        for (String[] page : pages) {
            drawer(main, page[0]);
            StaticPageActivity shown = next(main, StaticPageActivity.class);
            // No further activity was started, so one tap opened exactly one StaticPageActivity.
            assertNull(page[0], shadowOf(main).peekNextStartedActivity());
            WebView web = shown.findViewById(R.id.staticWebView);
            // The WebView's last URL is built from the test server's base URL; for example, FAQ
            // loads /webservices/staticPageData.php?pageid=11.
            assertEquals(server.baseUrl() + "/webservices/staticPageData.php?pageid=" + page[1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void changePasswordChecksFieldsAndTheOldPassword() {
        MyProfile profile = profile(main("asha@example.com"));
        tap(profile, R.id.linearLayoutChangePwd);
        ChangePassword change = next(profile, ChangePassword.class);
        // Checks run field by field. With everything blank, only the old password is flagged. Once
        // it is filled, the new password is flagged next. With new and confirm different, the
        // confirm field gets the mismatch error.
        tap(change, R.id.buttonChangePass);
        assertEquals("Enter a password", error(change, R.id.textInputLayoutOldPassword));
        type(change, R.id.editTextOldPass, "wrong1");
        tap(change, R.id.buttonChangePass);
        assertEquals("Enter a password", error(change, R.id.textInputLayoutNewPassword));
        type(change, R.id.editTextNewPass, "secret2");
        type(change, R.id.editTextConfirmNewPass, "secret3");
        tap(change, R.id.buttonChangePass);
        assertEquals("Passwords do not match", error(change, R.id.textInputLayoutConfirmNewPassword));
        type(change, R.id.editTextConfirmNewPass, "secret2");
        tap(change, R.id.buttonChangePass);
        // Only once the form passes does the old password get checked, and wrong1 is refused with
        // a toast.
        assertEquals("Old password is incorrect.", toast());
        // Signing in with secret1 still works, so the refused change left the password as it was.
        next(signIn(open(Login.class), "asha@example.com", "secret1"), MainActivity.class);
    }

    @Test
    public void editProfileRefusesBlankNames() {
        MyProfile profile = profile(main("asha@example.com"));
        tap(profile, R.id.imageViewEditProfile);
        EditProfile edit = next(profile, EditProfile.class);
        // A single space counts as a blank first name.
        type(edit, R.id.textInputEditTextFName, " ");
        tap(edit, R.id.appCompatButtonEditProfileSave);
        assertEquals("Enter your name", error(edit, R.id.textInputLayoutFirstName));
        type(edit, R.id.textInputEditTextFName, "Meera");
        // With a valid first name, an empty last name gets the same message on the last-name
        // field.
        type(edit, R.id.textInputEditTextLName, "");
        tap(edit, R.id.appCompatButtonEditProfileSave);
        assertEquals("Enter your name", error(edit, R.id.textInputLayoutLastName));
        // No activity was started, so neither refused save left the form.
        assertNull(shadowOf(edit).getNextStartedActivity());
        edit.onBackPressed();
        // The stored name is still Asha Rao after backing out.
        assertEquals("Asha Rao", text(next(edit, MyProfile.class), R.id.textViewUserNameProfile));
    }

    @Test
    public void addMoneyRefusesBlankAndNonNumericAmounts() {
        MainActivity main = main("asha@example.com");
        drawer(main, "My Wallet");
        MyWallet wallet = next(main, MyWallet.class);
        tap(wallet, R.id.walletAddMoneyButton);
        // An empty amount and a non-numeric one get different errors on the same layout, and
        // neither starts the payment screen.
        tap(wallet, R.id.addAmountButton);
        assertEquals("Enter Amount", error(wallet, R.id.textInputLayoutAmount));
        type(wallet, R.id.editTextAmount, "ten");
        tap(wallet, R.id.addAmountButton);
        assertEquals("Enter Amount in number format", error(wallet, R.id.textInputLayoutAmount));
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void newCustomerHasNoOrdersAndNoWalletHistory() {
        MyProfile profile = profile(main("asha@example.com"));
        // My Orders can also be reached from MyProfile's orders row.
        tap(profile, R.id.linearLayoutOrders);
        Order orders = next(profile, Order.class);
        // An empty order history is reported by toast while the list adapter holds no rows.
        assertEquals("You have no Order history.", toast());
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.recyclerViewOrder)).getAdapter().getItemCount());
        orders.onBackPressed();
        MainActivity main = next(orders, MainActivity.class);
        drawer(main, "My Wallet");
        MyWallet wallet = next(main, MyWallet.class);
        // The wallet reports an empty history the same way, with balance 0 and the add-money
        // button still shown.
        assertEquals("You have no transaction history in your wallet.", toast());
        assertEquals("0", text(wallet, R.id.tvWalletValue));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.walletAddMoneyButton).getVisibility());
    }

    @Test
    public void profileScreensCloseTheirDialogWhenTheAnswerIsNotJson() {
        MyProfile profile = profile(main("asha@example.com"));
        // From here on, requests in this test get this HTML body instead of JSON, since the
        // backend is never restored.
        breakBackend("<html>Internal Server Error</html>");
        tap(profile, R.id.imageViewEditProfile);
        EditProfile edit = next(profile, EditProfile.class);
        // Loading the profile into EditProfile shows the raw body as its toast, while the failed
        // save shows "Try Again !".
        assertEquals("<html>Internal Server Error</html>", toast());
        type(edit, R.id.textInputEditTextFName, "Meera");
        type(edit, R.id.textInputEditTextLName, "Iyer");
        tap(edit, R.id.appCompatButtonEditProfileSave);
        assertEquals("Try Again !", toast());
        // The latest dialog must no longer be showing once the failed request returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // changePassword runs from the earlier MyProfile; its submit fails the same way and must
        // also leave no dialog showing.
        changePassword(profile);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Order, OrderDetails (given order 1001 through the orderNum extra) and MyWallet are
        // opened directly, and each shows its own retry toast.
        open(Order.class);
        assertEquals("Please Try Again.", toast());
        open(OrderDetails.class, new Intent(profile, OrderDetails.class).putExtra("orderNum", "1001"));
        assertEquals("Try Again !", toast());
        open(MyWallet.class);
        assertEquals("Please Try Again.", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
