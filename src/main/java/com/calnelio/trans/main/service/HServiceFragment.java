/*
 * Builds the contact-support screen. It inflates the layout, shows the host's action bar, and
 * connects four clickable rows and an embedded web view. Every row shares one click listener that
 * switches on the view id. Three rows load the same constant URL into the web view, and the fourth
 * row starts ServiceActivity. Resume logs a page-view label, and destroy cancels Volley requests
 * tagged with the class name.
 */
package com.calnelio.trans.main.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseInputFragment;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.customview.CustomWebView;

/**
 * 联系客服
 */
public class HServiceFragment extends BaseInputFragment {
    private LinearLayout paperContact;//毕业论文
    private LinearLayout journalContact;//期刊论文
    private LinearLayout educationContact;//其他论文
    private LinearLayout serviceContact;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.nai_service, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // initViews looks up every child through rootView, so it must run after the inflate above.
        initViews();
        return rootView;
    }

    LinearLayout[] rls;
    CustomWebView webView;

    @Override
    public void initViews() {
        paperContact = rootView.findViewById(R.id.paperContact);
        journalContact = rootView.findViewById(R.id.journalContact);
        educationContact = rootView.findViewById(R.id.educationContact);
        serviceContact = rootView.findViewById(R.id.serviceContact);

        // The array order does not affect dispatch, because the shared listener picks a branch by
        // view id, not by index.
        rls = new LinearLayout[]{paperContact, journalContact, educationContact, serviceContact};
        for (int i = 0; i < rls.length; i++) {
            rls[i].setOnClickListener(listener);
        }
        webView = rootView.findViewById(R.id.webView);
        // With caching off, each row tap fetches the page again from the network, and JavaScript
        // is enabled for that page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first three cases differ only in the label passed to log. An id outside these
            // four cases does nothing.
            switch (v.getId()) {
                case R.id.paperContact:
                    webView.loadUrl(Constant.URL_WECHAT);
                    log("联系客服-毕业论文");
                    break;
                case R.id.journalContact:
                    webView.loadUrl(Constant.URL_WECHAT);
                    log("联系客服-期刊论文");
                    break;
                case R.id.educationContact:
                    webView.loadUrl(Constant.URL_WECHAT);
                    log("联系客服-其他论文");
                    break;
                case R.id.serviceContact:
                    Intent intent = new Intent(getActivity(), ServiceActivity.class);
                    startActivity(intent);
                    log("联系客服-xxxx");
                    break;
            }
        }
    };

    @Override
    public String getRequestTag() {
        return HServiceFragment.class.getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs on every resume, so coming back to this screen records another page view.
        log("pv_ps_我的tab");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any Volley requests still queued under this fragment's tag, so none of them finish
        // after the fragment is gone.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }
}
