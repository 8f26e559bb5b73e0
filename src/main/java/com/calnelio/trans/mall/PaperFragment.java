/*
 * Shows paper majors in a grid and leads to the paper list for the one tapped. onCreateView
 * inflates the layout, requests the major list, and wires the "more" link to
 * PaperMajorListActivity. MajorResponseListener passes a non-empty list to handleMajorInfo, which
 * binds it through a SimpleAdapter. Tapping a major opens PaperListActivity with the paperType and
 * majorId extras.
 */
package com.calnelio.trans.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.response.CommonListResponseListener;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class PaperFragment extends BaseFragment{
	private GridView majorGV;
	private TextView majorMore;
	private View rootView;


	@Override
	public String getRequestTag() {
		return PaperFragment.class.getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.paper, container, false);
		initMajor();
		initMajorMore();
		return rootView;
	}

	
	public void initMajorMore() {
		majorMore = rootView.findViewById(R.id.majorMore);
		majorMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log("pv_click_原创成稿_查看更多专业");
				Intent intent = new Intent(getActivity(), PaperMajorListActivity.class);
				startActivity(intent);
			}
		});
	}

	public void initMajor() {

		MajorResponseListener majorResponseListener = new MajorResponseListener(getActivity());
		
		// The query asks for status 1 and paperType 1, with at most 9 majors per page.
		CustomRequest req = new CustomRequest(getActivity(),
				majorResponseListener, majorResponseListener ,null, Constant.URL_BASE + "v2/paper/major/list?status=1&pageSize=9&paperType=1", Request.Method.GET);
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
        log("pv_ps_原创成稿");
    }
	@Override
    public void onPause() {
        super.onPause();
    }

	public void handleMajorInfo(final List<Map<String, Object>> data) throws IOException {
        // SimpleAdapter copies keys[i] into the view at the same index of the id array: majorName
        // to major, salesNum to salesNum, and stockNum to stockNum.
        String keys[] ={"majorName","salesNum","stockNum"};
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.paper_major_item, keys, new int[]{R.id.major,R.id.salesNum,R.id.stockNum});
		
		majorGV = rootView.findViewById(R.id.majorGV);
		majorGV.setAdapter(adapter);
		majorGV.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), PaperListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("paperType",Constant.PAPER_TYPE_PAPER);
				// data.get(position) is the same entry the adapter shows at that cell; its "id"
				// becomes the majorId extra as a string.
				bundle.putString("majorId", data.get(position).get("id").toString());
				intent.putExtras(bundle);
				log("paperMajor1Click");
				startActivity(intent);
			}
		});
	}

	public class MajorResponseListener extends CommonListResponseListener{

		public MajorResponseListener(Context context) {
			super(context);
		}

		@Override
		public void handleData(List<Map<String, Object>> data) {
			// A null or empty list leaves the grid unbound.
			if(CollectionUtils.isNotEmpty(data)){
				try {
					handleMajorInfo(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
