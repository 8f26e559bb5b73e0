/*
 * Shows the user statement in a WebView from the webview layout, loading the company version when
 * CommonUtil reports a company role. Links tapped inside the page load in the same WebView, and
 * each resume sends a page-view event.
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

public class StatementActivity extends BaseActivity {

    WebView statement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        logWithoutDeviceId("pv_ps_statment");
    }

    public void initViews(){
        // Default page, replaced by the company version when isCompanyRole returns true.
        String url = "http://www.app-host.example/trans/user/statement.html";
        if(CommonUtil.isCompanyRole(StatementActivity.this)){
            url = "http://www.app-host.example/trans/user/statement_company.html";
        }
        // The webview layout must contain R.id.statement, or findViewById returns null and the
        // loadUrl call below throws NullPointerException.
        statement = findViewById(R.id.statement);
        statement.loadUrl(url);

        statement.setWebViewClient(new WebViewClient()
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
    public String getRequestTag() {
        return StatementActivity.class.getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContext() {
        // Supplies the activity itself as the Context for callers of getContext.
        return this;
    }
}
