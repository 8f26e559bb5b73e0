/*
 * Search screen that sends the keyword and the local user id to an article search endpoint and
 * renders the matching articles. The response listener switches between areas of the layout. When
 * rows come back it shows the result list; when the list is empty it shows the tips text and the
 * history. A failed status or a network error only shows a tip. Result rows show title and content
 * through a holder-caching adapter. Tapping a row opens the article detail screen with that row's
 * id and title.
 */
package com.calnelio.trans.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.home.ArticleDetailActivity;
import com.calnelio.trans.response.ResponseListener;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 搜索界面
 */
public class SearchActivitybak extends BaseSearchActivity {

    /**
     * Serves both as the query parameter name and as the history storage key.
     */
    public static final String KEYWORD = "keyword";

    @Override
    public void search(String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEYWORD, keyword);
        params.put("userId", this.getLocalUserId());
        // The request carries this screen's tag, so the base class cancels it on destroy. The
        // loading tip is set after the request is queued and stays until the listener changes the
        // layout.
        RequestUtil.requestForGet("v2/article/search", params, new SearchResponseListener(), getRequestTag(), this);
        TextView textView = findViewById(R.id.tips);
        textView.setText("搜索加载中..");
    }

    /**
     * Holder stored in each inflated row view's tag, so a recycled row skips the view lookups.
     */
    public final class ViewHolder {
        public TextView title;
        public TextView headIcon;
        public TextView content;
        public TextView viewTimes;
        public TextView praise;
        public TextView commentNum;
        public TextView author;
    }

    /**
     * Adapter over the parsed rows, where each row maps field names to values; a row's position
     * doubles as its item id.
     */
    private class SearchAdapter extends BaseAdapter {
        List<Map<String, Object>> datas;
        private LayoutInflater mInflater;

        public SearchAdapter(Context context, List<Map<String, Object>> datas) {
            this.datas = datas;
            this.mInflater = LayoutInflater.from(context);
        }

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // The row is inflated without a parent, so the row root's layout params are not
                // resolved against the list.
                convertView = mInflater.inflate(R.layout.search_list_item, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.content = convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CommonUtil.localLog("step 4");

            // Title and content are filled in step from these parallel arrays. A field missing
            // from the row, for example no "content" key, hides its view. A recycled view is made
            // visible again when its value exists.
            String[] keys = new String[]{"title", "content"};
            TextView[] views = new TextView[]{holder.title, holder.content};
            for (int index = 0; index < keys.length; index++) {
                Object data = datas.get(position).get(keys[index]);
                if (data == null) {
                    views[index].setVisibility(View.GONE);
                } else {
                    views[index].setVisibility(View.VISIBLE);
                    views[index].setText(data.toString());
                }
            }
            CommonUtil.localLog("step 5");

            return convertView;
        }

    }

    public class SearchResponseListener extends ResponseListener {

        @Override
        public void onResponse(Map<String, Object> response) {
            // A missing status is treated as failure, the same as any value other than the success
            // constant.
            if (response.get("status") != null && Constant.RES_SUCCESS.equals(response.get("status").toString())) {
                final List<Map<String, Object>> datas = RequestUtil.parseResponseForDatas(response);
                // isNotEmpty is false for both a null list and an empty list, so both lead to the
                // not-found tips.
                if (CollectionUtils.isNotEmpty(datas)) {
                    findViewById(R.id.searchResultLL).setVisibility(View.VISIBLE);
                    ListView searchResultListView = findViewById(R.id.searchResultListView);
                    LinearLayout historyLL = findViewById(R.id.historyLL);
                    findViewById(R.id.tipsLl).setVisibility(View.GONE);
                    historyLL.setVisibility(View.GONE);

                    CommonUtil.localLog("step 3");
                    // A new adapter is built for each response, so a later search replaces the
                    // earlier results entirely.
                    searchResultListView.setAdapter(new SearchAdapter(getContext(), datas));
                    searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                            Intent intent = new Intent(SearchActivitybak.this,
                                    ArticleDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // Each result row must hold non-null id and title values. They are
                            // passed to the detail screen as strings under "id" and "arttitle".
                            bundle.putString("id", datas.get(index).get("id").toString());
                            bundle.putString("arttitle", datas.get(index).get("title").toString());
                            intent.putExtras(bundle);
                            SearchActivitybak.this.startActivity(intent);
                        }
                    });
                } else {
                    // For an empty result, the tips and history are shown again and the result
                    // area is hidden, undoing the layout of any earlier successful search.
                    findViewById(R.id.tipsLl).setVisibility(View.VISIBLE);
                    TextView tips = findViewById(R.id.tips);
                    tips.setText("抱歉，未找到您搜索的内容");
                    findViewById(R.id.historyLL).setVisibility(View.VISIBLE);
                    findViewById(R.id.searchResultLL).setVisibility(View.GONE);
                }
            } else {
                CommonUtil.showTips("服务异常，请稍后重试！", getContext());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            CommonUtil.showTips("网络请求失败，请稍后重试！", getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls log with this screen's label on every resume, including the first one after
        // creation.
        log("pv_ps_搜索主页");
    }

    @Override
    public String getHistoryKey() {
        return KEYWORD;
    }


}
