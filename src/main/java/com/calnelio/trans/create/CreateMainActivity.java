/*
 * Tab-based activity that returns itself as its context and its class name as its request tag.
 */
package com.calnelio.trans.create;

import android.content.Context;

import com.calnelio.trans.base.BaseTabActivity;

public class CreateMainActivity extends BaseTabActivity{

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getRequestTag() {
        return  CreateMainActivity.class.getName();
    }
}
