/*
 * Maps the int extra to one profile field and a screen title, or finishes at once if the value is
 * unknown. Save trims the input, rejects blank text, and POSTs the user id with that single field.
 * A successful reply returns the trimmed text to the caller and closes the screen. A failed reply
 * shows its data in tips, and a network error toasts; in both cases the screen stays open so the
 * user can retry.
 */
package com.calnelio.trans.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.response.ResponseListener;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import org.apache.commons.lang.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits one profile field, chosen by the "udpateType" extra, saves it with v3/user/update and
 * returns it as "content" with resultCode SUCCESS.
 */
public class PInputActivity extends BaseActivity {

    /**
     * Equal to RESULT_OK, so a caller may check either value.
     */
    public static final int SUCCESS = RESULT_OK;

    private EditText input;
    private TextView tips;
    /**
     * Holds the parameter name sent with the new value. It is set in the switch before save can be
     * wired, so save never runs with it null.
     */
    private String field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_input);
        input = findViewById(R.id.input);
        tips = findViewById(R.id.tips);
        // A missing extra reads as 0 and, like any other unmatched value, takes the default
        // branch.
        switch (getIntent().getIntExtra("udpateType", 0)) {
            case Constant.PINFO_UPDATE_REGINON:
                field = Constant.CITY;
                setTitle("地区");
                break;
            case Constant.PINFO_UPDATE_SIGNATURE:
                field = Constant.SIGNATURE;
                setTitle("个性签名");
                break;
            case Constant.PINFO_UPDATE_ACADAMY:
                field = Constant.ACADEMY;
                setTitle("学院");
                break;
            case Constant.PINFO_UPDATE_SCHOOL:
                field = Constant.SCHOOL;
                setTitle("学校");
                break;
            default:
                // The return skips wiring the save button for a screen that is closing.
                finish();
                return;
        }
        Button save = findViewById(R.id.save);
        save.setOnClickListener(v -> save());
    }

    private void save() {
        // Trimmed before the check and the send, so "  Beijing " is saved and returned as
        // "Beijing".
        final String content = input.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            tips.setText("内容不能为空");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(Constant.USERID_V1, getLocalUserId());
        // Only the chosen field goes with the user id; the other profile fields are not sent.
        params.put(field, content);
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Input is kept, so pressing save again retries the same value.
                Toast.makeText(PInputActivity.this, "修改请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                Object status = response.get(Constant.STATUS);
                if (status != null && Constant.RES_SUCCESS.equals(status.toString())) {
                    // The caller receives the trimmed text under Constant.CONTENT together with
                    // resultCode SUCCESS.
                    setResult(SUCCESS, new Intent().putExtra(Constant.CONTENT, content));
                    finish();
                } else {
                    // A reply without data shows "null".
                    tips.setText(String.valueOf(response.get(Constant.DATA)));
                }
            }
        };
        CustomRequest request = new CustomRequest(this, listener, listener, params,
                Constant.URL_BASE + Constant.UPDATE_USER, Request.Method.POST);
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(this).add(request);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getRequestTag() {
        return PInputActivity.class.getName();
    }
}
