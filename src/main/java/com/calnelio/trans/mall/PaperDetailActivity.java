/*
 * Shows the details of one paper together with the user's locally stored balance, plus two buttons
 * that each open a web page. onCreate sends a GET request for the paper named by the paperId
 * extra, wires the recharge and download buttons, and fills in the balance. The reply reaches
 * handleResonse, which fills the text fields and, when the status equals the sold-out string,
 * greys out and disables download. handleResonse uses the download field set in initButton. This
 * works because Volley delivers replies on the main thread, after onCreate has returned.
 */
package com.calnelio.trans.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.Map;

public class PaperDetailActivity extends BaseActivity{

	public TextView balance ;
	public LinearLayout download;
	public TextView recharge;

	@Override
	public String getRequestTag() {
		return PaperDetailActivity.class.getName();
	}


	public void initPaperDetail() {
		Bundle bundle = getIntent().getExtras();
		// Requires the starting intent to carry extras with a "paperId" string.
		String paperId = bundle.getString("paperId");
		
		BaseResponseListener responseListener = new BaseResponseListener();
	
		// For example, paperId "17" requests URL_BASE + "v2/paper/view/17".
		CustomRequest req = new CustomRequest(getContext(),
				responseListener, responseListener ,null, Constant.URL_BASE + "v2/paper/view/" + paperId, Request.Method.GET);
		VolleyUtils.getRequestQueue(getContext()).add(req); 
	}
	
	public void initButton() {
		download = findViewById(R.id.download);
		recharge = findViewById(R.id.recharge);
		recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getContext(), WebActivity.class);
				intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_thesis_recharge_promotion_click_url","http://www.app-site.example/promotion/recharge.html"));
				intent.putExtra(Constant.LOG_INFO,"pv_ps_立即去充值_活动详情页(wv)");
				intent.putExtra("title","充值活动");
				startActivity(intent);
			}
		});
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click opens a web page at the locally configured URL, or at the built-in
				// default when none is stored.
				Intent intent=new Intent(getContext(), WebActivity.class);
				intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_paper_balance_not_enough_click_url","http://www.app-site.example/mall/paper/balanceNotEnough.html"));
				intent.putExtra(Constant.LOG_INFO,"pv_ps_成稿_积分余额不足提示页(wv)");
				intent.putExtra("title","积分余额不足");
				startActivity(intent);
			}
		});
	}
	
	public void initBalance() {
		balance = findViewById(R.id.balance);
		// Shows "-" when no balance has been stored locally.
		balance.setText(readFromLocal("balance", "-"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_detail);
		initPaperDetail();
		initButton();
		initBalance();
	}

	@Override
	public void onResume() {
		super.onResume();
		log("pv_ps_原创成稿_详情页");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void handleResonse(Map<String, Object> result) {
		Map<String, Object> paperDetails = RequestUtil.parseResponseForDataMap(result);
		if (paperDetails == null) {
			logLocal("网络返回数据异常，res is null");
			return;
		}
		TextView wordsNum = findViewById(R.id.wordsNum);
		TextView repetition = findViewById(R.id.repetition);
		TextView major = findViewById(R.id.major);
		TextView price = findViewById(R.id.price);
		TextView title = findViewById(R.id.title);
		TextView businessStatus = findViewById(R.id.businessStatus);
		TextView paperLogo = findViewById(R.id.paperLogo);
		TextView paperUser = findViewById(R.id.paperUser);
		TextView paperInstruction = findViewById(R.id.paperInstruction);
		TextView paperContent = findViewById(R.id.paperContent);
		TextView priceDescribe = findViewById(R.id.priceDescribe);

		if (paperDetails.get("price") != null) {
			// For example, a price of 30 gives "(需30" followed by the points string and ")".
			priceDescribe.setText("(需" + paperDetails.get("price").toString() + getString(R.string.points) +")");
		}
		if (paperDetails.get("businessStatus") != null) {
			String status = paperDetails.get("businessStatus").toString();
			businessStatus.setText(status);
			// This is an exact string match against R.string.soldOut. Any other status is shown in
			// its normal colour and leaves download enabled.
			if (status.equals(getString(R.string.soldOut))) {
				businessStatus.setTextColor(getResources().getColor(android.R.color.darker_gray));
				download.setEnabled(false);
				download.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
			}
		}
		
		// texts[i] is filled from tempKeys[i], so the two arrays must stay aligned. Note that the
		// repetition view shows "reductionDes" and the major view shows "majorName".
		TextView[] texts = {wordsNum,major,title,repetition,price,paperLogo,paperUser,paperInstruction,paperContent};
		String[] tempKeys = {"wordsNum","majorName","title","reductionDes","price","paperLogo","paperUser","paperInstruction","paperContent"};

		for(int i = 0 ; i < texts.length ; i++){
			if (paperDetails.get(tempKeys[i]) != null) {
				texts[i].setText(paperDetails.get(tempKeys[i]).toString());
			}
		}
		
		
	}

	@Override
	public Context getContext() {
		return PaperDetailActivity.this;
	}


}
