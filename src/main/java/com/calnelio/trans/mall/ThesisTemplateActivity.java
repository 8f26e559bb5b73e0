/*
 * Hosts a ThesisTemplateFragment through FragmentHostActivity.
 */
package com.calnelio.trans.mall;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The thesis templates: hosts ThesisTemplateFragment.
 */
public class ThesisTemplateActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new ThesisTemplateFragment();
    }
}
