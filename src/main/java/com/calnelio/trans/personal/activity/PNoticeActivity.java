/*
 * Screen that supplies only the base class hooks: its class name as request tag and itself as
 * context.
 */
package com.calnelio.trans.personal.activity;

import android.content.Context;

import com.calnelio.trans.base.BaseActivity;

public class PNoticeActivity extends BaseActivity {

    @Override
    public String getRequestTag(){
        return PNoticeActivity.class.getName();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
