/*
 * Robolectric tests of the signed-in main screen: the home page's banner pagers, deal and product
 * strips, the cart badge, the delivery-city dialog and the drawer's referral share. remake
 * detaches and re-attaches a tab page inside the frame container's child fragment manager, so the
 * page builds its views and fetches its data again. Those rebuilds are used to check that old
 * auto-scroll timers stop, that sections are not shown twice, and that answers which are not JSON
 * or lack a status end in a toast with no progress dialog left open. cityDialog finds the city
 * prompt among the shown dialogs, and chooseCity picks an entry and confirms it.
 */
package com.brivevio.mazbox;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivevio.mazbox.activity.Login;
import com.brivevio.mazbox.activity.MainActivity;
import com.brivevio.mazbox.fragment.Categories;
import com.brivevio.mazbox.fragment.Home;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTestBase {

    @Test
    public void homeScreenShowsBannersDealsStripsAndTheCartBadge() {
        MainActivity main = signedIn();
        // Each banner pager gets one page per image in the answer: 3 at the top and 2 in each of
        // the other three.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.topHeaderHome)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.midBanner)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.bottomBanner)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.lastBanner)).getAdapter().getCount());
        RecyclerView deals = main.findViewById(R.id.dealRecycler);
        assertEquals("Fresh Fruits", text(row(deals, 0), R.id.dealName));
        assertEquals("Tea & Coffee", text(row(deals, 1), R.id.dealName));
        RecyclerView strips = main.findViewById(R.id.bestProduct);
        assertEquals("Best Sellers", text(row(strips, 0), R.id.stripName));
        assertEquals("Daily Essentials", text(row(strips, 1), R.id.stripName));
        View banana = stripProduct(main, 0, 0);
        assertEquals("Banana Robusta (1 dozen)", text(banana, R.id.homeProductName));
        // Prices are shown with the rupee sign and two decimals.
        assertEquals("₹ 48.00", text(banana, R.id.discountedFoodPrice));
        assertEquals("1 kg", text(stripProduct(main, 1, 1), R.id.sizeItemListHome));

        TextView badge = main.findViewById(R.id.cart_badge_main);
        // The badge stays hidden while the cart is empty.
        assertEquals(View.GONE, badge.getVisibility());
        // Adding a product from a home strip sets its count to 1 and shows the badge with the cart
        // quantity.
        tap(banana.findViewById(R.id.addSwitchHome));
        assertEquals("1", text(banana, R.id.tv_countHome));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void homeMadeAgainStopsTheOldAutoScrollAndShowsEachSectionOnce() throws InterruptedException {
        // Takes a snapshot of the timer threads before sign-in, so that exactly one new timer, the
        // home auto-scroll, can be picked out.
        Set<Thread> timers = timerThreads();
        MainActivity main = signedIn();
        Set<Thread> started = timerThreads();
        started.removeAll(timers);
        assertEquals(1, started.size());
        remake(main, Home.class);
        // Each old timer gets up to 2 seconds to end after the page is rebuilt. A timer still
        // alive means the old auto-scroll was never cancelled.
        for (Thread timer : started) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
        // After the rebuild the counts are the same as on first load, so the sections are not
        // added twice.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.topHeaderHome)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.lastBanner)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.dealRecycler)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.bestProduct)).getAdapter().getItemCount());
    }

    @Test
    public void homeAndCategoriesSurviveAnAnswerThatIsNotJsonOrHasNoStatus() {
        MainActivity main = signedIn();
        // An HTML body gives a generic retry toast. JSON without a status shows its msg as the
        // toast.
        breakBackend("<html>Internal Server Error</html>");
        remake(main, Home.class);
        assertEquals("Kindly Try Again.", toast());
        remake(main, Categories.class);
        assertEquals("Kindly Try Again.", toast());
        breakBackend("{\"msg\":\"Server busy\"}");
        remake(main, Home.class);
        assertEquals("Server busy", toast());
        remake(main, Categories.class);
        assertEquals("Server busy", toast());
        // No progress dialog may still be showing after any of these failed loads.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void cartBadgeHidesWithoutQuantityAndStopsAt99() {
        MainActivity main = signedIn();
        TextView badge = main.findViewById(R.id.cart_badge_main);
        assertEquals(View.GONE, badge.getVisibility());
        View banana = stripProduct(main, 0, 0);
        tap(banana.findViewById(R.id.addSwitchHome));
        // Taking the count from 1 to 0 brings back the add switch and hides the badge again.
        tap(banana.findViewById(R.id.subtract_iconHome));
        assertEquals(View.VISIBLE, banana.findViewById(R.id.addSwitchHome).getVisibility());
        assertEquals(View.GONE, badge.getVisibility());

        tap(banana.findViewById(R.id.addSwitchHome));
        // 1 + 99 taps = 100 units, while the badge stops at "99".
        for (int i = 0; i < 99; i++) {
            tap(banana.findViewById(R.id.add_iconHome));
        }
        assertEquals("100", text(banana, R.id.tv_countHome));
        assertEquals("99", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void deliveryCityIsAskedOnFirstStartAndChangedFromTheMenu() {
        MainActivity main = signedIn();
        Dialog dialog = cityDialog();
        // The city list starts with a placeholder, followed by the cities from the backend.
        assertEquals(Arrays.asList("-- Select City --", "Mumbai", "Pune", "Bengaluru", "Mysuru"), cities(dialog));
        chooseCity(dialog, "Pune");
        assertFalse(dialog.isShowing());
        TextView location = main.findViewById(R.id.locationName);
        assertEquals("Pune", location.getText().toString());
        assertEquals(View.VISIBLE, location.getVisibility());

        // The tap goes to the address item's action view, not the menu item. The dialog opens
        // again with the current city already selected.
        tap(MenuItemCompat.getActionView(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.address)));
        dialog = cityDialog();
        assertEquals("Pune", ((Spinner) dialog.findViewById(R.id.shippingCityPopup)).getSelectedItem());
        chooseCity(dialog, "Mysuru");
        assertFalse(dialog.isShowing());
        assertEquals("Mysuru", location.getText().toString());
    }

    @Test
    public void cityDialogRefusesThePlaceholder() {
        MainActivity main = signedIn();
        Dialog dialog = cityDialog();
        chooseCity(dialog, "-- Select City --");
        assertEquals("Kindly select your city.", toast());
        assertTrue(dialog.isShowing());
        // The placeholder is refused, so the location label stays empty and the dialog stays open.
        assertEquals("", text(main, R.id.locationName));
    }

    @Test
    public void cityDialogStaysOpenWhenItsListDidNotLoad() {
        Login login = registerAndSignIn("asha@example.com", "secret1");
        // Only the city list request gets an empty body; the rest of the main screen loads as
        // usual.
        breakBackend("getCityAPI.php", "");
        next(login, MainActivity.class);
        assertTrue(ShadowToast.showedToast("Try Again."));
        Dialog dialog = cityDialog();
        // With no list loaded, OK cannot accept a city, so the dialog stays up.
        tap(dialog.findViewById(R.id.okButtonCity));
        assertEquals("Kindly select your city.", toast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void referAFriendFromTheDrawerSharesTheReferralCode() {
        MainActivity main = signedIn();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.main_drawer)).getMenu().performIdentifierAction(R.id.drawer_my_refer, 0);
        // The drawer's refer item starts a share chooser wrapping a plain-text ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Referral Code", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text carries the user's referral code MB1 and the ₹ 100 offer.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Referral code MB1 and get ₹ 100/-"));
    }

    private static MainActivity signedIn() {
        return next(registerAndSignIn("asha@example.com", "secret1"), MainActivity.class);
    }

    /** Makes the tab page of that type again, as its pager does when the page comes back: detached, then attached. */
    private static void remake(MainActivity main, Class<? extends Fragment> page) {
        // Tab pages live in the child fragment manager of the fragment in frame_container, not in
        // the activity's own manager.
        FragmentManager pages = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getChildFragmentManager();
        for (Fragment fragment : pages.getFragments()) {
            if (page.isInstance(fragment)) {
                // commitNow runs the detach before the attach, so the page's views are torn down
                // and then built again.
                pages.beginTransaction().detach(fragment).commitNow();
                pages.beginTransaction().attach(fragment).commitNow();
            }
        }
        // Lets the page's reload finish before the caller checks its views.
        settle();
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number, unless a name is
            // passed in.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    private static View stripProduct(MainActivity main, int strip, int position) {
        // Takes the strip row from bestProduct, then that strip's inner product list, then the
        // product row at the given position.
        return row((RecyclerView) row((RecyclerView) main.findViewById(R.id.bestProduct), strip).findViewById(R.id.productsHomeRecycler), position);
    }

    private static Dialog cityDialog() {
        Dialog found = null;
        // Keeps the last AlertDialog shown, so a dialog that was opened again is found instead of
        // an older one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                found = dialog;
            }
        }
        assertTrue("the city dialog is not showing", found != null && found.isShowing());
        return found;
    }

    private static List<Object> cities(Dialog dialog) {
        Spinner spinner = dialog.findViewById(R.id.shippingCityPopup);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items;
    }

    private static void chooseCity(Dialog dialog, String city) {
        ((Spinner) dialog.findViewById(R.id.shippingCityPopup)).setSelection(cities(dialog).indexOf(city));
        settle();
        tap(dialog.findViewById(R.id.okButtonCity));
    }
}
