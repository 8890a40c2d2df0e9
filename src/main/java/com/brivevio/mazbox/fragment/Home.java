/*
 * Builds the home screen from a single server reply. The screen has four banner pagers, the top
 * one advancing on its own, plus a three-column grid of deals and a vertical list of product
 * strips. onCreateView binds the views, sets up the adapters over the fragment's lists, starts a
 * Timer that moves the top pager through a UI-thread Handler, and calls showScreenData.
 * showScreenData posts a form request carrying the basket id and fills each section from the
 * parsed HomeModel. Lists are refilled in place, and each banner pager gets a fresh
 * SliderPagerAdapter with screen name "Home". The timer runs from onCreateView until onDestroyView
 * cancels it.
 */
package com.brivevio.mazbox.fragment;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivevio.mazbox.adapter.RecyclerAdapterHomeDeal;
import com.brivevio.mazbox.adapter.RecyclerAdapterHomeProduct;
import com.brivevio.mazbox.adapter.SliderPagerAdapter;
import com.brivevio.mazbox.model.client.DealModel;
import com.brivevio.mazbox.model.client.HomeTopBanner;
import com.brivevio.mazbox.model.response.HomeModel;
import com.brivevio.mazbox.model.response.Stripprodetail;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.brivevio.mazbox.utils.ReplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Home extends Fragment {

    /**
     * Each pager receives its own SliderPagerAdapter in showScreenData once its banners arrive;
     * until then it has no adapter.
     */
    private ViewPager lastBanner, topHeaderHome, midBanner, bottomBanner;
    private RecyclerView dealRecycler, bestProduct, bestProductOne;
    private RecyclerAdapterHomeDeal recyclerAdapterHomeDeal;
    private RecyclerAdapterHomeProduct mRecyclerAdapterHomeProduct;
    private FragmentActivity activity;
    /**
     * Index of the next top-banner page. Only the Update runnable reads and changes it, and that
     * runnable always runs on the main thread.
     */
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 2000;//delay in milliseconds before task is to be executed
    /**
     * Gap between timer runs; each run posts one more delayed page change.
     */
    final long PERIOD_MS = 2000;

    /**
     * Passed to the deal adapter and afterwards only cleared and refilled, never reassigned.
     */
    private List<DealModel> dealItems = new ArrayList<>();
    /**
     * Also read by the auto-scroll runnable to know when to wrap back to the first page.
     */
    private ArrayList<HomeTopBanner> topBanner = new ArrayList<>();
    private ArrayList<HomeTopBanner> midBannerItem = new ArrayList<>();
    private ArrayList<HomeTopBanner> bottomBannerItem = new ArrayList<>();
    private ArrayList<HomeTopBanner> lastBannerItem = new ArrayList<>();
    /**
     * Backs the product-strip list in the same in-place way as dealItems.
     */
    private List<Stripprodetail> stripprodetailArrayList = new ArrayList<>();
    private ProgressDialog progressDialog;

    public Home() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        initViews(view);

        activity = getActivity();

        // Not cancelable; only the request listeners dismiss it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        recyclerAdapterHomeDeal = new RecyclerAdapterHomeDeal(activity, dealItems);
        // Three columns. The decoration below spaces them evenly, including the outer edges.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        dealRecycler.setLayoutManager(mLayoutManager);
        // dpToPx(5) becomes 10 px at density 2.0 and 15 px at density 3.0.
        dealRecycler.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(5), true));
        dealRecycler.setItemAnimator(new DefaultItemAnimator());
        dealRecycler.setAdapter(recyclerAdapterHomeDeal);
        dealRecycler.setNestedScrollingEnabled(false);

        // One row per strip, stacked vertically.
        mRecyclerAdapterHomeProduct = new RecyclerAdapterHomeProduct(activity, stripprodetailArrayList);
        bestProduct.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        bestProduct.setItemAnimator(new DefaultItemAnimator());
        bestProduct.setAdapter(mRecyclerAdapterHomeProduct);
        bestProduct.setNestedScrollingEnabled(false);

        // This will create a new Handler
        final Handler handler = new Handler();

        // Define the code block to be executed Runnable Code Block
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps around. With 3 banners the pager shows pages 0, 1, 2 and then 0 again.
                // Before banners arrive the size is 0, so each run resets to 0.
                if (currentPage >= topBanner.size()) {
                    currentPage = 0;
                }
                // Post-increment: the pager moves to the current index, and then the index
                // advances for the next run.
                topHeaderHome.setCurrentItem(currentPage++, true);
            }
        };
        // re-run timer task every 2 seconds
        timer = new Timer();
        // The TimerTask runs on the timer's background thread. It posts to a Handler created on
        // the UI thread so that the ViewPager is only changed there. postDelayed adds another
        // DELAY_MS, so the first slide comes after about 4 s and later slides about every 2 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Handler was made with no arguments in onCreateView, so it is bound to the main
                // looper. Update therefore changes the pager on the UI thread even though this
                // TimerTask runs on the timer's own thread.
                handler.postDelayed(Update, DELAY_MS);
            }
        }, DELAY_MS, PERIOD_MS);

        showScreenData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The auto-scroll timer belongs to this view; each new view starts its own.
        timer.cancel();
        // The timer must be cancelled before the view goes away, because its tasks keep posting
        // changes to topHeaderHome.
        super.onDestroyView();
    }

    /**
     * Public, so it can be called again to reload. Each call shows the dialog and sends a new
     * request.
     */
    public void showScreenData() {

        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shopfront.example/webservices/homePageAPI.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        // Null when the body is empty or not JSON, which then falls to the else
                        // branch.
                        HomeModel homeModel = ReplyParser.parse(gson, response, HomeModel.class);
                        // Success needs a parsed reply with status "200" and msg "Success",
                        // compared as strings.
                        if (homeModel != null && "200".equals(homeModel.getStatus())
                                && "Success".equals(homeModel.getMsg())) {

                            progressDialog.dismiss();
                            // Each section is filled only when its list is present and non-empty.
                            // A missing section keeps its pager or list unchanged. A present one is
                            // cleared first, so a repeated request (a view made again) replaces
                            // its items instead of appending.
                            if (homeModel.getTopbanners() != null && !homeModel.getTopbanners().isEmpty()) {

                                topBanner.clear();
                                for (HomeTopBanner homeTopBanner : homeModel.getTopbanners()) {
                                    topBanner.add(new HomeTopBanner(homeTopBanner.getImageUrl(), homeTopBanner.getExternalLink()));
                                }
                                // A new adapter each time, with screen name "Home", so a tap on a
                                // top banner opens ProductList with that banner's link.
                                SliderPagerAdapter sliderPagerAdapter = new SliderPagerAdapter(activity, topBanner, "Home");
                                topHeaderHome.setAdapter(sliderPagerAdapter);
                            }

                            // Deal copies keep id, name, image and link, passed positionally to
                            // DealModel.
                            if (homeModel.getPopularDeals() != null && !homeModel.getPopularDeals().isEmpty()) {

                                dealItems.clear();
                                for (DealModel dealModel : homeModel.getPopularDeals()) {
                                    dealItems.add(new DealModel(dealModel.getId(), dealModel.getDealName(),
                                            dealModel.getDealImage(), dealModel.getExternalLink()));
                                }
                                recyclerAdapterHomeDeal.notifyDataSetChanged();
                            }

                            // Each strip copy keeps its name and its product details.
                            if (homeModel.getStripprodetails() != null && !homeModel.getStripprodetails().isEmpty()) {

                                stripprodetailArrayList.clear();
                                for (Stripprodetail stripprodetail : homeModel.getStripprodetails()) {
                                    stripprodetailArrayList.add(new Stripprodetail(stripprodetail.getStripname(),
                                            stripprodetail.getProductdetails()));
                                }
                                mRecyclerAdapterHomeProduct.notifyDataSetChanged();
                            }

                            // The second, third and fourth banner lists follow the same pattern as
                            // the top one, each into its own list and pager, with no auto-scroll.
                            if (homeModel.getSecondBanner() != null && !homeModel.getSecondBanner().isEmpty()) {

                                midBannerItem.clear();
                                for (HomeTopBanner homeMidBanner : homeModel.getSecondBanner()) {
                                    midBannerItem.add(new HomeTopBanner(homeMidBanner.getImageUrl(), homeMidBanner.getExternalLink()));
                                }
                                SliderPagerAdapter mSliderPagerAdapter = new SliderPagerAdapter(activity, midBannerItem, "Home");
                                midBanner.setAdapter(mSliderPagerAdapter);
                            }

                            if (homeModel.getThirdBanner() != null && !homeModel.getThirdBanner().isEmpty()) {

                                bottomBannerItem.clear();
                                for (HomeTopBanner homeThirdBanner : homeModel.getThirdBanner()) {
                                    bottomBannerItem.add(new HomeTopBanner(homeThirdBanner.getImageUrl(), homeThirdBanner.getExternalLink()));
                                }
                                SliderPagerAdapter secondSliderPagerAdapter = new SliderPagerAdapter(activity, bottomBannerItem, "Home");
                                bottomBanner.setAdapter(secondSliderPagerAdapter);
                            }

                            if (homeModel.getFourthBanner() != null && !homeModel.getFourthBanner().isEmpty()) {

                                lastBannerItem.clear();
                                for (HomeTopBanner homeFourthBanner : homeModel.getFourthBanner()) {
                                    lastBannerItem.add(new HomeTopBanner(homeFourthBanner.getImageUrl(), homeFourthBanner.getExternalLink()));
                                }
                                SliderPagerAdapter thirdSliderPagerAdapter = new SliderPagerAdapter(activity, lastBannerItem, "Home");
                                lastBanner.setAdapter(thirdSliderPagerAdapter);
                            }
                        } else {
                            progressDialog.dismiss();
                            // A parsed reply that fails the status test shows the server's msg; an
                            // unparsed reply shows the fixed retry text.
                            Toast.makeText(activity, homeModel != null ? homeModel.getMsg() : "Kindly Try Again.", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed first, so the dialog closes whatever the error type. Errors
                        // that match no branch below are only logged.
                        progressDialog.dismiss();
                        Log.e("Error.Response", "notify onErrorResponse VolleyError " + error.toString());
                        // Checked before NetworkError because in Volley NoConnectionError is a
                        // subclass of it.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(activity, "No Internet Connection, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError TimeoutError" + error.toString());
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(activity, "Network Authentication failed, Try Again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError AuthFailureError" + error.toString());
                        } else if (error instanceof ServerError) {
                            Toast.makeText(activity, "Server Busy, try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ServerError" + error.toString());
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(activity, "It seems you have Network Problem, Please try again.", Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError NetworkError" + error.toString());
                        } else if (error instanceof ParseError) {
                            Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
                            Log.e("Error.Response", "notify onErrorResponse VolleyError ParseError" + error.toString());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Both values are read when Volley builds the body, so the cart id is whatever
                // ParamUtils.BASKET_ID holds at send time.
                params.put("homepage", "homepage");
                params.put("cartid", ParamUtils.BASKET_ID);
                return params;
            }
        };

        //adding the string request to request queue
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }

    // Initialize the view
    private void initViews(View view) {
        lastBanner = (ViewPager) view.findViewById(R.id.lastBanner);
        topHeaderHome = (ViewPager) view.findViewById(R.id.topHeaderHome);
        // Only topHeaderHome and bottomBanner are made focusable, and the three recycler views are
        // not.
        topHeaderHome.setFocusable(true);
        midBanner = (ViewPager) view.findViewById(R.id.midBanner);
        dealRecycler = (RecyclerView) view.findViewById(R.id.dealRecycler);
        dealRecycler.setFocusable(false);
        bestProduct = (RecyclerView) view.findViewById(R.id.bestProduct);
        bestProduct.setFocusable(false);
        bottomBanner = (ViewPager) view.findViewById(R.id.bottomBanner);
        bottomBanner.setFocusable(true);
        bestProductOne = (RecyclerView) view.findViewById(R.id.bestProductOne);
        bestProductOne.setFocusable(false);
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Needs the fragment to be attached. It is called only from onCreateView, where it is.
        Resources r = getResources();
        // Rounds the scaled size, so 5 dp at density 1.5 gives 7.5 and then 8 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of columns the spacing is split over; it must match the grid's span count (3
         * here).
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        private GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Assumes each item fills exactly one span, so the column is the position modulo the
            // span count.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 15 and 3 columns, the left/right insets are 15/5, 10/10 and 5/15.
                // So every gap between neighbours, and each outer edge, is 15. Integer division
                // can leave a pixel off when spacing is not a multiple of the span count, for
                // example spacing 10 gives 7/6 in the middle column.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset. Every item gets a bottom inset, so rows end
                // up one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 15 over 3 columns gives left/right of 0/10, 5/5 and 10/0.
                // The inner gaps are 15 and the outer edges are 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row but the first gets a top inset, so there is no gap above the first row
                // or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
