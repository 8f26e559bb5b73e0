/*
 * Shows a four-tab pager for the discovery section. Only position 1 holds real content, an
 * OverviewListFragment; positions 0, 2 and 3 are empty Fragment instances. Tab labels come from
 * getPageTitle. A page view is logged on each resume, and on destroy any Volley requests tagged
 * with the class name are cancelled.
 */
package com.calnelio.trans.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.util.VolleyUtils;

public class DiscoveryFragment extends BaseFragment {

    LinearLayout tips;

    @Override
    public String getRequestTag() {
        return DiscoveryFragment.class.getName();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pages are nested inside this fragment, so the adapter is given the child fragment
        // manager rather than the activity's.
        View view = inflater.inflate(R.layout.download, container, false);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        final ViewPager viewPager = view.findViewById(R.id.view_pager);


        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // Builds one tab per adapter page and takes each tab's label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests whose tag equals getRequestTag(), so other screens' requests keep
        // running.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_看一看(文献)tab");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are not in numeric order here; position 1 is the only one backed by a list
            // screen.
            switch (position) {
                case 1:
                    return new OverviewListFragment();
                case 0:
                    return new Fragment();
                case 2:
                    return new Fragment();
                case 3:
                    return new Fragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {

            // Must match the cases in getItem and getPageTitle; any position outside 0 to 3 would
            // get a null fragment and title.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return "文献综述(现状)";
                case 0:
                    return "参考文献";
                case 2:
                    return "查重攻略";
                case 3:
                    return "降重技巧";
                default:
                    return null;
            }
        }
    }


}
