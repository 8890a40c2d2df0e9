/*
 * Inflates a layout holding a TabLayout and a ViewPager and fills the pager with a two-page
 * adapter. It then links the tabs to the pager, so each tab is labelled by the adapter's page
 * title and switches to its page.
 */
package com.brivevio.mazbox.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivevio.mazbox.R;

/**
 * The home screen's tabs: "Home" and "Categories", each page its own fragment.
 */
public class TabFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public TabFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Child fragment manager, so the pages belong to this fragment and go with it.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // Builds one tab per adapter page, labelled by getPageTitle; the adapter is already set,
        // so the tabs exist as soon as the view returns.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    /**
     * Static, so it holds no reference to the enclosing fragment; FragmentPagerAdapter calls
     * getItem only for a page it has not yet created and keeps that fragment afterwards.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives Home and any other position gives Categories; getCount limits
            // positions to 0 and 1.
            if (position == 0) {
                return new Home();
            }
            return new Categories();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Home" : "Categories";
        }
    }
}
