/*
 * Shows a support page from the tool_service layout. After setContentView it finds the image view
 * and passes it to the inherited initWechatImageView, then logs a page-view label on each resume.
 */
package com.calnelio.trans.main.service;

import android.os.Bundle;
import android.widget.ImageView;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;

public class ServiceActivity extends BaseCreateActivity {
    @Override
    public String getRequestTag() {
        return ServiceActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_service);
        // The lookup must follow setContentView, or findViewById returns null.
        wechatIV = findViewById(R.id.wechatIV);
        initWechatImageView(wechatIV);
    }

    ImageView wechatIV;

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_我的_客服");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
