/*
 * Hosts a PPTTemplateFragment through FragmentHostActivity.
 */
package com.calnelio.trans.mall;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The PPT templates: hosts PPTTemplateFragment.
 */
public class PPTTemplateActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new PPTTemplateFragment();
    }
}
