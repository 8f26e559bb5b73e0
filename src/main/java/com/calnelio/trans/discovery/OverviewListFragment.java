/*
 * Fetches page 1 of the overview list with a GET, adding a URL-encoded keyword only when opened
 * from the main search. It fills a two-line list with each row's title and author. A tap opens
 * OverviewDetailActivity with that row's id. An empty reply leaves the list blank and shows
 * Constant.REFRESH_NOTHING in tips.
 */
package com.calnelio.trans.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.response.CommonListResponseListener;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import org.apache.commons.lang.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The literature overviews, filtered by the keyword when opened from search; a row opens its
 * detail.
 */
public class OverviewListFragment extends BaseFragment {

    /**
     * The source and keyword travel in the arguments bundle, which survives fragment recreation.
     */
    public static OverviewListFragment newInstance(String source, String keyword) {
        OverviewListFragment fragment = new OverviewListFragment();
        Bundle args = new Bundle();
        args.putString(Constant.SOURCE, source);
        args.putString(Constant.KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_page, container, false);
        final ListView list = view.findViewById(R.id.list);
        final TextView tips = view.findViewById(R.id.tips);
        // Only the first page is requested; no further pages are loaded.
        String url = Constant.OVERVIEW_LIST_URL + Constant.PAGENUM + Constant.URL_EQUAL + 1;
        Bundle args = getArguments();
        // Both conditions must hold. A keyword of "  ", or any source other than
        // SOURCE_FROM_MAIN_SEARCH, leaves the unfiltered URL.
        if (args != null && Constant.SOURCE_FROM_MAIN_SEARCH.equals(args.getString(Constant.SOURCE))
                && StringUtils.isNotBlank(args.getString(Constant.KEYWORD))) {
            try {
                // Encoding as UTF-8 turns spaces and non-ASCII characters into escapes; a space
                // becomes "+".
                url += Constant.URL_PARAM_SEPARATOR + Constant.KEYWORD + Constant.URL_EQUAL
                        + URLEncoder.encode(args.getString(Constant.KEYWORD), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this rethrow is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        CommonListResponseListener listener = new CommonListResponseListener(getActivity()) {
            @Override
            public void handleData(final List<Map<String, Object>> dataList) {
                // A null or empty list keeps tips visible with the no-data text and sets no
                // adapter.
                if (dataList == null || dataList.isEmpty()) {
                    tips.setText(Constant.REFRESH_NOTHING);
                    return;
                }
                tips.setVisibility(View.GONE);
                // Each row map feeds the two built-in text views: TITLE goes to the first line and
                // AUTHOR to the second.
                list.setAdapter(new SimpleAdapter(getActivity(), dataList, android.R.layout.simple_list_item_2,
                        new String[]{Constant.TITLE, Constant.AUTHOR}, new int[]{android.R.id.text1, android.R.id.text2}));
                list.setOnItemClickListener((parent, row, position, id) -> {
                    Intent intent = new Intent(getActivity(), OverviewDetailActivity.class);
                    // position indexes dataList directly because the adapter is built over that
                    // list. A row without an id sends the string "null".
                    intent.putExtra(Constant.OVERVIEW_ID, String.valueOf(dataList.get(position).get(Constant.ID)));
                    startActivity(intent);
                });
            }
        };
        CustomRequest request = new CustomRequest(getActivity(), listener, listener, null, url, Request.Method.GET);
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getActivity()).add(request);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a page view on every resume, not only when the view is first created.
        log(Constant.PV_PS_OVERVIEW_LIST);
    }

    @Override
    public String getRequestTag() {
        return OverviewListFragment.class.getName();
    }
}
