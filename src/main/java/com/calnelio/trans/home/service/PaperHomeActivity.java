/*
 * Hosts a PaperHomeFragment through FragmentHostActivity.
 */
package com.calnelio.trans.home.service;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The three masters: hosts PaperHomeFragment.
 */
public class PaperHomeActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new PaperHomeFragment();
    }
}
