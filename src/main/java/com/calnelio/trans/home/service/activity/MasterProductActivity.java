package com.calnelio.trans.home.service.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.ImageUtil;

/**
 * 加载微信公众号
 */
public class MasterProductActivity extends BaseActivity {

	ImageView introduceImage01;
	ImageView introduceImage02;
	ImageView introduceImage03;
	Button contact;

	public String getRequestTag() {
		return MasterProductActivity.class.getName();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_master_introduce);

		initViews();
	}

	public void initViews() {

		introduceImage01 = findViewById(R.id.introduceImage01);
		introduceImage02 = findViewById(R.id.introduceImage02);
		introduceImage03 = findViewById(R.id.introduceImage03);

		ImageUtil.handleImageView(getContext(), Constant.URL_MASTER_01, introduceImage01);
		ImageUtil.handleImageView(getContext(), Constant.URL_MASTER_02, introduceImage02);
		ImageUtil.handleImageView(getContext(), Constant.URL_MASTER_03, introduceImage03);

		// This is declared final so that the click listener below can capture it.
		final WebView webView = findViewById(R.id.webView);
		//不启用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//启用js功能
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String url = "";
				// On API 21 and above, the target URL comes from the request's Uri; otherwise the
				// request's toString is used as the URL.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					url = request.getUrl().toString();
					logLocal("高版本兼容过程....");
				} else
				{
					url = request.toString();
					logLocal("低版本兼容过程....");
				}
				// Returning true marks the navigation as handled here; returning false lets the
				// WebView load the URL.
				if (url.startsWith("weixin://"))
				{
					openWeixinApp(url);
					return true;
				}
				return false;
			}

			// Android 5 and 6 call this overload only.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("weixin://"))
				{
					openWeixinApp(url);
					return true;
				}
				return false;
			}
		});

		contact = findViewById(R.id.contact);
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logLocal("即将加载..." + Constant.URL_WECHAT);
				//加载接口
				webView.loadUrl(Constant.URL_WECHAT);
			}
		});

	}

	/**
	 * Returns the activity itself, which is used as the Context for the ImageUtil calls above.
	 */
	public Context getContext() {
		return this;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void onResume() {
		super.onResume();
	}
	
	public void onPause() {
		super.onPause();
	}

}
