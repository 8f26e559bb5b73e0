/*
 * Shows one thesis template's details and lets the user download its file. onCreate sets the
 * layout, then initDetail reads the "templateId" extra and queues a GET request for that template,
 * and initButton wires the download button. The response arrives in handleResonse, which stores
 * the parsed map in details and fills the school text, the degree text and the preview image. The
 * click handler reads details, so a click before the response arrives, or after parsing fails,
 * opens the help web page instead of downloading.
 */
package com.calnelio.trans.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.Map;


public class ThesisTemplateDetailActivity extends BaseActivity {

    /**
     * Parsed response data: null until handleResonse succeeds, then read by the download click
     * handler.
     */
    private Map<String,Object> details;
    public LinearLayout download;

    @Override
    public String getRequestTag() {
        // Set as the request's tag in initDetail and passed to cancelAll in onDestroy, so the two
        // must match.
        return ThesisTemplateDetailActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thesis_template_detail);

        // initDetail only queues the request, so initButton runs before any data arrives and the
        // click handler must handle details being null.
        initDetail();
        initButton();
    }


    //创建
    public void initDetail(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with the "templateId" bundle, as ThesisTemplateFragment does.
        String templateId = bundle.getString("templateId");

        BaseResponseListener thesisDetailResponseListener = new BaseResponseListener();
        // The id is appended straight to the base URL; for example, an id of 42 gives
        // THESIS_VIEW_URL followed by "42".
        String url = Constant.THESIS_VIEW_URL + templateId;
        CustomRequest request = new CustomRequest(getContext(), thesisDetailResponseListener,
                thesisDetailResponseListener, null, url, Request.Method.GET);
        // With this tag set, the cancelAll call in onDestroy drops the request if it is still
        // pending.
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getContext()).add(request);
    }


    public void initButton(){
        download = findViewById(R.id.download);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Covers two cases: no parsed response yet, and a response that has no
                // "downloadUrl" entry.
                Object downloadUrl = details == null ? null : details.get("downloadUrl");
                // With no details or no download link, open a help page instead. Its address comes
                // from the local config key conf_free_download_click_url, falling back to the
                // built-in default. The return skips the download.
                if(downloadUrl==null){
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    String downloadClickUrl = readFromLocal("conf_free_download_click_url","http://www.app.example/download/default.html");
                    intent.putExtra(Constant.WEB_CONTENT_URL,downloadClickUrl);
                    intent.putExtra(Constant.LOG_INFO,"pv_ps_下载缺省页(wv)");
                    intent.putExtra("title","如需帮助，请联系客服");
                    startActivity(intent);
                    return;
                }

                // Reached only with a non-null details map that holds a download link.
                String url = downloadUrl.toString();
                //提示
                Toast.makeText(getContext(), "下载中，进度请查看通知栏！", Toast.LENGTH_SHORT).show();
                //开始下载
                String s = null;
                // A school value longer than five characters is cut to its first five; for
                // example, "ABCDEFG" becomes "ABCDE". With no school, the current time in
                // milliseconds fills that part of the name instead.
                if(details.get("school")!=null){
                    s = details.get("school").toString();
                    if(s.length()>5){
                        s = s.substring(0,5);
                    }
                }else{
                    s = String.valueOf(System.currentTimeMillis());
                }
                // The name ends in .docx, for example 论文帮-论文模板-ABCDE.docx, and is both passed to
                // downloadFile and stored locally.
                String fileName = "论文帮-论文模板-" + s + ".docx";
                // The id returned here is stored under "downloadId", and the name under
                // "downloadFileName".
                long downloadId = CommonUtil.downloadFile(getContext(), url, fileName);
                //记录相关信息
                writeToLocal("downloadId",String.valueOf(downloadId));
                writeToLocal("downloadFileName",fileName);

                logLocal("开始下载，downloadId is" + downloadId
                        + "fileName:" + fileName);

                //下载按钮不能点击
                download.setEnabled(false);
                // Together with setEnabled(false), the grey background stops this screen instance
                // from starting a second download.
                setLinearLayoutStatus(false, download);
            }
        });
    }



    /**
     * true paints the theme colour and false the system darker grey; only the background changes,
     * and the caller sets the enabled state.
     */
    public void setLinearLayoutStatus(boolean status,LinearLayout linearLayout){
        if(status){
            linearLayout.setBackgroundColor(getResources().getColor(R.color.color_theme));
        }else{
            linearLayout.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        log("pv_ps_论文模板_详情页");
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending detail request tagged in initDetail.
        VolleyUtils.getRequestQueue(getContext()).cancelAll(getRequestTag());
    }


    @Override
    public void handleResonse(Map<String, Object> res) {
        //解析数据
        details = RequestUtil.parseResponseForDataMap(res);

        // A null parse result is logged and leaves every view unchanged, and details stays null
        // for the click handler.
        if(details==null){
            logLocal("网络返回数据异常，res is null");
            return;
        }

        TextView school = findViewById(R.id.school);
        TextView degree = findViewById(R.id.degree);
        // The arrays are paired by index: t[0] receives "school" and t[1] receives "degree"; a
        // null value leaves that view's text as it was.
        TextView[] t = {school,degree};
        String[] attr = {"school","degree"};

        for(int i=0;i<attr.length;i++){
            if(details.get(attr[i]) != null){
                Object value = details.get(attr[i]);
                if(value!=null){
                    t[i].setText(value.toString());
                }
            }
        }

        ImageView imageView = findViewById(R.id.itemImage);
        // Unlike the two text fields, "imageUrl" is read without a null check before Glide loads
        // it with the loading and failure drawables.
        Glide.with(getContext()).load(details.get("imageUrl").toString())
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.imagefaile)
                .into(imageView);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so the requests and Glide loads here use this activity as
        // their context.
        return ThesisTemplateDetailActivity.this;
    }
}
