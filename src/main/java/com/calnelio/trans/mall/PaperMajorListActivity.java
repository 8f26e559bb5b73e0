/*
 * Loads the majors with status=1 from the server and shows each one's name, sales count and stock
 * count in a grid. The reply goes to MajorResponseListener, which passes a non-empty list to
 * initMajors to build the adapter and swap in a new click listener. Tapping a major then opens
 * PaperListActivity with that major's id as the majorId extra, which filters the paper list there.
 */
package com.calnelio.trans.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.response.CommonListResponseListener;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class PaperMajorListActivity extends BaseActivity {

    GridView majorGV;
    List<Map<String, Object>> datas;
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.major_list);

        initMajor();
    }

    public void initMajor() {

        MajorResponseListener mListener = new MajorResponseListener(getContext());
        String url = Constant.URL_BASE + "v2/paper/major/list?status=1";
        // No tag is set on this request, unlike the ones in the paper screens.
        CustomRequest jsObjRequest = new CustomRequest(getContext(), mListener, mListener, null, url, Request.Method.GET);

        VolleyUtils.getRequestQueue(getContext()).add(jsObjRequest);

        majorGV = this.findViewById(R.id.majorGV);
        // This listener is replaced by the one set in initMajors once majors arrive.
        majorGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), PaperDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("paperId", datas.get(i).get("id").toString());
                bundle.putInt("paperType", Constant.PAPER_TYPE_PAPER);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void initMajors(final List<Map<String, Object>> datas) throws IOException {

        // keyString and the id array pair by index: majorName fills R.id.major, salesNum fills
        // R.id.salesNum and stockNum fills R.id.stockNum.
        String[] keyString = new String[]{"majorName", "salesNum", "stockNum"};
        SimpleAdapter adapter = new SimpleAdapter(getContext(),
                datas, R.layout.paper_major_item,
                keyString, new int[]{R.id.major, R.id.salesNum, R.id.stockNum});
        majorGV.setAdapter(adapter);
        // Uses the same datas parameter given to the adapter, so each tapped position matches the
        // cell shown.
        majorGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), PaperListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("majorId", datas.get(i).get("id").toString());
                intent.putExtras(bundle);
                log("paperMajorClick");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyUtils.getRequestQueue(getContext()).cancelAll(this.getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_原创成稿_全专业");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getRequestTag() {
        // Class name used as the tag for the cancelAll in onDestroy.
        return PaperMajorListActivity.class.getName();
    }

    public class MajorResponseListener extends CommonListResponseListener {

        public MajorResponseListener(Context context) {
            super(context);
        }

        @Override
        public void handleData(List<Map<String, Object>> datas) {
            // A null or empty list leaves the grid without an adapter.
            if (CollectionUtils.isNotEmpty(datas)) {
                try {
                    initMajors(datas);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
