/*
 * Shows a list of papers, fetched page by page from the server and filtered by the majorId extra
 * when the starting intent has one. onCreate requests the first page, and ResponseListener draws
 * it directly. Each pull-to-refresh requests the next page number through
 * ResponseListenerForRefresh, which stores the reply in the shared datas field and posts message 1
 * to mHandler to redraw. Each fetched page replaces datas rather than adding to it. Tapping a row
 * opens PaperDetailActivity with that row's id, and every request is tagged with the class name so
 * onDestroy can cancel it.
 */
package com.calnelio.trans.mall;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;

public class PaperListActivity extends BaseActivity {

    ListView listView;
    /**
     * Current page of papers, one map per row. It is replaced by each successful reply and read by
     * the item click, mHandler and the first-load drawing.
     */
    List<Map<String, Object>> datas;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last page number requested. It starts at 1 for the first load and is pre-incremented on each
     * refresh, so the first pull asks for page 2.
     */
    int pageNum = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_list);
        listView = this.findViewById(R.id.paperListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), PaperDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes datas directly, so the adapter must be showing this same
                // list. Each map needs an id entry, whose toString becomes the paperId extra.
                bundle.putString("paperId", datas.get(position).get("id").toString());
                intent.putExtras(bundle);
                log("paperClick");
                startActivity(intent);
            }
        });
        // 通过网络获取列表数据
        initDatas(pageNum, new ResponseListener());

        swipeRefreshLayout = this.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is started from a new thread, and pageNum is incremented on that
                // thread. The swipe disable is posted back to the UI thread because views may only
                // be touched there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Blocks further pulls until mHandler re-enables the layout after
                                // this page has been handled.
                                swipeRefreshLayout.setEnabled(false);
                            }
                        });
                        // Pre-increment moves on before the call: after the first load pageNum is
                        // 1, so this requests page 2. The refresh listener leaves all drawing to
                        // mHandler.
                        initDatas(++pageNum, new PaperListActivity.ResponseListenerForRefresh());

                    }
                }).start();

            }
        });
    }

    /**
     * Runs on the main thread. Message 1 is posted by the refresh listener after every reply or
     * network failure, and redraws the list from datas.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            // Only what == 1 is acted on; any other message falls through with nothing done.
            if(msg.what == 1){
                swipeRefreshLayout.setRefreshing(false);
                // A non-empty page gets a fresh adapter over datas and hides the tips panel. A
                // null or empty page shows the tips panel with the no-more-content text and hides
                // the list.
                if (CollectionUtils.isNotEmpty(datas)) {
                    ListView listView = findViewById(R.id.paperListView);
                    MyAdapter mAdapter = new MyAdapter(getContext(), datas);
                    listView.setAdapter(mAdapter);

                    LinearLayout tips = findViewById(R.id.comment_tips);
                    tips.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                } else {
                    // emptyIfNull turns a null datas into an empty list, so the adapter's getCount
                    // works and the old rows are cleared.
                    MyAdapter mAdapter = new MyAdapter(getContext(), ListUtils.emptyIfNull(datas));
                    listView.setAdapter(mAdapter);

                    LinearLayout tips = findViewById(R.id.comment_tips);
                    tips.setVisibility(View.VISIBLE);

                    TextView textView = findViewById(R.id.tips);
                    textView.setText("休息一下，暂无更多内容");
                    ListView list = findViewById(R.id.paperListView);
                    list.setVisibility(View.GONE);

                }
                // Runs on both branches, pairing with the disable in onRefresh.
                swipeRefreshLayout.setEnabled(true);
            }

        }
    };

    /**
     * Builds the list URL from the page number and the majorId extra, then queues a GET that
     * reports both success and error to the same listener. With no extras majorId stays empty, so
     * the URL ends in &pageNum=2&majorId= on the first refresh. The parameters begin with &, so
     * Constant.PAPER_URL is expected to already carry a query string.
     */
    public void initDatas(int pageNum, ResponseListener listener) {
        String majorId = "";
        if (this.getIntent().getExtras() != null) {
            majorId = this.getIntent().getExtras().getString("majorId");
        }
        String url = Constant.PAPER_URL + "&pageNum=" + pageNum + "&majorId=" + majorId;

        CustomRequest jsObjRequest = new CustomRequest(getContext(), listener, listener, null, url, Request.Method.GET);
        // The tag lets the cancelAll in onDestroy drop this request, so its reply is not delivered
        // once the activity is gone.
        jsObjRequest.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getContext()).add(jsObjRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyUtils.getRequestQueue(getContext()).cancelAll(this.getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_原创成稿_列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getRequestTag() {
        // The class name is the tag shared by every request this activity queues and by the
        // cancelAll in onDestroy.
        return PaperListActivity.class.getName();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Only stores the parsed page and hands drawing to mHandler. A network error shows a toast and
     * redraws the list unchanged.
     */
    public class ResponseListenerForRefresh extends ResponseListener {

        Toast t;

        @Override
        public void onResponse(Map<String, Object> responseMap) {

            // Success needs a non-null status whose string equals Constant.RES_SUCCESS. Otherwise
            // datas is kept and the server's data field, or the text null, is shown as a toast.
            if (responseMap.get("status") != null && Constant.RES_SUCCESS.equals(responseMap.get("status").toString())) {

                datas = RequestUtil.parseResponseForDatas(responseMap);

            } else {

                String data;
                if (responseMap.get("data") == null) {
                    data = "null";
                } else {
                    data = responseMap.get("data").toString();
                }

                this.t = Toast.makeText(getContext(), data, Toast.LENGTH_SHORT);
                t.show();
            }
            // Sent on success and on a failed status alike, so the spinner stops and the swipe is
            // re-enabled either way.
            mHandler.sendEmptyMessage(1);

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.t = Toast.makeText(getContext(), "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            t.show();
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Handles the first page load, updating the views itself instead of going through mHandler. It
     * is also the type initDatas takes, which lets ResponseListenerForRefresh be passed in its
     * place.
     */
    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {

        Toast t;

        @Override
        public void onResponse(Map<String, Object> responseMap) {

            if (responseMap.get("status") != null && Constant.RES_SUCCESS.equals(responseMap.get("status").toString())) {

                datas = RequestUtil.parseResponseForDatas(responseMap);

                // A null or empty first page leaves the tips panel and list as the layout defines
                // them; no tips text is set here.
                if (CollectionUtils.isNotEmpty(datas)) {

                    logLocal("step2");
                    LinearLayout tips = findViewById(R.id.comment_tips);
                    tips.setVisibility(View.GONE);
                    ListView listView = findViewById(R.id.paperListView);
                    listView.setVisibility(View.VISIBLE);

                    MyAdapter mAdapter = new MyAdapter(getContext(), datas);
                    listView.setAdapter(mAdapter);

                }

            } else {

                String data;
                if (responseMap.get("data") == null) {
                    data = "null";
                } else {
                    data = responseMap.get("data").toString();
                }

                this.t = Toast.makeText(getContext(), data, Toast.LENGTH_SHORT);
                t.show();
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Unlike the refresh path, an error here only shows the toast and sends no message to
            // mHandler.
            this.t = Toast.makeText(getContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT);
            t.show();
        }
    }


    /**
     * Binds one paper map per row to paper_list_item, reusing rows through ViewHolder. It keeps
     * the list reference it was built with, which is why mHandler builds a new adapter each time
     * datas is replaced.
     */
    private class MyAdapter extends BaseAdapter {

        List<Map<String, Object>> datas;

        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<Map<String, Object>> datas) {
            this.datas = datas;
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return this.datas.size();
        }

        public Object getItem(int position) {
            return this.datas.get(position);
        }

        public long getItemId(int position) {
            // The row id is just the position, so ids are not stable across pages.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are looked up only when a row is first inflated, then cached in the row's tag;
            // recycled rows reuse that holder.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.paper_list_item, null);
                holder = new ViewHolder();

                holder.title = convertView.findViewById(R.id.title);
                holder.repetition = convertView.findViewById(R.id.repetition);
                holder.price = convertView.findViewById(R.id.price);
                holder.wordsNum = convertView.findViewById(R.id.wordsNum);
                holder.status = convertView.findViewById(R.id.status);
                holder.download = convertView.findViewById(R.id.download);
                // Saves the status view's original colors before any greying, so they can be
                // restored when the row is reused for a paper that is not sold out.
                holder.statusColors = holder.status.getTextColors();

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each map must hold title, reductionDes, price and wordsNum, since toString is called
            // on them directly. Only businessStatus may be missing.
            holder.title.setText(this.datas.get(position).get("title").toString());
            holder.repetition.setText(this.datas.get(position).get("reductionDes").toString());
            holder.price.setText(this.datas.get(position).get("price").toString());
            holder.wordsNum.setText(this.datas.get(position).get("wordsNum").toString());

            Object statusObj = this.datas.get(position).get("businessStatus");
            // A recycled row may still show another paper's status and sold-out grey.
            holder.status.setText("");
            holder.status.setTextColor(holder.statusColors);
            holder.download.setBackgroundColor(getResources().getColor(R.color.color_theme));
            if (statusObj != null) {
                String status = statusObj.toString();
                holder.status.setText(status);
                // Greys the status and download views only when the status text equals the soldOut
                // string.
                if (status.equals(getString(R.string.soldOut))) {
                    holder.status.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    holder.download.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                }
            }

            return convertView;
        }

    }

    /**
     * Per-row cache of the item's views plus the status view's default colors, stored as the row's
     * tag.
     */
    public final class ViewHolder {
        public TextView title;
        public TextView price;
        public TextView wordsNum;
        public TextView repetition;
        public TextView status;
        public TextView download;
        public ColorStateList statusColors;
    }
}
