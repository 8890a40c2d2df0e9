/*
 * Supplies ViewPager pages. Each page is an inflated slider layout showing one banner image, which
 * Glide loads, with a progress bar that is hidden once the load ends either way. Tapping the image
 * acts on that banner's external link according to screenName. On "Home" it stores the link in the
 * static ParamUtils.productCategory and opens ProductList. On "ProductList" it passes the link to
 * the hosting ProductList. instantiateItem adds each page to the container and returns the view
 * itself as the page key, which isViewFromObject compares by identity and destroyItem removes.
 */
package com.brivevio.mazbox.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivevio.mazbox.R;
import com.brivevio.mazbox.activity.ProductList;
import com.brivevio.mazbox.model.client.HomeTopBanner;
import com.brivevio.mazbox.utils.ParamUtils;

import java.util.ArrayList;

/**
 * Pager adapter with one banner image per page; what a tap does depends on the screen named by
 * screenName.
 */
public class SliderPagerAdapter extends PagerAdapter {

    /**
     * Used to inflate pages, start Glide loads and launch activities. When screenName is
     * "ProductList", the click handler casts it to ProductList.
     */
    private Context mContext;
    /**
     * Stored by reference and read directly by getCount and instantiateItem, so the caller's list
     * decides the page count.
     */
    private ArrayList<HomeTopBanner> image_arrayList;
    /**
     * Compared case-sensitively with "Home" and "ProductList". Null or any other value makes a tap
     * do nothing.
     */
    private String screenName;

    public SliderPagerAdapter(Context mContext, ArrayList<HomeTopBanner> image_arrayList, String screenName) {
        this.mContext = mContext;
        this.image_arrayList = image_arrayList;
        this.screenName = screenName;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // attachToRoot is false because the page is added to the container explicitly just before
        // returning.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_slider, container, false);

        final ImageView im_slider = (ImageView) view.findViewById(R.id.im_slider);
        final ProgressBar bannerProgress = (ProgressBar) view.findViewById(R.id.bannerProgress);
        HomeTopBanner homeTopBanner = image_arrayList.get(position);

        // Both callbacks return false, so Glide still handles the result on the target itself;
        // they only hide the spinner.
        Glide.with(mContext).load(homeTopBanner.getImageUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        bannerProgress.setVisibility(View.GONE);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        bannerProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(im_slider);

        im_slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For example, with "Home" a tap stores this banner's link and then starts
                // ProductList, which can read it from ParamUtils.
                if (screenName != null && screenName.equals("Home")) {
                    ParamUtils.productCategory = homeTopBanner.getExternalLink();
                    Intent intent = new Intent(mContext, ProductList.class);
                    mContext.startActivity(intent);
                } else if (screenName != null && screenName.equals("ProductList")) {
                    ((ProductList) mContext).callProductListData(homeTopBanner.getExternalLink());
                }
            }
        });
        // The adapter must add the page itself. The returned view is the key passed back to
        // isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // One page per banner; an empty list gives a pager with no pages.
        return image_arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
