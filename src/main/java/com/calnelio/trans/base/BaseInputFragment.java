package com.calnelio.trans.base;

import android.os.Bundle;
import android.view.View;

/**
 * A fragment whose views are set up by initViews() once its view exists.
 */
public abstract class BaseInputFragment extends BaseFragment {

    public abstract void initViews();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
