/*
 * Hosts an HPersonalFragment through FragmentHostActivity.
 */
package com.calnelio.trans.home;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * Personal info: hosts HPersonalFragment.
 */
public class HPersonInfoActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new HPersonalFragment();
    }
}
