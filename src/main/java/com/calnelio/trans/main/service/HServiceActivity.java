/*
 * Hosts an HServiceFragment through FragmentHostActivity.
 */
package com.calnelio.trans.main.service;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * Contact service: hosts HServiceFragment.
 */
public class HServiceActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new HServiceFragment();
    }
}
