/*
 * Collects a paper's title, author and content, checks that each is non-empty, and posts them with
 * the stored user id to the checkOrder create endpoint on the shared Volley queue. initViews wires
 * the submit button to check and then publish, and the statement button to ClockInActivity.
 * ResponseListener handles the reply. A missing status restores the submit button, a status shows
 * a success or failure dialog, and a network error shows a toast and restores the button.
 */
package com.calnelio.trans.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;
import com.calnelio.trans.one.ClockInActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CreateCheckActivity extends BaseCreateActivity {
    /**
     * Shows the hint for the first empty field; publish clears and hides it once a request is
     * queued.
     */
    TextView  tipsTV;
    TextView paperTitle;
    TextView paperContent;
    TextView paperOwner;

    Button statement;
    /**
     * Ordered title, owner, content, matching inputHints index for index.
     */
    TextView [] textViews ;

    /**
     * Entry i is the hint shown when textViews[i] is empty.
     */
    String []
     inputHints = {"请输入或粘贴您的论文题目!","请输入或粘贴您的作者的名字!","「免费查重」功能限定论文字数小于8000字，如有特殊需求请联系客服!"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_order);
        initViews();
    }

    /**
     * The span covers the whole hint, and the true argument makes 14 mean density-independent
     * pixels rather than raw pixels.
     */
    public void initTextView(TextView tv ,String hint){
        SpannableString ss = new SpannableString(hint );
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setHint(new SpannedString(ss));
    }

    public void initViews() {

        tipsTV = findViewById(R.id.tipsTV);
        // submit is inherited; ResponseListener re-enables it and restores its text after a failed
        // send.
        submit = this.findViewById(R.id.createCheck);
        statement = this.findViewById(R.id.statement);
        statement.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), ClockInActivity.class);
                startActivity(i);
            }
        });

        paperTitle = this.findViewById(R.id.paperTitle);
        paperContent = this.findViewById(R.id.paperContent);
        paperOwner = this.findViewById(R.id.paperOwner);

        // Owner comes before content here, unlike the lookups above, so that an empty owner shows
        // the author hint at index 1.
        textViews = new TextView[]{paperTitle,paperOwner,paperContent};
        setSubmitText("开始查重");
        submit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                // Logged before validation, so clicks that fail the check are counted too.
                log("pv_btn_开始查重");
                if (!check()) {
                    return;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("title", paperTitle.getText().toString());
                params.put("content", paperContent.getText().toString());
                params.put("author", paperOwner.getText().toString());
                // Falls back to "0" when no id is stored in preferences.
                params.put("userId", getSharedPreferences().getString("id", "0"));
                publish(params);
            }
        });

    }


    public void publish(HashMap<String, String> params) {

        ResponseListener listener = new ResponseListener();

        String url = Constant.URL_BASE + "v4/one/checkOrder/create?";
        // One listener object receives both the parsed reply and any network error.
        CustomRequest strReq = new CustomRequest(this, listener, listener, params, url, Request.Method.POST);
        // Every request from this screen carries the class-name tag from getRequestTag.
        strReq.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(this).add(strReq);
        tipsTV.setText("");
        tipsTV.setVisibility(View.GONE);

    }
    private boolean check() {
        
        for (int i =0 ;i<textViews.length;i++){
            // Stops at the first empty field; for example, a title with an empty owner stops at i
            // = 1, shows inputHints[1] and leaves content unchecked.
            if(textViews[i].getText()==null ||StringUtils.isEmpty(textViews[i].getText().toString())){
                tipsTV.setText(inputHints[i]);
                tipsTV.setVisibility(View.VISIBLE);
                return false;

            }

        }
        return true;
    }
    @Override
    public String getRequestTag() {
        
        return CreateCheckActivity.class.getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Logs a page view each time the screen resumes, including returns from other screens.
        log("pv_ps_新建查重页");
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public Context getContext() {

        return this;
    }

    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {

        Toast toast;

        @Override
        public void onResponse(Map<String, Object> response) {

            // A reply without a status is treated as a service error.
            Object status = response.get("status");
            if (status == null) {
                toast = Toast.makeText(CreateCheckActivity.this, "服务异常，请稍后重试！", Toast.LENGTH_SHORT);
                toast.show();
                // Lets the user submit again after an unusable reply.
                submit.setEnabled(true);
                submit.setText(getSubmitText());
                return;
            }

            // The status is compared as text, so any value whose toString equals
            // Constant.RES_SUCCESS counts as success.
            if (Constant.RES_SUCCESS.equals(status.toString())) {
                // The dialog body is the text from getPromptForSubmitSuccess.
                CommonUtil.showDialog(CreateCheckActivity.this, getPromptForSubmitSuccess(), "提交成功", "好的，我知道了", true);
            } else {

                // The server's "data" value is shown as the failure message; without one, the
                // service error text is.
                Object data = response.get("data");
                CommonUtil.showDialog(CreateCheckActivity.this, data != null ? data.toString() : "服务异常，请稍后重试！", "提交失败", "返回", false);
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {

            // The second entry of getHints() is the network-error text.
            toast = Toast.makeText(CreateCheckActivity.this.getBaseContext(), getHints()[1], Toast.LENGTH_SHORT);
            toast.show();
            submit.setEnabled(true);
            // Unlike the missing-status path, this also resets the background colour to
            // R.color.withe.
            submit.setBackgroundColor(getResources().getColor(R.color.withe));
            submit.setText(getSubmitText());
        }
    }

    @Override
    public String getPromptForSubmitSuccess() {

        // Body of the success dialog that onResponse shows.
        return "您的查重订单已提交!\n预计1小时内可返回查重报告。\n提示：毕业旺季高峰期最晚24小时生成报告，如需加急请联系客服。)";
    }
}
