/*
 * Shows the question form and checks that both title and content are filled. It then posts them
 * with the user id through publish. While the post runs, submit shows a busy text and is disabled.
 * ResponseListenerWithActivity then shows the outcome dialog and, on failure, restores the button.
 */
package com.calnelio.trans.create;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import org.apache.commons.lang.StringUtils;

import java.util.HashMap;

/**
 * Screen for asking a question: a title and its content, posted to Constant.QUESTION_CREATE.
 */
public class CreateQuestionActivity extends BaseCreateActivity {

    /**
     * Same text as BaseCreateActivity's hints[0], shown in tips when a field is blank.
     */
    String inputHints = "内容填写不全";

    TextView title;
    TextView content;
    TextView tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_question);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        tips = findViewById(R.id.tips);
        // submit must be assigned before setSubmitText so the text reaches the button. The stored
        // text is also what restoreSubmit puts back after a failed post.
        submit = findViewById(R.id.question_ok_btn);
        setSubmitText("发布");
        submit.setOnClickListener(v -> {
            // isBlank also rejects whitespace-only input, so "   " counts as empty and nothing is
            // sent.
            if (StringUtils.isBlank(title.getText().toString()) || StringUtils.isBlank(content.getText().toString())) {
                tips.setText(inputHints);
                return;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Constant.TITLE, title.getText().toString());
            map.put(Constant.CONTENT, content.getText().toString());
            map.put(Constant.USERID_V1, getLocalUserId());
            publish(map);
        });
    }

    /**
     * Submit stays disabled while the question is posted; the listener enables it again on failure.
     */
    public void publish(HashMap<String, String> map) {
        ResponseListenerWithActivity listener = new ResponseListenerWithActivity();
        CustomRequest request = new CustomRequest(this, listener, listener, map,
                Constant.URL_BASE + Constant.QUESTION_CREATE, Request.Method.POST);
        // Tagged with the class name so the request can be cancelled by that tag.
        request.setTag(getRequestTag());
        // Disabling before enqueueing stops a second tap from posting the same question twice.
        submit.setEnabled(false);
        submit.setText("正在全力发布");
        submit.setTextColor(Color.GRAY);
        VolleyUtils.getRequestQueue(this).add(request);
    }
}
