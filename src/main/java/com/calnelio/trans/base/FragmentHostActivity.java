/*
 * Inflates R.layout.fragment_host and places the fragment from createFragment into
 * R.id.fragmentContainer. Subclasses only choose the fragment.
 */
package com.calnelio.trans.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.R;

/**
 * A screen that shows one fragment.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    /**
     * Called only when the screen is created fresh, not after a recreation.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_host);
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, createFragment()).commit();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getRequestTag() {
        return getClass().getName();
    }
}
