/*
 * Hosts a ResumeTemplateFragment through FragmentHostActivity.
 */
package com.calnelio.trans.mall;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;

/**
 * The resume templates: hosts ResumeTemplateFragment.
 */
public class ResumeTemplateActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new ResumeTemplateFragment();
    }
}
