/*
 * Pager adapter that builds each page by instantiating the fragment class at the same index, with
 * its title taken from the parallel titles array.
 */
package com.calnelio.trans.base;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CommonViewPagerAdapter extends FragmentPagerAdapter {
    Class[] fragments = new Class[]{};
    String[] titles = new String[]{};

    public CommonViewPagerAdapter(FragmentManager fm, Class[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // Needs a public no-argument constructor; on any failure the error is logged and null
            // is returned.
            fragment = (Fragment) fragments[position].newInstance();
        } catch (Exception e) {
            Log.i("sjl", "初始化fragment失败");
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so fragments must be at least as long.
        return titles.length;
    }
}
