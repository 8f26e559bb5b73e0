/*
 * Fetches the current user's check orders from the server and lists them, or reveals the demo
 * entry when the fetch reports failure or returns no rows. onCreateView inflates the layout, wires
 * the demo entry through init, then sends a page-1 GET whose success and error callbacks are one
 * ResponseListener. That listener hands the parsed rows to MyAdapter, which binds each row's text
 * and wires its download and view actions, marking usable actions with the theme text colour.
 * onDestroy cancels requests carrying the class-name tag.
 */
package com.calnelio.trans.one;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class ToolReportListFragmentBak extends BaseFragment {
    /**
     * Set by init and made visible by ResponseListener whenever no list rows will be shown.
     */
    LinearLayout reportDemo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tool_report_list, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
        // init runs first so reportDemo is assigned before any response can use it.
        init(view);
        initMyReportList(1, new ResponseListener());
        return view;
    }
    public void init(View view){
        reportDemo=view.findViewById(R.id.reportDemo);
        reportDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log("pv_click_查重报告示例");
                // Logs the demo click, then opens CreateCheckActivity.
                Intent intent=new Intent(getActivity(), com.calnelio.trans.create.CreateCheckActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public String getRequestTag() {
        // Tags every queued request and is passed to cancelAll in onDestroy, so both must use the
        // same value.
        return ToolReportListFragmentBak.class.getName();
    }

    public void initMyReportList(int pageNum,final ResponseListener responseListener){
        // For pageNum 1 the query ends in "checkOrder/mine?userId=<id>&pageNum=1", appended to
        // Constant.URL_BASE.
        String url = Constant.URL_BASE + "v4/one/checkOrder/mine?userId=" + getUserId()+"&pageNum="+pageNum;
        // The one listener serves as both the success and the error callback.
        CustomRequest request = new CustomRequest(getActivity(), responseListener, responseListener, null, url,Request.Method.GET);
        request.setTag(getRequestTag());
        RequestQueue queue = VolleyUtils.getRequestQueue(getActivity());
        queue.add(request);
    }
    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {
        Toast t;
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A transport error only toasts a generic message; reportDemo stays as it was.
            t= Toast.makeText(getActivity(), "网络请求失败，请稍后重试！",Toast.LENGTH_SHORT);
            t.show();

        }

        @Override
        public void onResponse(Map<String, Object> o) {
            //status
            if (o.get("status") == null || !Constant.RES_SUCCESS.equals(o.get("status").toString())) {
                // Used when status is missing or not Constant.RES_SUCCESS. The toast shows the
                // server's data field, or the literal "null" without one.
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

            // A null or empty row list counts as empty, so the demo entry is shown and the list
            // stays untouched.
            if (!CollectionUtils.isNotEmpty(datas)) {
                reportDemo.setVisibility(View.VISIBLE);
                return;
            }

            // The list is found through the host activity's views, and a new adapter replaces any
            // earlier one on each success.
            ListView listView = getActivity().findViewById(R.id.myReports);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new MyAdapter(getActivity(), datas));
        }
    }
    private class MyAdapter extends BaseAdapter {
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
         * A new row is inflated and its children cached in a ViewHolder tag; a recycled row reuses
         * that holder. Each field below is therefore rebound or reset, so nothing from the
         * previous order survives.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tool_report_item, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.content = convertView.findViewById(R.id.content);
                holder.status = convertView.findViewById(R.id.status);
                holder.createTime=convertView.findViewById(R.id.createTime);
                holder.download = convertView.findViewById(R.id.download);
                holder.viewReport = convertView.findViewById(R.id.viewReport);
                holder.viewReportText=convertView.findViewById(R.id.viewReportText);
                holder.downloadText=convertView.findViewById(R.id.downloadText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // title, content and createTime must be present in every row, because toString on a
            // missing key throws NullPointerException.
            final String title = datas.get(position).get("title").toString();
            holder.title.setText(title);
            holder.content.setText(datas.get(position).get("content").toString());
            holder.createTime.setText(datas.get(position).get("createTime").toString());
            final Object downloadUrlObj = datas.get(position).get("downloadUrl");
            if (downloadUrlObj != null) {
                // A present download URL only recolours the label; the action is never disabled
                // here.
                holder.downloadText.setTextColor(getResources().getColor(R.color.color_theme));
                holder.download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        log("downloadReport");
                        Toast.makeText(getContext(),"[查重报告]下载中..",Toast.LENGTH_SHORT).show();
                        String fileName = "查重报告-论文帮-" + title + ".zip";
                        // The download id and file name are stored through writeToLocal under the
                        // keys downloadId and downloadFileName.
                        long downloadId = CommonUtil.downloadFile(getContext(), downloadUrlObj.toString(), fileName);
                        writeToLocal("downloadId", String.valueOf(downloadId));
                        writeToLocal("downloadFileName", fileName);
                        logLocal("开始下载，downloadId is" + downloadId + "fileName:" + fileName);
                    }
                });
            } else {
                // A recycled row drops the previous order's action and highlight.
                holder.download.setOnClickListener(null);
                // Copies the title's colour list back, undoing the theme colour a previous order
                // may have set.
                holder.downloadText.setTextColor(holder.title.getTextColors());
            }
            final Object resultObj = datas.get(position).get("result");
            // A non-null result opens in WebActivity with overview mode on; without one, the
            // listener and colour are reset.
            if (resultObj != null) {
                holder.viewReportText.setTextColor(getResources().getColor(R.color.color_theme));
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
                holder.viewReportText.setTextColor(holder.title.getTextColors());
            }
            // Only null, "1" and "2" are given a label here, and only "2" the red colour.
            holder.status.setTextColor(holder.title.getTextColors());
            // Any status other than null, "1" or "2" leaves this null, which setText shows as
            // empty text.
            String statusretrun = null;
            Object statusobj=datas.get(position).get("status");
            if (statusobj == null) {
                statusretrun = "未知状态";
            } else if (statusobj.toString().equals("1")) {
                statusretrun = "进行中";
            } else if (statusobj.toString().equals("2")) {
                // Red marks completed orders.
                holder.status.setTextColor(Color.RED);
                statusretrun = "已完成";
            }
            holder.status.setText(statusretrun);

            return convertView;
        }
    }
    public final class ViewHolder {
        /**
         * Child views of one row, kept in the row view's tag so they are found once per inflation.
         */
        public TextView title;
        public TextView content;
        public TextView status;
        public LinearLayout download;
        public LinearLayout viewReport;
        public TextView viewReportText;
        public TextView createTime;
        public TextView downloadText;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests under this fragment's tag so responses are not delivered after
        // destruction.
        RequestQueue queue = VolleyUtils.getRequestQueue(getActivity());
        queue.cancelAll(getRequestTag());
    }
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume.
        log("pv_ps_报告tab(报告列表)");
    }
    public void onPause() {
        super.onPause();
    }
}
