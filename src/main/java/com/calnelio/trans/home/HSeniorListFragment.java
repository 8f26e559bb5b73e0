/*
 * Shows a paged list of daily items from the server and opens each item's detail page in
 * WebActivity. onViewCreated loads page 0 through ResponseListener, which binds the list only when
 * it is non-empty. Each pull to refresh disables further pulls, bumps a page counter and requests
 * that page through ResponseListenerForRefresh. A non-empty page replaces datas, after which the
 * handler rebinds the list, shows a toast and re-enables pulling. All requests share one tag,
 * which onDestroy cancels.
 */
package com.calnelio.trans.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class HSeniorListFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_main, container, false);
		listView = result.findViewById(R.id.msgListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intentContent = new Intent(getActivity(), WebActivity.class);

				// The tapped item's map must hold "dailyDetailUrl". Its text is both passed to
				// WebActivity and logged.
				intentContent.putExtra(Constant.WEB_CONTENT_URL, datas.get(position).get("dailyDetailUrl").toString());
				logLocal("setOnItemClickListener: WEB_CONTENT_URL=" + datas.get(position).get("dailyDetailUrl").toString());

				startActivity(intentContent);
			}

		});

		rootView = result;

		// A one-element array lets the anonymous refresh listener change the counter, which a
		// captured local int could not. It starts at 0 and is never reset, so the first pull asks
		// for pageNum=1, the second for 2, and so on. Each pull replaces the list with that page
		// rather than adding to it.
		final int[] pageNum = { 0 };

		swipeRefreshLayout = result.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Only the enabled-state change is posted back to the UI thread. The counter bump
				// and the request submission run on this new thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Further pulls are blocked here, on the UI thread; the handler re-enables
						// pulling after it shows a refresh result, and a failed refresh does too.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setEnabled(false);
							}
						});
						pageNum[0]++;
						initDatas(pageNum[0], new ResponseListenerForRefresh());
					}
				}).start();
			}
		});

		return result;
	}

	/**
	 * Outcome of the last successful refresh: true when it brought items, false when its page was
	 * empty. The handler reads it to pick the toast.
	 */
	boolean resultFlag = true;

	/**
	 * Handles only message 1, which ResponseListenerForRefresh sends after a successful response.
	 * A new adapter is built over the datas field because MyAdapter keeps its own reference to the
	 * list it was given, and a refresh replaces datas with a new list. With 10 new items the toast
	 * reads "已为您推送新内容10条".
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				ListView listView = rootView.findViewById(R.id.msgListView);
				swipeRefreshLayout.setRefreshing(false);
				if (resultFlag) {
					listView.setAdapter(new MyAdapter(getActivity(), datas));
					Toast.makeText(getActivity(), "已为您推送新内容" + datas.size() + "条", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "休息一会~暂时无新内容推送给您", Toast.LENGTH_SHORT).show();
				}
				swipeRefreshLayout.setEnabled(true);
			}
		};
	};

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		// The initial load is page 0 and uses the plain ResponseListener, which leaves the swipe
		// layout alone.
		initDatas(0, new ResponseListener());
	}

	View rootView;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Items last fetched successfully. It stays null until the first successful response.
	 */
	List<Map<String, Object>> datas;
	ListView listView;

	/**
	 * Both the initial and refresh requests carry getRequestTag, so onDestroy's single cancelAll
	 * covers them. The listener serves as both success and error listener, so a subclass's
	 * overrides decide what happens on either outcome.
	 */
	public void initDatas(int pageNum, ResponseListener listener) {
		String url = Constant.URL_BASE + "v4/one/daily/list?" + "pageNum=" + pageNum;
		CustomRequest stringRequest = new CustomRequest(getActivity(), listener, listener, null, url, Request.Method.GET);
		stringRequest.setTag(getRequestTag());
		VolleyUtils.getRequestQueue(getActivity()).add(stringRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {
		Toast t;

		@Override
		public void onErrorResponse(VolleyError error) {
			t = Toast.makeText(getActivity(), "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
			t.show();
		}

		@Override
		public void onResponse(Map<String, Object> response) {
			Object obj = response.get("status");
			// On success datas is replaced even when the page is empty, but the tips view is
			// hidden and the list shown only when it has items.
			if (null != obj && Constant.RES_SUCCESS.equals(obj.toString())) {
				datas = RequestUtil.parseResponseForDatas(response);
				if (CollectionUtils.isNotEmpty(datas)) {
					LinearLayout ll = rootView.findViewById(R.id.comment_tips);
					ll.setVisibility(View.GONE);
					ListView listView = rootView.findViewById(R.id.msgListView);
					listView.setVisibility(View.VISIBLE);

					listView.setAdapter(new MyAdapter(getActivity(), datas));
				}
			} else {
				obj = response.get("data");
				// A failed status shows the server's "data" value, or the text "null" when that
				// value is absent.
				String message = obj == null ? "null" : obj.toString();
				t = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
				t.show();
			}
		}
	}

	/**
	 * Unlike its parent, every path ends the refresh spinner and re-enables pulling. Failure paths
	 * do it directly, and success does it through the handler. An empty page keeps the old datas
	 * and only sets resultFlag to false.
	 */
	public class ResponseListenerForRefresh extends ResponseListener {
		Toast t;

		@Override
		public void onErrorResponse(VolleyError error) {
			t = Toast.makeText(getActivity(), "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
			t.show();
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setEnabled(true);
		}

		@Override
		public void onResponse(Map<String, Object> response) {
			Object obj = response.get("status");
			if (null != obj && Constant.RES_SUCCESS.equals(obj.toString())) {
				List<Map<String, Object>> result = RequestUtil.parseResponseForDatas(response);
				if (CollectionUtils.isNotEmpty(result)) {
					datas = result;
					resultFlag = true;
				} else {
					resultFlag = false;
				}
				// Rebinding and re-enabling are left to the handler.
				mHandler.sendEmptyMessage(1);
			} else {
				obj = response.get("data");
				String message = obj == null ? "null" : obj.toString();
				t = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
				t.show();
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setEnabled(true);
			}

		}

	}

	@Override
	public String getRequestTag() {
		return HSeniorListFragment.class.getName();
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolder {
		public TextView dailyTitle;
		public TextView dailyDescribe;
		public TextView dailyCollections;
		public TextView dailyDate;
		public TextView dailyViewTimes;
		public ImageView dailyImage;
	}

	private class MyAdapter extends BaseAdapter {

		List<Map<String, Object>> datas;

		public MyAdapter(Context context, List<Map<String, Object>> datas) {
			this.datas = datas;
			this.mInflater = LayoutInflater.from(context);
		}

		private LayoutInflater mInflater;

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each item map must hold all six keys read here, spelled as shown (including
		 * "dailyViewtimes"), or toString throws. Glide shows the placeholder while loading and the
		 * error image on failure, and it caches both the original and the transformed image on
		 * disk.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tool_daily_item, null);
				holder = new ViewHolder();

				holder.dailyTitle = convertView.findViewById(R.id.dailyTitle);
				holder.dailyDescribe = convertView.findViewById(R.id.dailyDescribe);
				holder.dailyCollections = convertView.findViewById(R.id.dailyCollections);
				holder.dailyDate = convertView.findViewById(R.id.dailyDate);
				holder.dailyViewTimes = convertView.findViewById(R.id.dailyViewTimes);
				holder.dailyImage = convertView.findViewById(R.id.dailyImage);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.dailyTitle.setText(datas.get(position).get("dailyTitle").toString());
			holder.dailyDescribe.setText(datas.get(position).get("dailyDescribe").toString());
			holder.dailyCollections.setText(datas.get(position).get("dailyCollections").toString());
			holder.dailyDate.setText(datas.get(position).get("dailyDate").toString());
			holder.dailyViewTimes.setText(datas.get(position).get("dailyViewtimes").toString());

			String dailyImageUrl = datas.get(position).get("dailyImageUrl").toString();

			RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.imageholder)
					.error(R.drawable.imagefaile).diskCacheStrategy(DiskCacheStrategy.ALL);
			Glide.with(getContext()).load(dailyImageUrl).apply(requestOptions).into(holder.dailyImage);

			return convertView;
		}

	}

}
