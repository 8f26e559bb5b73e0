/*
 * Hosts an HSeniorListFragment through FragmentHostActivity.
 */
package com.calnelio.trans.home;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The daily list: hosts HSeniorListFragment.
 */
public class HSeniorListActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new HSeniorListFragment();
    }
}
