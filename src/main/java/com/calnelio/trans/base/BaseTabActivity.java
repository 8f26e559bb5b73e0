/*
 * Builds its layout in code: a TabLayout above a full-height ViewPager inside a vertical
 * LinearLayout. Pages come from the getFragments and getTitles overrides, handed to
 * CommonViewPagerAdapter. setupWithViewPager then creates one tab per adapter page.
 */
package com.calnelio.trans.base;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A screen of tabs over a ViewPager, paged by CommonViewPagerAdapter over the fragment classes and
 * titles that a subclass supplies.
 */
public abstract class BaseTabActivity extends BaseActivity {

    /**
     * Both arrays default to empty. A subclass overrides the two together, since they go to the
     * adapter as a pair.
     */
    public Class[] getFragments() {
        return new Class[]{};
    }

    public String[] getTitles() {
        return new String[]{};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(this);
        ViewPager viewPager = new ViewPager(this);
        // A ViewPager needs a view id for the fragment manager to attach its page fragments to,
        // and a view built in code has none until one is given.
        viewPager.setId(android.view.View.generateViewId());
        root.addView(tabLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(viewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);
        viewPager.setAdapter(new CommonViewPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles()));
        tabLayout.setupWithViewPager(viewPager);
    }
}
