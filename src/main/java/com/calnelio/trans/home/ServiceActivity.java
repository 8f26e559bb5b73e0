/*
 * Shows a plain service screen from the tool_service layout: on creation it passes its single
 * image view to the inherited initWechatImageView, and on every resume it logs a fixed tag.
 */
package com.calnelio.trans.home;

import android.os.Bundle;
import android.widget.ImageView;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;

public class ServiceActivity extends BaseCreateActivity {

	ImageView wechatIV;

	public String getRequestTag() {
		return ServiceActivity.class.getName();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_service);

		wechatIV = findViewById(R.id.wechatIV);
		initWechatImageView(wechatIV);
	}
 
	public void onResume() {
		super.onResume();
		log("pv_ps_我的_客服");
	}
	
	public void onPause() {
		super.onPause();
	}
 
}
