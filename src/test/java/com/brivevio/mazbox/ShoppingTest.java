/*
 * Drives the browsing and cart screens under Robolectric: home strips, categories, search, product
 * lists and product detail. Tests check names, prices, counts and cart badges. openMain signs in
 * and answers the city dialog, search submits a query from the home search box, and chooseSize,
 * texts, names and badge drive or read the views the tests share. Cart counts are checked on three
 * kinds of row: home strip items, list items and detail size rows. brokenAnswersLeave replays one
 * sequence of taps on any of them. Some tests swap the backend's answer with breakBackend and put
 * it back with restoreBackend.
 */
package com.brivevio.mazbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.brivevio.mazbox.activity.Login;
import com.brivevio.mazbox.activity.MainActivity;
import com.brivevio.mazbox.activity.ProductDetail;
import com.brivevio.mazbox.activity.ProductList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingTest extends AppTestBase {

    @Test
    public void categoriesTabOpensTheProductsOfTheTappedCategory() {
        MainActivity main = openMain();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 shows the categories, and row 2 of its list is Beverages.
        View beverages = row(main.findViewById(R.id.categoriesId), 2);
        assertEquals("Beverages", text(beverages, R.id.categoryItemName));
        tap(beverages.findViewById(R.id.catLayout));
        // Tapping the category opens ProductList headed with its name. The list holds its two
        // products, and the header strip holds its one subcategory, Tea & Coffee.
        ProductList list = next(main, ProductList.class);
        assertEquals("Beverages", text(list, R.id.activityHeaderDeal));
        assertEquals(asList("Assam Tea (250 g)", "Instant Coffee"), names(list));
        assertEquals(asList("Tea & Coffee"), texts(list.findViewById(R.id.recyclerHeaderProduct), R.id.headerName));
    }

    @Test
    public void searchShowsTheMatchingProducts() {
        ProductList list = search("apple");
        assertEquals("Results for \"apple\"", text(list, R.id.activityHeaderDeal));
        assertEquals(asList("Shimla Apple"), names(list));
    }

    @Test
    public void searchWithNoMatchSaysNoProductsFound() {
        ProductList list = search("mango");
        assertEquals("No Products Found !!!", toast());
        assertEquals(0, names(list).size());
    }

    @Test
    public void productListFromADealAddsCountsAndRemovesWithTheBadge() {
        MainActivity main = openMain();
        // Deal 0 on the home screen opens the Fresh Fruits list, whose first row is banana.
        tap(row(main.findViewById(R.id.dealRecycler), 0).findViewById(R.id.dealLayout));
        ProductList list = next(main, ProductList.class);
        assertEquals("Fresh Fruits", text(list, R.id.activityHeaderDeal));
        View banana = row(list.findViewById(R.id.recyclerProductListItem), 0);
        // Each tap moves the row count and the cart badge together: add gives 1, plus gives 2,
        // minus gives 1.
        tap(banana.findViewById(R.id.addSwitch));
        assertEquals("1", text(banana, R.id.tv_count));
        assertEquals("1", badge(list, R.id.cart_badge));
        tap(banana.findViewById(R.id.add_icon));
        assertEquals("2", text(banana, R.id.tv_count));
        assertEquals("2", badge(list, R.id.cart_badge));
        tap(banana.findViewById(R.id.subtract_icon));
        assertEquals("1", text(banana, R.id.tv_count));
        // Minus at 1 empties the row. The count box goes, the add switch returns and the badge
        // reads hidden.
        tap(banana.findViewById(R.id.subtract_icon));
        assertEquals(View.VISIBLE, banana.findViewById(R.id.addSwitch).getVisibility());
        assertEquals(View.GONE, banana.findViewById(R.id.productCount).getVisibility());
        assertEquals("hidden", badge(list, R.id.cart_badge));
    }

    @Test
    public void headerStripSwitchesToTheTappedSubCategory() {
        MainActivity main = openMain();
        ViewPager banners = main.findViewById(R.id.midBanner);
        // The first page of the mid banner opens the Household list with its two products and two
        // subcategories.
        tap(banners.getChildAt(0).findViewById(R.id.im_slider));
        ProductList list = next(main, ProductList.class);
        assertEquals("Household", text(list, R.id.activityHeaderDeal));
        assertEquals(asList("Detergent Powder", "Floor Cleaner (1 L)"), names(list));
        RecyclerView strip = list.findViewById(R.id.recyclerHeaderProduct);
        assertEquals(asList("Detergents", "Cleaners"), texts(strip, R.id.headerName));
        // Tapping Cleaners in the header strip changes the heading and products within the same
        // ProductList instance the test holds.
        tap(row(strip, 1).findViewById(R.id.headerClick));
        assertEquals("Cleaners", text(list, R.id.activityHeaderDeal));
        assertEquals(asList("Floor Cleaner (1 L)"), names(list));
    }

    @Test
    public void sizeChoiceInTheListChangesPriceAndQuantityShown() {
        ProductList list = search("apple");
        View apple = row(list.findViewById(R.id.recyclerProductListItem), 0);
        // Apple starts on 500 g, and add and plus put two of that size in the cart.
        assertEquals("500 g", text(apple, R.id.sizeItemList));
        tap(apple.findViewById(R.id.addSwitch));
        tap(apple.findViewById(R.id.add_icon));
        // Switching to 1 kg shows its price ₹ 180 and the add switch again, as no kilo is in the
        // cart. Adding one makes the badge 3: the two 500 g plus one 1 kg.
        chooseSize(apple.findViewById(R.id.sizeProductList), 1);
        assertEquals("₹ 180", text(apple, R.id.sellPrice));
        assertEquals(View.VISIBLE, apple.findViewById(R.id.addSwitch).getVisibility());
        tap(apple.findViewById(R.id.addSwitch));
        assertEquals("1", text(apple, R.id.tv_count));
        assertEquals("3", badge(list, R.id.cart_badge));
        // Back on 500 g, price ₹ 90 and count 2 return, so each size keeps its own count.
        chooseSize(apple.findViewById(R.id.sizeProductList), 0);
        assertEquals("₹ 90", text(apple, R.id.sellPrice));
        assertEquals("2", text(apple, R.id.tv_count));
        // The home screen's badge also reads 3 after going back.
        list.onBackPressed();
        assertEquals("3", badge(next(list, MainActivity.class), R.id.cart_badge_main));
    }

    @Test
    public void homeStripAddsTheChosenSizeCountsAndRemoves() {
        MainActivity main = openMain();
        // Row 0 of bestProduct holds the best sellers strip, and rice is item 2 of it.
        RecyclerView bestSellers = row(main.findViewById(R.id.bestProduct), 0).findViewById(R.id.productsHomeRecycler);
        View rice = row(bestSellers, 2);
        assertEquals("Basmati Rice", text(rice, R.id.homeProductName));
        // Choosing size 1 sets the label to 5 kg and the discounted price to ₹ 630 before anything
        // is added.
        chooseSize(rice.findViewById(R.id.productVariantHome), 1);
        assertEquals("5 kg", text(rice, R.id.sizeItemListHome));
        assertEquals("₹ 630", text(rice, R.id.discountedFoodPrice));
        // Add then plus take the count and the home badge to 2; two minus taps remove the rice and
        // hide the badge.
        tap(rice.findViewById(R.id.addSwitchHome));
        assertEquals("1", text(rice, R.id.tv_countHome));
        assertEquals("1", badge(main, R.id.cart_badge_main));
        tap(rice.findViewById(R.id.add_iconHome));
        assertEquals("2", text(rice, R.id.tv_countHome));
        assertEquals("2", badge(main, R.id.cart_badge_main));
        tap(rice.findViewById(R.id.subtract_iconHome));
        tap(rice.findViewById(R.id.subtract_iconHome));
        assertEquals(View.VISIBLE, rice.findViewById(R.id.addSwitchHome).getVisibility());
        assertEquals("hidden", badge(main, R.id.cart_badge_main));
    }

    @Test
    public void productDetailOfSizesAddsToTheTappedSize() {
        ProductList list = search("apple");
        View apple = row(list.findViewById(R.id.recyclerProductListItem), 0);
        // One 500 g apple is added from the list before the detail opens, so the detail badge
        // starts at 1 and the 500 g size row shows count 1.
        tap(apple.findViewById(R.id.addSwitch));
        tap(apple.findViewById(R.id.imageItem));
        ProductDetail detail = next(list, ProductDetail.class);
        assertEquals("Shimla Apple", text(detail, R.id.productItemName));
        assertEquals("1", badge(detail, R.id.cart_badge));
        RecyclerView sizes = detail.findViewById(R.id.variantProduct);
        assertEquals(asList("500 g", "1 kg"), texts(sizes, R.id.quantityDesc));
        assertEquals("1", text(row(sizes, 0), R.id.tvCountDesc));
        View kilo = row(sizes, 1);
        assertEquals("₹ 180", text(kilo, R.id.priceDesc));
        // Adding the kilo and one more makes its count 2 and the badge 3, the sum of both sizes.
        tap(kilo.findViewById(R.id.addSwitchDesc));
        tap(kilo.findViewById(R.id.addButton));
        assertEquals("2", text(kilo, R.id.tvCountDesc));
        assertEquals("3", badge(detail, R.id.cart_badge));
        // Rebinding every row checks that count 2 and the hidden add switch come from the
        // adapter's data, not only from the views the taps changed.
        sizes.getAdapter().notifyDataSetChanged();
        kilo = row(sizes, 1);
        assertEquals("2", text(kilo, R.id.tvCountDesc));
        assertEquals(View.GONE, kilo.findViewById(R.id.addSwitchDesc).getVisibility());
        // Two minus taps remove the kilo and the badge falls back to 1 for the 500 g apple; a
        // second rebind keeps the add switch shown.
        tap(kilo.findViewById(R.id.subtractButton));
        tap(kilo.findViewById(R.id.subtractButton));
        assertEquals(View.VISIBLE, kilo.findViewById(R.id.addSwitchDesc).getVisibility());
        assertEquals("1", badge(detail, R.id.cart_badge));
        sizes.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(sizes, 1).findViewById(R.id.addSwitchDesc).getVisibility());
    }

    @Test
    public void cartButtonsLeaveTheRowAsItWasWhenTheAnswerIsNotJson() {
        MainActivity main = openMain();
        RecyclerView bestSellers = row(main.findViewById(R.id.bestProduct), 0).findViewById(R.id.productsHomeRecycler);
        // The same failure sequence runs on a best-seller row at home, on the apple row in the
        // search results, and on the 1 kg row in product detail.
        brokenAnswersLeave(row(bestSellers, 0), R.id.addSwitchHome, R.id.add_iconHome, R.id.subtract_iconHome, R.id.tv_countHome);
        // search reuses this MainActivity instead of signing in again.
        ProductList list = search(main, "apple");
        View apple = row(list.findViewById(R.id.recyclerProductListItem), 0);
        brokenAnswersLeave(apple, R.id.addSwitch, R.id.add_icon, R.id.subtract_icon, R.id.tv_count);
        tap(apple.findViewById(R.id.imageItem));
        ProductDetail detail = next(list, ProductDetail.class);
        View kilo = row(detail.findViewById(R.id.variantProduct), 1);
        brokenAnswersLeave(kilo, R.id.addSwitchDesc, R.id.addButton, R.id.subtractButton, R.id.tvCountDesc);
    }

    @Test
    public void productsWithAnEmptySizeListOrASizeWithoutQuantityAddAndChooseSizes() {
        // Rice has two sizes, the second without a cartqty field, and banana has an empty
        // variantdetails list. Both go in the products list and in the strip named Offers; rice
        // alone also goes in the single product field.
        String rice = "\"productname\":\"Rice\",\"costprice\":\"150\",\"sellingprice\":\"135\",\"longdescription\":\"Rice\","
                + "\"variantdetails\":[{\"pid\":\"201\",\"size\":\"1 kg\",\"costprice\":\"150\",\"sellingprice\":\"135\",\"cartqty\":\"0\"},"
                + "{\"pid\":\"202\",\"size\":\"5 kg\",\"costprice\":\"700\",\"sellingprice\":\"630\"}]";
        String products = "[{\"pid\":\"101\",\"productname\":\"Banana\",\"costprice\":\"60\",\"discount\":\"20\",\"cartqty\":\"0\","
                + "\"variantdetails\":[]},{\"pid\":\"201\",\"discount\":\"10\",\"cartqty\":\"0\"," + rice + "}]";
        Login login = registerAndSignIn("asha@example.com", "secret1");
        // breakBackend here serves a well-formed JSON answer. Every request made while
        // MainActivity, ProductList and ProductDetail start gets these products, and
        // restoreBackend then gives the later taps the usual backend.
        breakBackend("{\"status\":\"200\",\"msg\":\"Success\",\"productdetails\":" + products
                + ",\"stripprodetails\":[{\"stripname\":\"Offers\",\"productdetails\":" + products + "}],\"product\":{" + rice + "}}");
        MainActivity main = next(login, MainActivity.class);
        ProductList list = open(ProductList.class);
        // ProductDetail is opened for pid 201 with flow set to product.
        ProductDetail detail = open(ProductDetail.class, new Intent(list, ProductDetail.class).putExtra("pid", "201").putExtra("flow", "product"));
        restoreBackend();
        // The 5 kg row without cartqty still shows an add switch.
        assertEquals(View.VISIBLE, row(detail.findViewById(R.id.variantProduct), 1).findViewById(R.id.addSwitchDesc).getVisibility());
        RecyclerView strip = row(main.findViewById(R.id.bestProduct), 0).findViewById(R.id.productsHomeRecycler);
        // In the home strip, choosing 5 kg for rice shows ₹ 630 and the add switch, and banana,
        // which has no sizes, can still be added, giving count 1.
        chooseSize(row(strip, 1).findViewById(R.id.productVariantHome), 1);
        assertEquals("₹ 630", text(row(strip, 1), R.id.discountedFoodPrice));
        assertEquals(View.VISIBLE, row(strip, 1).findViewById(R.id.addSwitchHome).getVisibility());
        tap(row(strip, 0).findViewById(R.id.addSwitchHome));
        assertEquals("1", text(row(strip, 0), R.id.tv_countHome));
        RecyclerView rows = list.findViewById(R.id.recyclerProductListItem);
        // The list behaves the same for rice.
        chooseSize(row(rows, 1).findViewById(R.id.sizeProductList), 1);
        assertEquals("₹ 630", text(row(rows, 1), R.id.sellPrice));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.addSwitch).getVisibility());
        tap(row(rows, 0).findViewById(R.id.addSwitch));
        // The list's banana count reads 2 after one tap, following the home strip's earlier add of
        // the same pid 101.
        assertEquals("2", text(row(rows, 0), R.id.tv_count));
    }

    /**
     * Taps add, plus, minus at 2 and minus at 1 on row, each once while every answer is not JSON:
     * each leaves the row as it was and closes its dialog.
     */
    private void brokenAnswersLeave(View row, int add, int plus, int minus, int count) {
        String notJson = "<html>Internal Server Error</html>";
        // While the backend is broken, the first add changes nothing and the add switch stays
        // visible.
        breakBackend(notJson);
        tap(row.findViewById(add));
        assertEquals(View.VISIBLE, row.findViewById(add).getVisibility());
        restoreBackend();
        // With the usual backend, add and plus bring the row to 2.
        tap(row.findViewById(add));
        tap(row.findViewById(plus));
        breakBackend(notJson);
        // Broken plus and broken minus both leave the count at 2.
        tap(row.findViewById(plus));
        tap(row.findViewById(minus));
        assertEquals("2", text(row, count));
        restoreBackend();
        // A working minus brings the row to 1. The last broken minus, which would empty the row,
        // leaves it at 1, shows the Try Again toast and leaves no dialog showing.
        tap(row.findViewById(minus));
        breakBackend(notJson);
        tap(row.findViewById(minus));
        assertEquals("1", text(row, count));
        assertEquals("Try Again.", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The usual backend is put back so the caller's next steps run against it.
        restoreBackend();
    }

    @Test
    public void signedInCustomerCountsASingleProductUpAndDownInDetail() {
        ProductList list = search("banana");
        tap(row(list.findViewById(R.id.recyclerProductListItem), 0).findViewById(R.id.imageItem));
        ProductDetail detail = next(list, ProductDetail.class);
        // The banana detail shows the price ₹ 48.
        assertEquals("₹ 48", text(detail, R.id.priceCostDesc));
        // A product with one size uses the detail's own add, plus and minus buttons. The counts go
        // 1, 2, 1, then the add switch returns and the badge is hidden.
        tap(detail, R.id.addSwitchProDes);
        tap(detail, R.id.addButtonDes);
        assertEquals("2", text(detail, R.id.tvCountProDes));
        assertEquals("2", badge(detail, R.id.cart_badge));
        tap(detail, R.id.subtractButtonDes);
        assertEquals("1", text(detail, R.id.tvCountProDes));
        assertEquals("1", badge(detail, R.id.cart_badge));
        tap(detail, R.id.subtractButtonDes);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addSwitchProDes).getVisibility());
        assertEquals("hidden", badge(detail, R.id.cart_badge));
    }

    @Test
    public void badgesKeepTheCountWhenTheMenuIsMadeAfterTheAnswerOrAgain() {
        ProductList list = search("apple");
        tap(row(list.findViewById(R.id.recyclerProductListItem), 0).findViewById(R.id.addSwitch));
        // After one apple is added, rebuilding the list's options menu must still show badge 1.
        list.invalidateOptionsMenu();
        settle();
        assertEquals("1", badge(list, R.id.cart_badge));
        tap(row(list.findViewById(R.id.recyclerProductListItem), 0).findViewById(R.id.imageItem));
        // The detail is built from the intent the image tap started, with its answers arriving
        // before its menu exists; its badge must read 1 then and again after a menu rebuild.
        ProductDetail detail = answeredBeforeMenu(ProductDetail.class, shadowOf(list).getNextStartedActivity());
        assertEquals("1", badge(detail, R.id.cart_badge));
        detail.invalidateOptionsMenu();
        settle();
        assertEquals("1", badge(detail, R.id.cart_badge));
        // MainActivity, with no intent, and a ProductList searching apple through the ksearch
        // extra are built the same way.
        MainActivity main = answeredBeforeMenu(MainActivity.class, null);
        assertEquals("1", badge(main, R.id.cart_badge_main));
        main.invalidateOptionsMenu();
        settle();
        assertEquals("1", badge(main, R.id.cart_badge_main));
        ProductList early = answeredBeforeMenu(ProductList.class, new Intent(main, ProductList.class).putExtra("ksearch", "apple"));
        assertEquals("1", badge(early, R.id.cart_badge));
        assertEquals(asList("Shimla Apple"), names(early));
    }

    /** Creates the activity and lets its first answers arrive before its first frame makes the options menu. */
    private static <T extends Activity> T answeredBeforeMenu(Class<T> type, Intent intent) {
        // create runs alone and settle lets its requests complete, so the data is in before start,
        // resume and visible bring the first frame and with it the options menu.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        settle();
        T activity = controller.start().postCreate(null).resume().visible().get();
        // The second settle runs the work the now-visible activity has posted.
        settle();
        return activity;
    }

    /** Signs in, reaching the home screen, and picks the first city in its city dialog. */
    private static MainActivity openMain() {
        MainActivity main = next(registerAndSignIn("asha@example.com", "secret1"), MainActivity.class);
        // Goes through every dialog shown so far and acts only on one that is still showing and
        // holds the city spinner.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.shippingCityPopup) != null) {
                ((AppCompatSpinner) dialog.findViewById(R.id.shippingCityPopup)).setSelection(1);
                // settle runs before OK is tapped so the spinner selection takes effect first.
                settle();
                tap(dialog.findViewById(R.id.okButtonCity));
            }
        }
        return main;
    }

    private static ProductList search(String words) {
        return search(openMain(), words);
    }

    private static ProductList search(MainActivity main, String words) {
        ((SearchView) main.findViewById(R.id.search_ViewMain)).setQuery(words, true);
        // Submitting the query finishes MainActivity and starts ProductList.
        assertTrue(main.isFinishing());
        return next(main, ProductList.class);
    }

    private static void chooseSize(View sizeBox, int choice) {
        tap(sizeBox);
        // The size box opens a list AlertDialog, and the cast fails if the latest dialog is of
        // another kind.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the item with both position and id set to choice picks that size.
        dialog.getListView().performItemClick(null, choice, choice);
        settle();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads one text per adapter position through the base row helper, so the returned order
        // is the list order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    private static List<String> names(ProductList list) {
        return texts(list.findViewById(R.id.recyclerProductListItem), R.id.itemName);
    }

    /** The cart badge's number, or "hidden". */
    private static String badge(Activity activity, int id) {
        TextView badge = activity.findViewById(id);
        // GONE and INVISIBLE both read as hidden.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "hidden";
    }
}
