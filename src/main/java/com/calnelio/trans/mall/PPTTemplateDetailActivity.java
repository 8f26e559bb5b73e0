/*
 * Shows one PPT template's details and lets the user download it. onCreate reads the templateId
 * extra and sends a tagged GET request to the view URL. The reply reaches handleResonse, which
 * stores the parsed map in details and fills the text views and the preview image. The download
 * button's listener reads details, so its behaviour depends on whether that reply has arrived:
 * before then, or when there is no downloadUrl, it opens a web page; otherwise it starts a
 * download and records the download id and file name locally. onDestroy cancels pending requests
 * by the same tag.
 */
package com.calnelio.trans.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.Map;

public class PPTTemplateDetailActivity extends BaseActivity{

	public LinearLayout download;
	/**
	 * Stays null until handleResonse runs; a reply that fails to parse sets it back to null. The
	 * download click listener reads it.
	 */
	private Map<String, Object> details;


	@Override
	public String getRequestTag() {
		// The same tag is set on the request in initDetail and passed to cancelAll in onDestroy,
		// so the two must match.
		return PPTTemplateDetailActivity.class.getName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppt_template_detail);
		initDetail();
		initButton();
	}

	public void initDetail() {
		Bundle bundle = getIntent().getExtras();
		// Requires the starting intent to carry extras with a "templateId" string;
		// PPTTemplateFragment puts it there when a grid item is tapped.
		String templateId = bundle.getString("templateId");
		
		BaseResponseListener responseListener = new BaseResponseListener();
	
		// The id is appended straight to PPT_VIEW_URL, so PPT_VIEW_URL must end where the id
		// belongs.
		CustomRequest req = new CustomRequest(getContext(),responseListener, responseListener ,null, Constant.PPT_VIEW_URL + templateId, Request.Method.GET);
		req.setTag(getRequestTag());
		VolleyUtils.getRequestQueue(getContext()).add(req); 
	}
	
	public void initButton() {
		download = findViewById(R.id.download);
		
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object downloadUrl = details == null ? null : details.get("downloadUrl");
				// Without details or a downloadUrl, nothing is downloaded. A web page opens instead,
				// at the locally configured URL or the built-in default.
				if(downloadUrl == null){
					Intent intent=new Intent(getContext(), WebActivity.class);
					intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_free_download_click_url","http://www.app-site.example/download/default.html"));
					intent.putExtra(Constant.LOG_INFO,"pv_ps_下载缺省页(wv)");
					intent.putExtra("title","如需帮助，请联系客服");
					startActivity(intent);
					return;
				}
				String url =downloadUrl.toString();
				Toast.makeText(getContext(), "下载中，进度请查看通知栏！", Toast.LENGTH_SHORT).show();
				// The file name suffix is the first five characters of describe, or the current
				// time in milliseconds when describe is absent. For example, describe "Business
				// report" gives "Busin" and a file name ending in "-Busin.pptx".
				String describeStr = null;
				if (details.get("describe") != null) {
					describeStr = details.get("describe").toString();

					if(describeStr.length() > 5){
						describeStr = describeStr.substring(0, 5);
					}
				}else{
					describeStr = String.valueOf(System.currentTimeMillis());
				}

				String fileName = "论文帮-PPT模板-" + describeStr + ".pptx";
				long fileId = CommonUtil.downloadFile(getContext(), url, fileName);

				// These keys are overwritten on each download, so they only ever hold the most
				// recent one.
				writeToLocal("downloadId",String.valueOf(fileId));
				writeToLocal("downloadFileName",fileName);
				logLocal("开始下载，downloadId is" + fileId +"fileName:" + fileName);
				// Disabling the button stops a second click from starting another download. The
				// grey background is set separately because setEnabled does not change the colour.
				download.setEnabled(false);
				setLinearLayoutStatus(false,download);
			}
		});
	}

	/**
	 * Changes only the background colour; the caller must set the enabled state itself.
	 */
	public void setLinearLayoutStatus(boolean enable,LinearLayout linearLayout){
		if(enable){
			linearLayout.setBackgroundColor(getResources().getColor(R.color.color_theme));
		}else{
			linearLayout.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		log("pv_ps_ppt_详情页");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyUtils.getRequestQueue(getContext()).cancelAll(getRequestTag());
	}

	@Override
	public void handleResonse(Map<String, Object> result) {
		// The field is assigned before the null check, so a bad reply also clears any earlier
		// details and sends later download clicks down the web page path.
		details = RequestUtil.parseResponseForDataMap(result);
		if (details == null) {
			logLocal("网络返回数据异常，res is null");
			return;
		}
		TextView createTime = findViewById(R.id.createTime);
		TextView pageSize = findViewById(R.id.pageSize);
		TextView describe = findViewById(R.id.describe);

		TextView[] texts = {createTime,pageSize,describe};
		String[] textKeys = {"createTime","pageSize","describe"};
		// texts[i] is filled from textKeys[i], so the two arrays must keep the same order and
		// length. A missing key leaves that view's layout text in place.
		for(int i = 0 ; i < texts.length ; i++){
			if (details.get(textKeys[i]) != null) {
				Object temp = details.get(textKeys[i]);
				if(temp != null){
					texts[i].setText(temp.toString());
				}
			}
		}
		
		ImageView itemImage = findViewById(R.id.itemImage);
		// Glide shows image_loading while the image loads and imagefaile if loading fails.
		Glide.with(getContext())
			.load(details.get("imageUrl").toString())
			.placeholder(R.drawable.image_loading)
			.error(R.drawable.imagefaile)
			.into(itemImage);
		
		
	}

	@Override
	public Context getContext() {
		return PPTTemplateDetailActivity.this;
	}


}
