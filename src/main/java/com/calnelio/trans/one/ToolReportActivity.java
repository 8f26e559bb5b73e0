/*
 * Hosts a ToolReportListFragment through FragmentHostActivity.
 */
package com.calnelio.trans.one;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * My check reports: hosts ToolReportListFragment.
 */
public class ToolReportActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new ToolReportListFragment();
    }
}
