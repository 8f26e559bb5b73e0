/*
 * Hosts a PaperFragment through FragmentHostActivity.
 */
package com.calnelio.trans.mall;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The paper majors: hosts PaperFragment.
 */
public class PaperActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new PaperFragment();
    }
}
