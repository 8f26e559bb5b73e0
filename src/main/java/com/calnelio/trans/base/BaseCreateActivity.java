package com.calnelio.trans.base;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.ImageUtil;

import java.util.Map;

/**
 * Base of the form screens: the submit button, its text, the hints and the reply listeners.
 */
public class BaseCreateActivity extends BaseActivity {

    public Button submit;

    private String submitText = Constant.SUBMIT;

    /**
     * Index 0 is the incomplete-form text, index 1 the network-error text.
     */
    private final String[] hints = {"内容填写不全", Constant.REQUEST_ERROR};

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getRequestTag() {
        return getClass().getName();
    }

    public void setSubmitText(String text) {
        submitText = text;
        if (submit != null) {
            submit.setText(text);
        }
    }

    public String getSubmitText() {
        return submitText;
    }

    public String[] getHints() {
        return hints;
    }

    public String getPromptForSubmitSuccess() {
        return "提交成功，我们会尽快与您联系！";
    }

    public void initWechatImageView(ImageView imageView) {
        ImageUtil.handleImageView(this, getWechatUrl(), imageView);
    }

    /**
     * Appends the app name and the installed version to a URL that already has a query.
     */
    public String getUrlForGetRequest(String url) {
        return url + "&" + Constant.APP_NAME_FIELD + "=" + Constant.APP_NAME
                + "&" + Constant.VERSION_NAME + "=" + getVersionName(this);
    }

    private boolean isSuccess(Map<String, Object> response) {
        Object status = response.get(Constant.STATUS);
        return status != null && Constant.RES_SUCCESS.equals(status.toString());
    }

    private void restoreSubmit() {
        submit.setEnabled(true);
        submit.setTextColor(getResources().getColor(android.R.color.black));
        submit.setText(getSubmitText());
    }

    /**
     * Success dialog that closes the screen; on failure the reply's data in a dialog.
     */
    public class ResponseListener extends com.calnelio.trans.response.ResponseListener {

        @Override
        public void onResponse(Map<String, Object> response) {
            if (isSuccess(response)) {
                CommonUtil.showDialog(BaseCreateActivity.this, getPromptForSubmitSuccess(), "提交成功", "好的，我知道了", true);
            } else {
                CommonUtil.showDialog(BaseCreateActivity.this, String.valueOf(response.get(Constant.DATA)), "提交失败", "返回", false);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(BaseCreateActivity.this, getHints()[1], Toast.LENGTH_SHORT).show();
            restoreSubmit();
        }
    }

    /**
     * The order forms' listener: as ResponseListener, and a failed reply enables submit again.
     */
    public class ResponseListenerWithActivity extends ResponseListener {

        @Override
        public void onResponse(Map<String, Object> response) {
            super.onResponse(response);
            if (!isSuccess(response)) {
                restoreSubmit();
            }
        }
    }
}
