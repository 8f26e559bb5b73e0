/*
 * Pager adapter for three search tabs with fixed titles. Only the second tab gets a list fragment
 * built for the search keyword; the first and third tabs get a plain Fragment. Returning
 * POSITION_NONE makes the pager rebuild its pages on each notifyDataSetChanged call.
 */
package com.calnelio.trans.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calnelio.trans.discovery.OverviewListFragment;

import java.util.Arrays;
import java.util.List;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private String keyword;
    private final List<String> tabTitles = Arrays.asList("热门文献", "热门综述", "其他推荐");


    public SearchPagerAdapter(FragmentManager fm, String keyword) {
        // With this behavior only the visible fragment reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.keyword = keyword;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Fragment();
            case 1:
                return OverviewListFragment.newInstance("from_search", this.keyword);
            case 2:
                return new Fragment();
            default:
        }
        // Reached only for positions outside 0 to 2, which the pager does not request while
        // getCount is 3.
        return null;
    }

    @Override
    public int getCount() {
        return this.tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
