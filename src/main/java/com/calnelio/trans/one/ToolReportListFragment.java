/*
 * Fetches the current user's check orders from the server and shows them as list rows, or reveals
 * the demo entry when the fetch reports failure or returns no rows. onCreateView inflates the
 * layout, wires the demo entry through init, then issues a page-1 GET. Success and error both go
 * to one ResponseListener, which hands the parsed rows to MyAdapter. MyAdapter binds each row and
 * wires its download, view, reduction and in-progress actions from the row's fields, and
 * setTextViewStatus paints each action label as on or off. Requests are tagged with the class name
 * so onDestroy can cancel any still queued.
 */
package com.calnelio.trans.one;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class ToolReportListFragment extends BaseFragment {
    /**
     * Shared between init, which wires its click, and ResponseListener, which makes it visible
     * whenever no list rows will be shown.
     */
    LinearLayout reportDemo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tool_report, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
        // init runs before the request is queued, so reportDemo is assigned before any response
        // can touch it.
        init(view);
        // Only the first page is ever requested.
        initMyReportList(1, new ResponseListener());
        return view;
    }
    public void init(View view){
        // Clicking the demo entry logs the event and opens CreateCheckActivity.
        reportDemo=view.findViewById(R.id.reportDemo);
        reportDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log("pv_click_查重报告示例");
                Intent intent=new Intent(getActivity(), com.calnelio.trans.create.CreateCheckActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public String getRequestTag() {
        // The same tag is set on each request and passed to cancelAll in onDestroy, so both must
        // keep agreeing.
        return ToolReportListFragment.class.getName();
    }

    public void initMyReportList(int pageNum,final ResponseListener responseListener){
        // For pageNum 1 the query ends in "checkOrder/mine?userId=<id>&pageNum=1", appended to
        // Constant.URL_BASE.
        String url = Constant.URL_BASE + "v4/one/checkOrder/mine?userId=" + getUserId()+"&pageNum="+pageNum;
        // The one listener instance is passed as both the success and the error callback.
        CustomRequest request = new CustomRequest(getActivity(), responseListener, responseListener, null, url,Request.Method.GET);
        request.setTag(getRequestTag());
        RequestQueue queue = VolleyUtils.getRequestQueue(getActivity());
        queue.add(request);
    }
    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {
        /**
         * Holds the most recent toast shown by either callback.
         */
        Toast t;
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A transport error only shows a generic toast and leaves reportDemo as it was.
            t= Toast.makeText(getActivity(), "网络请求失败，请稍后重试！",Toast.LENGTH_SHORT);
            t.show();

        }

        @Override
        public void onResponse(Map<String, Object> o) {

            //status
            if (o.get("status") == null || !Constant.RES_SUCCESS.equals(o.get("status").toString())) {

                // Reached when status is missing or differs from Constant.RES_SUCCESS. The
                // server's data field becomes the toast text, or the literal "null" when data is
                // absent.
                String text = "null";
                if (o.get("data") != null) {
                    text = o.get("data").toString();
                }
                t=Toast.makeText(getActivity(), text,Toast.LENGTH_SHORT);
                t.show();
                reportDemo.setVisibility(View.VISIBLE);
                return;
            }
            List<Map<String, Object>> datas = RequestUtil.parseResponseForDatas(o);

            // CollectionUtils.isNotEmpty treats null as empty, so a null or empty row list shows
            // the demo entry instead of the list.
            if (!CollectionUtils.isNotEmpty(datas)) {
                reportDemo.setVisibility(View.VISIBLE);
                return;
            }

            // The ListView is looked up through the host activity's views, and each successful
            // response installs a new adapter.
            ListView listView = getActivity().findViewById(R.id.myReports);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new MyAdapter(getActivity(), datas));
        }
    }
    private class MyAdapter extends BaseAdapter {
        /**
         * The row maps from the response, held without copying; position doubles as the item id.
         */
        List<Map<String, Object>> datas;

        public MyAdapter(Context context, List<Map<String, Object>> datas){
            this.datas = datas;
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return datas.size();
        }
        public Object getItem(int position) {
            return datas.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        private LayoutInflater mInflater;

        /**
         * Inflation and the findViewById lookups happen only for a new row; a recycled row reuses
         * the ViewHolder stored in its tag. Because a recycled row still carries the previous
         * order's listeners, colours and enabled state, every branch below resets what it does not
         * set.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tool_report_item1, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.content = convertView.findViewById(R.id.content);
                holder.status = convertView.findViewById(R.id.status);
                holder.download = convertView.findViewById(R.id.download);
                holder.viewReport = convertView.findViewById(R.id.viewReport);
                holder.viewReportText=convertView.findViewById(R.id.viewReportText);
                holder.reductionText=convertView.findViewById(R.id.reductionText);
                holder.reduction=convertView.findViewById(R.id.reduction);
                holder.downloadText=convertView.findViewById(R.id.downloadText);
                holder.createTime=convertView.findViewById(R.id.createTime);
                holder.reportLL =convertView.findViewById(R.id.reportLL);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row must carry title, content and createTime, since calling toString on a
            // missing key throws NullPointerException.
            final String title = datas.get(position).get("title").toString();
            holder.title.setText(title);
            holder.content.setText(datas.get(position).get("content").toString());
            holder.createTime.setText(datas.get(position).get("createTime").toString());
            final Object downloadUrlObj = datas.get(position).get("downloadUrl");
            // The download action is wired only when downloadUrl is present. A recycled row drops
            // the previous order's action otherwise.
            if (downloadUrlObj != null) {
                holder.download.setEnabled(true);
                setTextViewStatus(true,holder.downloadText);
                // holder is reassigned above, so the click listener captures this final copy
                // instead.
                final ViewHolder finalHolder = holder;
                holder.download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        log("downloadReport");
                        Toast.makeText(getContext(),"[查重报告]下载中，进度请查看通知栏！",Toast.LENGTH_SHORT).show();
                        String fileName = "查重报告-论文帮-" + title + ".zip";
                        // The returned download id and the file name are kept through writeToLocal
                        // under the keys downloadId and downloadFileName.
                        long downloadId = CommonUtil.downloadFile(getContext(), downloadUrlObj.toString(), fileName);
                        writeToLocal("downloadId", String.valueOf(downloadId));
                        writeToLocal("downloadFileName", fileName);
                        logLocal("开始下载，downloadId is" + downloadId + "fileName:" + fileName);
                    //下载中。。。
                    finalHolder.download.setEnabled(false);
                        // After one click the button is disabled and greyed. Binding the row again
                        // re-enables it through the setEnabled(true) above.
                        setTextViewStatus(false,finalHolder.downloadText);
                    }
                });
            } else {
                holder.download.setOnClickListener(null);
                setTextViewStatus(false,holder.downloadText);
            }
            final Object resultObj = datas.get(position).get("result");
            // A non-null result is opened as a URL in WebActivity with overview mode on.
            if (resultObj != null) {
                holder.viewReport.setEnabled(true);
                setTextViewStatus(true,holder.viewReportText);
                holder.viewReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        log("viewReport");
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra(Constant.WEB_CONTENT_URL, resultObj.toString());
                        intent.putExtra(WebActivity.ISOVERVIEWMODE, WebActivity.ISOVERVIEWMODE_ON);
                        startActivity(intent);
                    }
                });
            } else {
                holder.viewReport.setOnClickListener(null);
                setTextViewStatus(false,holder.viewReportText);
            }
            // "已完成" is the default label. Status "2" keeps it and also turns on the reduction
            // action. The row and reduction actions of a recycled row's previous order are dropped
            // first.
            holder.reportLL.setOnClickListener(null);
            holder.reduction.setOnClickListener(null);
            // The reduction action starts enabled but greyed and without a listener. Status "2" or
            // "已完成" turns it on, and "已过期" disables it.
            holder.reduction.setEnabled(true);
            setTextViewStatus(false,holder.reductionText);
            // Worked mapping: null shows "未知状态"; "1" shows "进行中" and a row tap opens an
            // in-progress dialog; "2" keeps this default and enables reduction; any other value is
            // shown as its own text.
            String statusretrun="已完成";
            Object statusobj=datas.get(position).get("status");
            if (statusobj == null) {
                statusretrun = "未知状态";
            } else if (statusobj.toString().equals("1")) {
                holder.reportLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtil.showDialog(getContext(),"查重报告尚未生成，提交查重后预计30分钟内完成查重，当前查重订单较多，可能会延时出结果，请谅解!","查重进行中","好的，我知道了",false);

                    }
                });
                statusretrun = "进行中";
            } else if (statusobj.toString().equals("2")) {
                setTextViewStatus(true,holder.reductionText);
                holder.reduction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        log("reductionFromReport");
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra(Constant.WEB_CONTENT_URL, Constant.URL_REDUCTION_WEB);
                        startActivity(intent);
                    }
                });
            } else {
                // These checks call equals on the raw object, so only a String value matches the
                // labels below.
                statusretrun = statusobj.toString();
                if(statusobj.equals("进行中")){
                    holder.reportLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtil.showDialog(getContext(),"查重报告尚未生成，提交查重后预计30分钟内完成查重，当前查重订单较多，可能会延时出结果，请谅解!","查重进行中","好的，我知道了",false);
                        }
                    });
                }
                if(statusobj.equals("已完成")){
                    setTextViewStatus(true,holder.reductionText);
                    holder.reduction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            log("reductionFromReport");
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra(Constant.WEB_CONTENT_URL, Constant.URL_REDUCTION_WEB);
                            startActivity(intent);
                        }
                    });
                }
                // An expired order has download, view and reduction disabled.
                if(statusobj.equals("已过期")){
                    // The status check runs after the download and view bindings, so an expired
                    // order overrides the enabled state those set earlier.
                    holder.download.setEnabled(false);
                    setTextViewStatus(false,holder.downloadText);
                    holder.viewReport.setEnabled(false);
                    setTextViewStatus(false,holder.viewReportText);
                    holder.reduction.setEnabled(false);
                    setTextViewStatus(false,holder.reductionText);
                }
            }
            holder.status.setText(statusretrun);

            return convertView;
        }
    }
    // Themed colours for an active action, white background with grey text otherwise.
    public void setTextViewStatus(boolean isOn,TextView textView){
        if(isOn){
            textView.setBackgroundColor(getResources().getColor(R.color.color_theme));
            textView.setTextColor(getResources().getColor(R.color.withe));
        }else{
            textView.setBackgroundColor(getResources().getColor(R.color.withe));
            textView.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
    }
    /**
     * Child views of one row, cached in the row view's tag so getView looks them up only once per
     * inflated row.
     */
    public final class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView status;
        public LinearLayout download;
        public LinearLayout viewReport;
        public TextView viewReportText;
        public TextView createTime;
        public LinearLayout reduction;
        public TextView reductionText;
        public TextView downloadText;
        public LinearLayout reportLL;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this fragment's queued requests so their responses are not delivered after the
        // fragment is destroyed.
        RequestQueue queue = VolleyUtils.getRequestQueue(getActivity());
        queue.cancelAll(getRequestTag());
    }
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only on first display.
        log("pv_ps_报告tab(报告列表)");
    }
    public void onPause() {
        super.onPause();
    }
}
