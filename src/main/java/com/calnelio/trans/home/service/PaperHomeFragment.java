/*
 * Fragment that inflates the master introduction layout and fills its three image views from three
 * constant URLs through ImageUtil. Each time it resumes, it logs a tag and asks ImageUtil to
 * preload the same three URLs. When it is destroyed, it cancels the Volley requests filed under
 * its class-name request tag.
 */
package com.calnelio.trans.home.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.ImageUtil;
import com.calnelio.trans.util.VolleyUtils;

public class PaperHomeFragment extends BaseFragment {

	ImageView introduceImage01;
	ImageView introduceImage02;
	ImageView introduceImage03;

	@Override
	public String getRequestTag() {
		return PaperHomeFragment.class.getName();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}
 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The attachToRoot argument is false because the fragment manager adds the returned view
		// to the container itself.
		View view = inflater.inflate(R.layout.service_master_introduce, container, false);

		introduceImage03 = view.findViewById(R.id.introduceImage03);
		introduceImage02 = view.findViewById(R.id.introduceImage02);
		introduceImage01 = view.findViewById(R.id.introduceImage01);

		ImageUtil.handleImageView(getContext(), Constant.URL_MASTER_01, introduceImage01);
		ImageUtil.handleImageView(getContext(), Constant.URL_MASTER_02, introduceImage02);
		ImageUtil.handleImageView(getContext(), Constant.URL_MASTER_03, introduceImage03);

		return view;
	}

	public void onDestroy() {
		super.onDestroy();
		// Only requests queued under exactly this class name are cancelled.
		VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		log("pv_ps_首页tab_ai");
		// This runs on every resume, so coming back to the fragment requests the same three URLs
		// again.
		onPreloadImage();
	}

	//预加载图片
	public void onPreloadImage(){
		ImageUtil.handleImageViewPreload(getContext(), Constant.URL_MASTER_01);
		ImageUtil.handleImageViewPreload(getContext(), Constant.URL_MASTER_02);
		ImageUtil.handleImageViewPreload(getContext(), Constant.URL_MASTER_03);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
