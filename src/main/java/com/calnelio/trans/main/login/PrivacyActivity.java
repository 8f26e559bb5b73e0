/*
 * Shows the privacy policy in a WebView, choosing between a general page and a company page by the
 * role CommonUtil reports. Links tapped inside the page open in the same WebView, and each resume
 * sends a page-view event.
 */
package com.calnelio.trans.main.login;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.util.CommonUtil;

public class PrivacyActivity extends BaseActivity {



    WebView privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        logLocal("privacy start ");

        initViews();
    }

    public void initViews(){
        privacy = findViewById(R.id.privacy);
        logLocal("channel is "+ CommonUtil.getChannel(PrivacyActivity.this));
        // Default page, replaced by the company version when isCompanyRole returns true.
        String url = "http://www.app-host.example/trans/user/privacy.html";
        if(CommonUtil.isCompanyRole(PrivacyActivity.this)){
            url = "http://www.app-host.example/trans/user/privacy_company.html";
        }
        privacy.loadUrl(url);

        privacy.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);

                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        logWithoutDeviceId("pv_ps_privacy");
    }

    @Override
    public String getRequestTag() {
        // Tag that identifies this screen's requests to the base activity.
        return PrivacyActivity.class.getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the activity itself as the Context for callers of getContext.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
