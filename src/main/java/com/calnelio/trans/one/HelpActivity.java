/*
 * Puts Constant.URL_HELP_WEB into the launching intent's WEB_CONTENT_URL extra before calling
 * WebActivity's onCreate, so the inherited code finds it there.
 */
package com.calnelio.trans.one;

import android.os.Bundle;

import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.util.Constant;

/**
 * The 帮助 page (Constant.URL_HELP_WEB), shown by WebActivity's code.
 */
public class HelpActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(Constant.WEB_CONTENT_URL, Constant.URL_HELP_WEB);
        super.onCreate(savedInstanceState);
    }
}
