/*
 * Shows one literature-overview record and lets members download its file. onCreate sends a GET
 * for the id in the "overviewId" extra. handleResonse parses the reply into details and fills five
 * text views from it. The download click sends non-members to a membership web page. A member
 * whose record has no downloadUrl is sent to a help page. Otherwise it starts a download through
 * CommonUtil, saves the download id and file name locally, and greys out the button.
 */
package com.calnelio.trans.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.Map;

public class OverviewDetailActivity extends BaseActivity {


    /**
     * Null until a reply parses into a data map; it is set before the null check in handleResonse,
     * so an unparsable reply also leaves it null.
     */
    private Map<String, Object> details;

    public LinearLayout download;

    @Override
    public String getRequestTag() {
        return OverviewDetailActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.overview_detail);
        initDetail();
        initButton();
    }


    public void initDetail() {
        // Expects the starting intent to carry extras with an "overviewId"; the id is appended
        // directly to the base URL.
        String id = getIntent().getExtras().getString("overviewId");
        BaseResponseListener listener = new BaseResponseListener();
        String url = Constant.OVERVIEW_VIEW_URL + id;

        CustomRequest request = new CustomRequest(getContext(), listener, listener, null, url, Request.Method.GET);
        VolleyUtils.getRequestQueue(getContext()).add(request);

    }

    public void initButton() {

        download = findViewById(R.id.download);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Membership is checked before anything else, so non-members see the introduction
                // page even when the record has loaded.
                boolean status = isMember();
                if (!status) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // The stored "conf_member_introduce_url" value wins; the built-in URL is used
                    // only when nothing is stored under that key.
                    String url = readFromLocal("conf_member_introduce_url", "http://www.app-host.example/member/introduce.html");
                    intent.putExtra(Constant.WEB_CONTENT_URL, url);
                    intent.putExtra(Constant.LOG_INFO, "pv_ps_文献综述_会员引导页(wv)");
                    intent.putExtra("title", "联系客服开通会员");
                    startActivity(intent);
                    return;
                }


                // Without a loaded record (no reply yet, or a failed one) there is nothing to download.
                if (details == null) {
                    return;
                }

                Object downloadUrl = details.get("downloadUrl");
                // A member with a loaded record but no file link gets a help page instead of a
                // download.
                if (downloadUrl == null) {

                    Intent intent = new Intent(getContext(), WebActivity.class);

                    String url = readFromLocal("conf_free_download_click_url", "http://www.app-host.example/download/default.html");
                    intent.putExtra(Constant.WEB_CONTENT_URL, url);
                    intent.putExtra(Constant.LOG_INFO, "pv_ps_下载缺省页(wv)");
                    intent.putExtra("title", "如需帮助，请联系客服");

                    startActivity(intent);

                    return;
                }

                String url = downloadUrl.toString();
                Toast toast = Toast.makeText(getContext(), "下载中，进度请查看通知栏！", Toast.LENGTH_SHORT);
                toast.show();

                // The name uses at most the first five UTF-16 characters of the title, e.g.
                // "Machine learning" becomes "Machi" and then "论文帮-文献综述-Machi.docx"; without a
                // title the current epoch milliseconds are used instead.
                String fileName = null;
                if(details.get("title")!=null){
                    fileName = details.get("title").toString();
                    if(fileName.length()>5){
                        fileName = fileName.substring(0,5);
                    }
                }else{
                    fileName = String.valueOf(System.currentTimeMillis());
                }

                fileName = "论文帮-文献综述-"+fileName+".docx";

                long downloadId = CommonUtil.downloadFile(getContext(), url, fileName);
                // These keys hold only the most recent download, so starting another overwrites
                // the earlier id and name.
                writeToLocal("downloadId", String.valueOf(downloadId));
                writeToLocal("downloadFileName", fileName);
                logLocal("开始下载，downloadId is" + downloadId + "fileName:" + fileName);

                // The button stays disabled and grey for the rest of this screen's life; nothing
                // in this class turns it back on.
                download.setEnabled(false);
                setLinearLayoutStatus(false, download);

            }
        });
    }


    /**
     * Changes only the background colour (theme colour for true, grey for false); enabling or
     * disabling the view is done separately by the caller.
     */
    public void setLinearLayoutStatus(boolean status, LinearLayout linearLayout) {

        if (status) {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.color_theme));
        } else {
            linearLayout.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_文献综述_详情页");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleResonse(Map<String, Object> response) {
        details = RequestUtil.parseResponseForDataMap(response);

        if (details == null) {
            logLocal("网络返回数据异常，res is null");
            return;
        }

        TextView viewTimes = findViewById(R.id.viewTimes);
        TextView downloadTimes = findViewById(R.id.downloadTimes);
        TextView createTime = findViewById(R.id.createTime);
        TextView content = findViewById(R.id.content);
        TextView title = findViewById(R.id.title);


        TextView[] views = {viewTimes, downloadTimes, createTime, content, title};
        String[] fields = {"viewTimes", "downloadTimes", "createTime", "content", "title"};

        // views[i] is paired with fields[i], so the two arrays must keep the same order and
        // length; keys missing from the reply leave the layout's text unchanged.
        for (int i = 0; i < views.length; i++) {
            if (details.get(fields[i]) != null) {
                Object object = details.get(fields[i]);
                if (object != null) {
                    views[i].setText(object.toString());
                }
            }
        }

    }

    @Override
    public Context getContext() {
        return OverviewDetailActivity.this;
    }


}
