/*
 * Shows and edits the signed-in user's profile. Each time the fragment resumes, initData fetches
 * the profile with a tagged GET, and ResponseListener stores the returned map in userinfo, which
 * initFeilds then copies into the text views. All row taps go through one shared click listener.
 * Gender is changed in a dialog that posts straight to the server. Region, signature and academy
 * open PInputActivity for a result that onActivityResult writes back. The cancel row asks for
 * confirmation before posting an account-cancel request, and onDestroy cancels pending requests
 * under all three tags used here.
 */
package com.calnelio.trans.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.personal.activity.PInputActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

public class HPersonalFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.personal_info, container,
				false);
		initViews(rootView);

		return rootView;
	}

	/**
	 * Tag for gender-update requests only. The profile fetch uses getRequestTag and the account
	 * cancel uses its own literal, and onDestroy cancels all three.
	 */
	public static final String REQUEST_TAG = "PInfoActivity_update_gender";

	LinearLayout nameRL;
	LinearLayout genderRL;
	LinearLayout signatureRL;
	LinearLayout regionRL;
	LinearLayout academyRL;
	LinearLayout cancle;
	TextView headIcon;
	/**
	 * Profile map from the last successful fetch. It stays null until then, and initFeilds returns
	 * early while it is null.
	 */
	Map<String, Object> userinfo;

	@Override
	public void initData() {
		// One ResponseListener instance serves as both the success and the error listener, so it
		// handles either outcome of this request.
		ResponseListener listener = new ResponseListener();
		String url = Constant.URL_BASE + "v1/user/view?" + "userId="
				+ getUserId() + "&" + "androidId=" + getAndroidId();
		CustomRequest stringRequest = new CustomRequest(getActivity(),
				listener, listener, null, url, Request.Method.GET);
		stringRequest.setTag(getRequestTag());
		VolleyUtils.getRequestQueue(getActivity()).add(stringRequest);
	}

	/**
	 * Every row that gets the shared click listener. A row left out of this array gets no listener
	 * in initViews.
	 */
	ViewGroup[] rls;

	public void initViews(View rootView) {
		nameRL = rootView.findViewById(R.id.info_name_rl);
		genderRL = rootView.findViewById(R.id.info_gender_rl);
		signatureRL = rootView
				.findViewById(R.id.info_signature_rl);
		regionRL = rootView.findViewById(R.id.info_region_rl);
		academyRL = rootView.findViewById(R.id.info_academy_rl);

		cancle = rootView.findViewById(R.id.cancle);

		rls = new ViewGroup[] { regionRL, nameRL, genderRL, signatureRL,
				academyRL, cancle };

		headIcon = rootView.findViewById(R.id.headIcon);
		// Name and id come from the local preferences file, not from the fetched profile, so the
		// head icon can be drawn before the server answers. The stored id must be a decimal
		// integer string, and a missing id falls back to "0", giving 0.
		String name = getSharedPreferences().getString("userName", "");
		int id = Integer.valueOf(getSharedPreferences().getString("id", "0"));
		CommonUtil.handlerHeadIcon(id, headIcon, name);
		// Assumes each row id was found in the layout, because a null entry would throw when its
		// listener is set.
		for (int i = 0; i < rls.length; i++) {
			rls[i].setOnClickListener(listener);
		}

	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请选择");
		final String[] sex = { "男", "女" };
		// Index 1 ("女") starts checked, whatever the user's current gender. Picking an item sends
		// the update at once, with no confirm button. Index 0 maps to Constant.BOY and index 1 to
		// Constant.GIRL.
		builder.setSingleChoiceItems(sex, 1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						GenderResponse listener = new GenderResponse();
						HashMap<String, String> map = new HashMap<>();
						// The user id is read from the "id" preference, defaulting to "0" when
						// absent.
						String userId = getSharedPreferences().getString("id",
								"0");
						map.put("userId", userId);
						map.put("gender", which == 0 ? Constant.BOY : Constant.GIRL);
						String url = Constant.URL_BASE + "v3/user/update";
						CustomRequest stringRequest = new CustomRequest(
								getActivity(), listener, listener, map, url,
								Request.Method.POST);
						stringRequest.setTag(REQUEST_TAG);
						VolleyUtils.getRequestQueue(getActivity()).add(
								stringRequest);

						// The label changes at once, before the server answers. A failed update
						// only shows a toast from GenderResponse, and the new label stays.
						View root = getView();
						TextView tv = root
								.findViewById(R.id.info_gender_tv);
						tv.setText(sex[which]);

						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Gives feedback only on failure. A network error, or any status other than RES_SUCCESS
	 * including a missing one, shows a toast, and success stays silent.
	 */
	public class GenderResponse implements Response.Listener<Map<String, Object>>,
			Response.ErrorListener {
		Toast t;

		@Override
		public void onErrorResponse(VolleyError error) {
			t = Toast.makeText(getActivity(), "修改请求失败，请稍后重试",
					Toast.LENGTH_SHORT);
			t.show();
		}

		@Override
		public void onResponse(Map<String, Object> response) {
			Object obj = response.get("status");
			if (null == obj || !Constant.RES_SUCCESS.equals(obj.toString())) {
				t = Toast.makeText(getActivity(), "修改失败，请稍后重试",
						Toast.LENGTH_SHORT);
				t.show();
			}
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// code doubles as the request code and the "udpateType" extra, so onActivityResult can
			// tell which row was edited from requestCode alone.
			int code = 0;
			Bundle b = new Bundle();
			switch (v.getId()) {
			case R.id.info_name_rl:
				Toast.makeText(getActivity(), "昵称不支持修改", Toast.LENGTH_SHORT)
						.show();
				break;
			case R.id.info_gender_rl:
				showDialog();
				break;
			case R.id.info_region_rl:
				code = Constant.PINFO_UPDATE_REGINON;
				b.putInt("udpateType", code);
				Intent intent = new Intent(getActivity(), PInputActivity.class);
				intent.putExtras(b);
				HPersonalFragment.this.startActivityForResult(intent, code);
				break;
			case R.id.info_signature_rl:
				code = Constant.PINFO_UPDATE_SIGNATURE;
				b.putInt("udpateType", code);
				intent = new Intent(getActivity(), PInputActivity.class);
				intent.putExtras(b);
				HPersonalFragment.this.startActivityForResult(intent, code);
				break;
			case R.id.info_academy_rl:
				code = Constant.PINFO_UPDATE_ACADAMY;
				b.putInt("udpateType", code);
				intent = new Intent(getActivity(), PInputActivity.class);
				intent.putExtras(b);
				HPersonalFragment.this.startActivityForResult(intent, code);
				break;
			case R.id.info_school_rl:
				code = Constant.PINFO_UPDATE_SCHOOL;
				b.putInt("udpateType", code);
				intent = new Intent(getActivity(), PInputActivity.class);
				intent.putExtras(b);
				HPersonalFragment.this.startActivityForResult(intent, code);
				break;
			// This row posts nothing itself. The request is sent only from the confirm dialog's
			// positive button.
			case R.id.cancle:
				showDialogForConfirm();
				break;
			}
		}

	};

	/*
	 * shows the edited value returned from the input page
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (null != data) {
			Bundle bundle = data.getExtras();

			// Results without a "content" string are ignored, whatever the result code.
			String str = bundle.getString("content", null);
			if (null == str) {
				return;
			}
			TextView tv = null;

			// Only PInputActivity.SUCCESS updates the screen, and requestCode picks the label. For
			// example, PINFO_UPDATE_SIGNATURE writes the text into info_signature_tv. A code with
			// no case leaves tv null, and nothing is shown. Because onResume refetches the
			// profile, a label set here can later be replaced by the server's value.
			if (PInputActivity.SUCCESS == resultCode) {
				View root = getView();
				switch (requestCode) {
				case Constant.PINFO_UPDATE_NAME:

					tv = root.findViewById(R.id.info_name_tv);
					break;
				case Constant.PINFO_UPDATE_GENDER:
					tv = root.findViewById(R.id.info_gender_tv);
					break;
				case Constant.PINFO_UPDATE_REGINON:
					tv = root.findViewById(R.id.info_region_tv);
					break;
				case Constant.PINFO_UPDATE_SIGNATURE:
					tv = root.findViewById(R.id.info_signature_tv);
					break;
				case Constant.PINFO_UPDATE_ACADAMY:
					tv = root.findViewById(R.id.info_academy_tv);
					break;
				}

				if (null != tv) {
					tv.setText(str);
				}
			}
		}
	}

	public void showDialogForConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请确认是否要注销？注销后您的账号将不能够再登录，请再次确认");
		builder.setPositiveButton("残忍离开",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Runs only from the positive button, since the negative button does
						// nothing beyond closing the dialog. The request carries just the userId
						// and is tagged "user_cancle" so onDestroy can cancel it.
						CancleResponse listener = new CancleResponse();
						HashMap<String, String> map = new HashMap<>();
						map.put("userId", getUserId());
						String url = Constant.URL_BASE + "v2/user/cancle";
						CustomRequest stringRequest = new CustomRequest(
								getActivity(), listener, listener, map, url,
								Request.Method.POST);
						stringRequest.setTag("user_cancle");

						VolleyUtils.getRequestQueue(getActivity()).add(
								stringRequest);

					}
				});
		builder.setNegativeButton("我再想想",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}

	/**
	 * Shown only after the server confirms the cancellation, and its button just closes the
	 * dialog.
	 */
	public void showDialogForCancle() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("后台账号已注销,后续您将服务再登录，感谢您的使用");
		builder.setPositiveButton("好的，我知道了",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}

	public class CancleResponse implements Response.Listener<Map<String, Object>>,
			Response.ErrorListener {
		Toast t;

		@Override
		public void onErrorResponse(VolleyError error) {
			t = Toast.makeText(getActivity(), "网络状态不佳，请稍后重试",
					Toast.LENGTH_SHORT);
			t.show();
		}

		@Override
		public void onResponse(Map<String, Object> response) {
			Object obj = response.get("status");
			// A missing or non-success status shows the same toast text as a network error.
			if (null != obj && Constant.RES_SUCCESS.equals(obj.toString())) {
				showDialogForCancle();
			} else {
				t = Toast.makeText(getActivity(), "网络状态不佳，请稍后重试",
						Toast.LENGTH_SHORT);
				t.show();
			}
		}

	}

	/**
	 * Copies userinfo into the labels by pairing fields[i] with tvs[i], so the two arrays must
	 * stay in the same order. A key missing from the map leaves its label unchanged. It needs the
	 * fragment's view, and it is called only once a successful response has arrived.
	 */
	private void initFeilds() {
		if (null == userinfo)
			return;
		View rootView = getView();

		TextView nameTV = rootView.findViewById(R.id.info_name_tv);
		TextView regionTV = rootView
				.findViewById(R.id.info_region_tv);
		TextView genderTV = rootView
				.findViewById(R.id.info_gender_tv);
		TextView signatureTV = rootView
				.findViewById(R.id.info_signature_tv);
		TextView academyTV = rootView
				.findViewById(R.id.info_academy_tv);
		TextView schoolTV = rootView
				.findViewById(R.id.info_shcool_tv);

		String[] fields = { "userName", "city", "gender", "signature",
				"academy", "school", "level" };
		TextView[] tvs = { nameTV, regionTV, genderTV, signatureTV, academyTV,
				schoolTV };

		// "level" has no view, so only fields with a matching view are shown
		for (int i = 0; i < tvs.length; i++) {

			Object obj = userinfo.get(fields[i]);
			if (null == obj) {
				continue;
			}

			if (fields[i].equals("gender")) {
				// 0为女，1为男
				String gender = obj.toString().equals(Constant.BOY) ? "男" : "女";
				tvs[i].setText(gender);
			} else {
				tvs[i].setText(obj.toString());
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// These tags match those set in showDialog, initData and the cancel confirm dialog, so
		// Volley drops the responses of any of these requests still pending.
		VolleyUtils.getRequestQueue(getActivity()).cancelAll(REQUEST_TAG);
		VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
		VolleyUtils.getRequestQueue(getActivity()).cancelAll("user_cancle");
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refetched on every resume, so returning from PInputActivity or any other screen reloads
		// the profile from the server.
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public SharedPreferences getSharedPreferences() {
		// Every preference read in this class goes through this "bang" file.
		return getActivity().getSharedPreferences("bang", Context.MODE_MULTI_PROCESS);
	}

	public class ResponseListener implements Response.Listener<Map<String, Object>>,
			Response.ErrorListener {
		Toast t;

		@Override
		public void onErrorResponse(VolleyError error) {
			t = Toast.makeText(getActivity(), "网络请求失败，请稍后重试！",
					Toast.LENGTH_SHORT);
			t.show();
		}

		@Override
		public void onResponse(Map<String, Object> response) {
			Object obj = response.get("status");
			if (null != obj && Constant.RES_SUCCESS.equals(obj.toString())) {
				// A successful response must carry a "data" map, because the log line calls
				// toString on it and initFeilds reads it. The cast is unchecked.
				userinfo = (Map<String, Object>) response.get("data");
				CommonUtil.localLog("userinfo= " + userinfo.toString());
				initFeilds();
			} else {
				// On failure the server's "data" value becomes the toast text, and the generic
				// message is used only when that value is absent.
				obj = response.get("data");
				String message = obj == null ? "网络请求失败，请稍后重试！" : obj.toString();
				t = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
				t.show();
			}
		}

	}

	@Override
	public String getRequestTag() {
		return "PInfoActivity_Request";
	}

}
