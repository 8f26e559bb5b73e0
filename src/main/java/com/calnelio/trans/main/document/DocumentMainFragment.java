/*
 * Inflates a list page and reloads the user's conversions with a GET each time it resumes. It adds
 * a one-line description to each row and fills a two-line list with file name and description. A
 * row counts as finished only when its status matches STATUS_VALID and it has a result URL.
 * Tapping a finished row opens WebActivity on that URL; otherwise a toast asks the user to wait.
 * Requests carry the class-name tag and are cancelled when the fragment is destroyed.
 */
package com.calnelio.trans.main.document;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.response.CommonListResponseListener;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The documents tab: the user's conversions, newest first; a finished one opens its result.
 */
public class DocumentMainFragment extends BaseFragment {

    /**
     * Set in onCreateView and used later from the reply callback, so the view must exist before
     * initData runs.
     */
    private ListView list;
    private TextView tips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_page, container, false);
        list = view.findViewById(R.id.list);
        tips = view.findViewById(R.id.tips);
        return view;
    }

    @Override
    public void initData() {
        // The user id comes from getUserId, so a user with no stored id queries as "0".
        String url = Constant.URL_BASE + Constant.TRANS_LIST + Constant.USERID_V1 + Constant.URL_EQUAL + getUserId();
        CommonListResponseListener listener = new CommonListResponseListener(getActivity()) {
            @Override
            public void handleData(final List<Map<String, Object>> dataList) {
                if (dataList == null || dataList.isEmpty()) {
                    // An empty or null list shows this hint and clears none of the old adapter.
                    tips.setText("暂无文档，转换完成的文档会显示在这里");
                    tips.setVisibility(View.VISIBLE);
                    return;
                }
                tips.setVisibility(View.GONE);
                for (Map<String, Object> row : dataList) {
                    // Rows are changed in place. For example, sourceFormat "pdf" and targetFormat
                    // "docx", finished, with createTime T, give "PDF转DOCX  已完成  T". A missing
                    // format prints as "NULL". Locale.ROOT keeps the upper-casing the same
                    // whatever the device language.
                    row.put(Constant.DESCRIBE, String.valueOf(row.get("sourceFormat")).toUpperCase(Locale.ROOT) + "转"
                            + String.valueOf(row.get(Constant.TARGETFORMAT)).toUpperCase(Locale.ROOT) + "  "
                            + (isFinished(row) ? "已完成" : "转换中") + "  " + row.get(Constant.CREATETIME));
                }
                list.setAdapter(new SimpleAdapter(getActivity(), dataList, android.R.layout.simple_list_item_2,
                        new String[]{Constant.FILENAME, Constant.DESCRIBE}, new int[]{android.R.id.text1, android.R.id.text2}));
                // position indexes dataList because the adapter was built over that same list.
                list.setOnItemClickListener((parent, row, position, id) -> open(dataList.get(position)));
            }
        };
        CustomRequest request = new CustomRequest(getActivity(), listener, listener, null, url, Request.Method.GET);
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getActivity()).add(request);
    }

    private boolean isFinished(Map<String, Object> row) {
        // Status is compared as a string, so a numeric status from the reply still matches.
        return Constant.STATUS_VALID.equals(String.valueOf(row.get(Constant.STATUS))) && row.get(Constant.RESULTURL) != null;
    }

    private void open(Map<String, Object> row) {
        if (!isFinished(row)) {
            Toast.makeText(getActivity(), "文档转换中，请稍后查看", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // toString cannot meet null here because isFinished has already checked RESULTURL.
        intent.putExtra(Constant.WEB_CONTENT_URL, row.get(Constant.RESULTURL).toString());
        intent.putExtra("title", String.valueOf(row.get(Constant.FILENAME)));
        intent.putExtra(Constant.LOG_INFO, Constant.PV_PS_FILE_VIEW);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        log(Constant.PV_PS_DOCUMENT);
        // Runs after each resume, so returning to the tab refreshes the list.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending list requests by tag, so their callbacks do not run after the fragment
        // is destroyed.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }

    @Override
    public String getRequestTag() {
        return DocumentMainFragment.class.getName();
    }
}
