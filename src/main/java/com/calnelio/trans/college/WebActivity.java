/*
 * Shows one web page in a WebView, taking its address and options from the starting Intent.
 * onCreate sets the layout and an optional title, then initViews picks the URL, falling back to
 * Constant.URL_NOTICE_WEB when the extra is blank. It can also switch on fit-to-screen rendering,
 * and it loads the page with caching off. onResume passes an optional log text from the Intent to
 * the inherited log method.
 */
package com.calnelio.trans.college;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.util.Constant;

import org.apache.commons.lang.StringUtils;

public class WebActivity extends BaseActivity {

    /**
     * Intent extra key; fit-to-screen mode applies only when its value equals ISOVERVIEWMODE_ON
     * exactly, so any other value or a missing extra keeps default rendering.
     */
    public static String ISOVERVIEWMODE = "isOverviewMode";

    public static String ISOVERVIEWMODE_ON = "on";
    WebView notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);

        String title = getIntent().getStringExtra("title");
        if (StringUtils.isNotBlank(title))
            setTitle(title);
        initViews();
    }

    public void initViews() {

        String url = getIntent().getStringExtra(Constant.WEB_CONTENT_URL);
        logLocal("WebActivity: WEB_CONTENT_URL " +  url);
        if (StringUtils.isBlank(url)) {
             url = Constant.URL_NOTICE_WEB;
        }

        notice = findViewById(R.id.notice);
        String isOverviewMode = getIntent().getStringExtra(ISOVERVIEWMODE);
        if (ISOVERVIEWMODE_ON.equals(isOverviewMode)) {
            notice.getSettings().setLoadWithOverviewMode(true);
            notice.getSettings().setUseWideViewPort(true);
            notice.getSettings().setJavaScriptEnabled(true);
            // An initial scale of 1 asks for the smallest zoom, so with overview mode and a wide
            // viewport the page opens zoomed out to its full width.
            notice.setInitialScale(1);
        }

        // Every load goes to the network instead of the WebView cache, so the page is always
        // current.
        notice.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        notice.loadUrl(url);
        // Without this client, links clicked inside the page could leave this activity for another
        // app.
        notice.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                // 如果不需要其他对点击链接事件的处理返回true,否则返回false
                return true;
            }
        });
    }

    @Override
    public String getRequestTag() {

        return WebActivity.class.getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The text is logged again on every resume, not only on the first display.
        String log = getIntent().getStringExtra(Constant.LOG_INFO);
        if (StringUtils.isNotBlank(log)) {
            log(log);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public Context getContext() {

        return this;
    }
}
