/*
 * Hosts a ToolReportListFragmentBak through FragmentHostActivity.
 */
package com.calnelio.trans.one;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The older report list: hosts ToolReportListFragmentBak.
 */
public class ToolReportListActivityBak extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new ToolReportListFragmentBak();
    }
}
