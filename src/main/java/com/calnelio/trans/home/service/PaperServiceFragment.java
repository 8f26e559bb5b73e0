/*
 * Fragment for the service toolbox page. It inflates the service_home layout, loads one banner
 * image from a constant URL and wires four pairs of buttons. Every detail button opens
 * MasterProductActivity and every contact button opens CreateConsultActivity, each after logging a
 * tag. Neither intent carries extras, so the destination cannot tell which button was pressed. On
 * resume it logs a tag and preloads the three master introduction images; on destroy it cancels
 * the Volley requests filed under its class-name tag.
 */
package com.calnelio.trans.home.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.create.service.CreateConsultActivity;
import com.calnelio.trans.home.service.activity.MasterProductActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.ImageUtil;
import com.calnelio.trans.util.VolleyUtils;

import java.util.List;
import java.util.Map;

/**
 * 人工工具箱页面
 */
public class PaperServiceFragment extends BaseFragment {

	private List<Map<String, Object>> dataList;
	private SimpleAdapter adapter;

	//论文指导banner
	TextView bannerDescribe;
	TextView bannerTitle;
	ImageView bannerImage01;

	Button bachelorContact;
	Button bachelorDetail;
	Button masterContact;
	Button masterDetail;
	Button inServiceContact;
	Button inServiceDetail;
	Button journalPaperContact;
	Button journalPaperDetail;

	@Override
	public String getRequestTag() {
		return PaperServiceFragment.class.getName();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}
 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.service_home, container, false);

		bannerImage01 = view.findViewById(R.id.bannerImage01);
		ImageUtil.handleImageView(getContext(), Constant.URL_BANNER_01, bannerImage01);

		bachelorDetail = view.findViewById(R.id.bachelorDetail);
		bachelorContact = view.findViewById(R.id.bachelorContact);
		masterContact = view.findViewById(R.id.masterContact);
		masterDetail = view.findViewById(R.id.masterDetail);
		inServiceDetail = view.findViewById(R.id.inServiceDetail);
		inServiceContact = view.findViewById(R.id.inServiceContact);
		journalPaperContact = view.findViewById(R.id.journalPaperContact);
		journalPaperDetail = view.findViewById(R.id.journalPaperDetail);

		// This must run after the eight findViewById calls above, because initClickEvents copies
		// those fields into arrays. Calling it earlier would put nulls in the arrays, and
		// setOnClickListener would then throw.
		initClickEvents();

		return view;
	}

	//初始化所有点击事件
	private void initClickEvents(){

		//查看详情
		Button[] detailButtons = {bachelorDetail, masterDetail, inServiceDetail, journalPaperDetail};
		// All four detail buttons share one behaviour, so a single loop attaches an identical
		// listener to each. The loop index is not captured, so the listener cannot tell the
		// buttons apart.
		for(int i = 0; i < detailButtons.length; i++) {
			Button button = detailButtons[i];
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					log("日志");
					Intent intent = new Intent(getActivity(), MasterProductActivity.class);
					startActivity(intent);
				}
			});
		}
		//人工客服
		Button[] contactButtons = {bachelorContact, masterContact, inServiceContact, journalPaperContact};
		// The contact buttons are handled in the same way: four identical listeners, each starting
		// the consult screen with a bare intent.
		for(int i = 0; i < contactButtons.length; i++) {
			Button button = contactButtons[i];
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					log("日志");
					Intent intent = new Intent(getActivity(), CreateConsultActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	public void onDestroy() {
		super.onDestroy();
		VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		log("pv_ps_首页tab_ai");
		onPreloadImage();
	}

	//预加载图片
	public void onPreloadImage(){
		// These are the three images that MasterProductActivity displays, and that activity is
		// what every detail button opens.
		ImageUtil.handleImageViewPreload(getContext(), Constant.URL_MASTER_01);
		ImageUtil.handleImageViewPreload(getContext(), Constant.URL_MASTER_02);
		ImageUtil.handleImageViewPreload(getContext(), Constant.URL_MASTER_03);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
