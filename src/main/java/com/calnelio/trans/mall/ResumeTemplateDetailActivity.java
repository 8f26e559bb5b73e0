/*
 * Shows one resume template, fetched by the templateId extra, and lets the user download it.
 * initDetail queues a GET, and handleResonse parses the reply into details, sets the description
 * text and loads the preview image with Glide. The download button reads details on each tap. With
 * a downloadUrl it starts a download through CommonUtil.downloadFile, stores the returned id and
 * file name locally, and disables itself. Without one it opens a help web page.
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

public class ResumeTemplateDetailActivity extends BaseActivity {

    /**
     * Parsed template map. It stays null until handleResonse parses a usable reply, and the
     * download button checks it on every tap.
     */
    private Map<String, Object> details;
    public LinearLayout download;

    @Override
    public String getRequestTag() {
        return ResumeTemplateDetailActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_template_detail);
        // 通过网络获取数据
        initDetail();
        // 初始化下载按钮
        initButton();
    }

    public void initDetail() {
        // The starting intent must carry extras, since getExtras() is dereferenced directly.
        String templateId = this.getIntent().getExtras().getString("templateId");

        BaseActivity.BaseResponseListener mListener = new BaseActivity.BaseResponseListener();
        String url = Constant.RESUME_VIEW_URL + templateId;
        CustomRequest jsObjRequest = new CustomRequest(getContext(), mListener, mListener, null, url, Request.Method.GET);
        // The tag matches the cancelAll in onDestroy.
        jsObjRequest.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getContext()).add(jsObjRequest);
    }

    /**
     * 初始化免费下载按钮信息
     */
    public void initButton() {
        download = this.findViewById(R.id.download);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // details is filled by handleResonse. Until then, or without a downloadUrl, the tap
                // opens a help web page whose address is read from local config, with a built-in
                // default.
                Object obj = details == null ? null : details.get("downloadUrl");

                // 如果下载地址为空，跳转到特定的页面
                if (obj == null) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_free_download_click_url",
                            "http://www.download-site.example/download/default.html"));
                    intent.putExtra(Constant.LOG_INFO, "pv_ps_下载缺省页(wv)");
                    intent.putExtra("title", "如需帮助，请联系客服");
                    startActivity(intent);
                    return;
                }

                String downloadUrl = obj.toString();
                // 下载
                Toast.makeText(getContext(), "下载中，进度请查看通知栏！", Toast.LENGTH_SHORT).show();
                String fileName;
                // The file name uses the first five characters of describe, or the current time in
                // milliseconds when describe is missing. For example, describe "Senior CV" becomes
                // "Senio", giving the fixed prefix, then Senio, then .docx.
                if (details.get("describe") != null) {
                    fileName = details.get("describe").toString();
                    if (fileName.length() > 5) {
                        fileName = fileName.substring(0, 5);
                    }

                } else {
                    fileName = String.valueOf(System.currentTimeMillis());
                }

                fileName = "论文帮-简历模板-" + fileName + ".docx";

                // 下载，返回值作为记录ID
                long id = CommonUtil.downloadFile(getContext(), downloadUrl, fileName);
                // Stored under downloadId and downloadFileName; each new download overwrites both.
                writeToLocal("downloadId", String.valueOf(id));
                writeToLocal("downloadFileName", fileName);

                logLocal("开始下载，downloadId is" + id + "fileName:" + fileName);

                // 设置按钮不可用
                download.setEnabled(false);
                // Only the background is greyed here, because clicks are already blocked by
                // setEnabled(false). Nothing in this class re-enables the button.
                setLinearLayoutStatus(false, download);
            }
        });
    }

    /**
     * Paints only the layout's background: the theme color for true, darker_gray for false. The
     * enabled state is set separately.
     */
    public void setLinearLayoutStatus(boolean status, LinearLayout layout) {
        if (status) {
            layout.setBackgroundColor(getResources().getColor(R.color.color_theme));
        } else {
            layout.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_简历模板_详情页");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyUtils.getRequestQueue(getContext()).cancelAll(getRequestTag());
    }

    @Override
    public void handleResonse(Map<String, Object> responseMap) {
        details = RequestUtil.parseResponseForDataMap(responseMap);

        if (details == null) {
            logLocal("网络返回数据异常，res is null");
            return ;
        }

        // tv and fields are parallel by index: fields[i] is written into tv[i], so adding a field
        // needs a TextView at the same index.
        TextView[] tv = new TextView[1];
        tv[0] = findViewById(R.id.describe);

        String[] fields = new String[] {
                "describe",
        };

        int length = fields.length;
        for (int i = 0; i < length; i++) {
            if (details.get(fields[i]) == null) {
                continue;
            }
            Object obj = details.get(fields[i]);

            if (obj != null) {
                tv[i].setText(obj.toString());
            }
        }

        ImageView itemImage = this.findViewById(R.id.itemImage);
        // toString is called on imageUrl directly, so the map must carry it. Glide shows
        // image_loading while loading and imagefaile on failure.
        Glide.with(getContext()).load(details.get("imageUrl").toString()).placeholder(R.drawable.image_loading).error(R.drawable.imagefaile).into(itemImage);

    }

    @Override
    public Context getContext() {
        return this;
    }
}
