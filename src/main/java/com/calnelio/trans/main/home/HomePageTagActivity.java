/*
 * Hosts a HomePageTagFragment through FragmentHostActivity.
 */
package com.calnelio.trans.main.home;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The AI tools: hosts HomePageTagFragment.
 */
public class HomePageTagActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new HomePageTagFragment();
    }
}
