/*
 * Shows the title from the intent at once, then GETs the article by its id. BaseResponseListener
 * passes a successful reply to handleResonse, which fills the title, author, creation time and
 * content views from the reply's data map. Failures only toast, and the screen keeps what it
 * already shows.
 */
package com.calnelio.trans.home;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.Map;

/**
 * One article, by the "id" extra, titled by the "arttitle" extra.
 */
public class ArticleDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail);
        String title = getIntent().getStringExtra(Constant.ARTTITLE);
        // The title appears in both the bar and the title view before the reply arrives.
        setTitle(title);
        ((TextView) findViewById(R.id.title)).setText(title);

        BaseResponseListener listener = new BaseResponseListener();
        String url = Constant.URL_BASE + Constant.ARTICLE_DETAIL + Constant.ID + Constant.URL_EQUAL
                + getIntent().getStringExtra(Constant.ID);
        CustomRequest request = new CustomRequest(this, listener, listener, null, url, Request.Method.GET);
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(this).add(request);
    }

    @Override
    public void handleResonse(Map<String, Object> response) {
        // When this yields null the method returns, and the views keep their current text.
        Map<String, Object> article = RequestUtil.parseResponseForDataMap(response);
        if (article == null) {
            return;
        }
        // The two arrays are parallel: index i of views shows field i. For example, index 2 puts
        // CREATETIME into R.id.createTime.
        int[] views = {R.id.title, R.id.author, R.id.createTime, R.id.content};
        String[] fields = {Constant.TITLE, Constant.AUTHOR, Constant.CREATETIME, Constant.CONTENT};
        for (int i = 0; i < views.length; i++) {
            Object value = article.get(fields[i]);
            // A field missing from the reply leaves its view unchanged.
            if (value != null) {
                ((TextView) findViewById(views[i])).setText(value.toString());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a page view on every resume.
        log(Constant.PV_PS_CONTENT_DETAIl);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getRequestTag() {
        return ArticleDetailActivity.class.getName();
    }
}
