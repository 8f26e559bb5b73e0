/*
 * Hosts a PaperServiceFragment through FragmentHostActivity.
 */
package com.calnelio.trans.home;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;
import com.calnelio.trans.home.service.PaperServiceFragment;

/**
 * The paper-service page: hosts PaperServiceFragment.
 */
public class HPaperActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new PaperServiceFragment();
    }
}
