/*
 * Hosts a DiscoveryFragment through FragmentHostActivity.
 */
package com.calnelio.trans.discovery;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The discovery tabs: hosts DiscoveryFragment.
 */
public class DiscoveryActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new DiscoveryFragment();
    }
}
