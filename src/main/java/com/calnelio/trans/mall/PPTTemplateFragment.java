/*
 * Lists PPT templates as a grid of preview images and opens the detail screen for the one tapped.
 * onCreateView inflates the layout, keeps the scroll view and tips panel, and sends a GET request
 * for the template list. TemplateResponseListener takes the reply and, only when the list is
 * non-empty, calls handleResponseData to bind the grid and its click handler, then hides tips and
 * shows the scroll view. A tapped item's "id" is passed as the "templateId" extra to
 * PPTTemplateDetailActivity.
 */
package com.calnelio.trans.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.response.CommonListResponseListener;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class PPTTemplateFragment extends BaseFragment{
	private GridView majorGV;
	private TextView majorMore;
	private View rootView;
	/**
	 * scrollView and tips are looked up in onCreateView, before the request is sent, because the
	 * response listener toggles their visibility.
	 */
	private ScrollView scrollView;
	private LinearLayout tips;


	@Override
	public String getRequestTag() {
		return PPTTemplateFragment.class.getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ppt_template, container, false);
		scrollView = rootView.findViewById(R.id.scrollView);
		tips = rootView.findViewById(R.id.tips);

		initData();
		initMoreButton();
		return rootView;
	}

	public void initMoreButton() {
	}

	@Override
	public void initData() {

		TemplateResponseListener templateResponseListener = new TemplateResponseListener(getActivity());
		
		CustomRequest req = new CustomRequest(getActivity(),templateResponseListener, templateResponseListener , null, Constant.TEMPLATE_PPT_URL, Request.Method.GET);
		VolleyUtils.getRequestQueue(getActivity()).add(req); 
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
	}
	
	@Override
    public void onResume() {
		super.onResume();
        log("pv_ps_PPT模板");
    }
	@Override
    public void onPause() {
        super.onPause();
    }

	public class TemplateResponseListener extends CommonListResponseListener{

		public TemplateResponseListener(Context context) {
			super(context);
		}

		@Override
		public void handleData(List<Map<String, Object>> data) {
			// isNotEmpty is false for both a null and an empty list; in either case the grid is
			// not bound and tips stays as the layout set it.
			if(CollectionUtils.isNotEmpty(data)){
				handleResponseData(data);
				tips.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void handleResponseData(final List<Map<String, Object>> data) {
		// Each call builds a new adapter over the given list, replacing any earlier one on the
		// grid.
		MyAdapter adapter = new MyAdapter(getActivity(), data);
		majorGV = rootView.findViewById(R.id.majorGV);
		majorGV.setAdapter(adapter);
		majorGV.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(), PPTTemplateDetailActivity.class);
				Bundle bundle=new Bundle();
				// position indexes the same list the adapter shows, so the tapped cell maps to its
				// own entry; toString turns a numeric id such as 42 into "42".
				String templateId = data.get(position).get("id").toString();
				bundle.putString("templateId",templateId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	public class MyAdapter extends BaseAdapter {
		private Context context;

		private List<Map<String, Object>> data;
		private LayoutInflater inflater;


		public MyAdapter(Context context, List<Map<String, Object>> data) {
			this.context = context;
			this.data = data;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id; the click handler reads the template id from the
			// data map instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row view is inflated only when there is no recycled view. A recycled view
			// already carries its ViewHolder in its tag, which saves a findViewById on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ppt_template_item, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.itemImage = convertView.findViewById(R.id.itemImage);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			Map<String, Object> info = data.get(position);
			// The recycled ImageView is loaded again for the new position. image_loading is shown
			// until the image arrives, and imagefaile if loading fails.
			Glide.with(context)
				.load(info.get("imageUrl").toString())
				.placeholder(R.drawable.image_loading)
				.error(R.drawable.imagefaile)
				.into(viewHolder.itemImage);
			
			return convertView;
		}


		public class ViewHolder {
			ImageView itemImage;
		}
	}

}
