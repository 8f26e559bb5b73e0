/*
 * Hosts a ToolMainFragment through FragmentHostActivity.
 */
package com.calnelio.trans.one;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The check tools: hosts ToolMainFragment.
 */
public class ToolMainActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new ToolMainFragment();
    }
}
