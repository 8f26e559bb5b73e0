/*
 * Shows search results as swipeable tabs. onCreate inflates the layout and gives its ViewPager a
 * SearchPagerAdapter built with the keyword from the starting intent. It then links the TabLayout
 * to that pager.
 */
package com.calnelio.trans.search;

import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.util.Constant;
import com.google.android.material.tabs.TabLayout;

/**
 * The search result tabs: shows SearchPagerAdapter for the keyword in the extra Constant.KEYWORD.
 */
public class SearchPagerActivity extends BaseActivity {

    @Override
    public String getRequestTag() {
        return SearchPagerActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.download);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The keyword is null when the intent has no Constant.KEYWORD extra, and it is passed on
        // unchecked.
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(),
                getIntent().getStringExtra(Constant.KEYWORD)));
        // This must follow setAdapter, because the tabs are built from the adapter's pages and
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public Context getContext() {
        return SearchPagerActivity.this;
    }
}
