/*
 * Collects a paper-consultation request from a form and posts it to the server. The submit click
 * runs check() over five required text fields; if all are filled, it builds a POST body from them,
 * a numbered summary text, the stored user id and a source label, then hands it to publish().
 * publish() tags the request with getRequestTag(), greys out and disables the submit button, and
 * queues the request on the shared Volley queue.
 */
package com.calnelio.trans.create.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CreateConsultActivity extends BaseCreateActivity {

    Button contact;
    TextView major;
    TextView title;
    TextView wordNumber;
    TextView wechat;
    TextView priceTips;
    TextView tips;
    TextView chachong;
    /**
     * Required fields that check() scans, in order: title, wordNumber, major, wechat, chachong;
     * contact is not among them.
     */
    TextView[] textViews;
    String inputHints = "必填信息不能为空";
    ImageView createBannerImage01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_consult);
        initViews();
    }

    public void initViews(){
        contact = findViewById(R.id.contact);
        major = findViewById(R.id.major);
        title = findViewById(R.id.title);
        wordNumber = findViewById(R.id.wordNumber);
        wechat = findViewById(R.id.wechat);
        priceTips = findViewById(R.id.priceTips);
        tips = findViewById(R.id.tips);
        chachong = findViewById(R.id.chachong);

        // Built only after the findViewById calls, because the fields are still null before that
        // and the array would keep those nulls.
        textViews = new TextView[]{title,wordNumber,major,wechat,chachong};

        String priceInfo = getIntent().getStringExtra(Constant.PRICE_TIPS);
        // If the starting intent has no "education" extra, this is null and StringBuilder.append
        // writes the text "null" into the summary line.
        final String education = getIntent().getStringExtra("education");

        // A blank or missing extra leaves whatever text the layout gives priceTips.
        if(StringUtils.isNotBlank(priceInfo)){
            priceTips.setText(priceInfo);
        }

        // submit is not declared here, so it comes from BaseCreateActivity; it must be assigned
        // before the listener and publish() use it.
        submit = findViewById(R.id.submmit);
        setSubmitText("发布");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check()){
                    HashMap<String, String> body = new HashMap<String, String>();


                    // Price is always sent as "0" from this form.
                    body.put("price","0");
                    body.put("wordsNum",wordNumber.getText().toString());
                    body.put("wechat",wechat.getText().toString());
                    body.put("major",major.getText().toString());
                    body.put("title",title.getText().toString());
                    SharedPreferences preferences = getSharedPreferences();
                    // Falls back to "0" when no "id" has been stored in the preferences.
                    body.put("userId",preferences.getString("id","0"));

                    // Five numbered lines joined by newlines, with no newline after the last; e.g.
                    // major "CS" and wordNumber "8000" give lines starting "1、专业：CS" and
                    // "3、字数：8000".
                    StringBuilder sb = new StringBuilder();
                    sb.append("1、专业：").append(major.getText().toString()).append("\n");
                    sb.append("2、学历: ").append(education).append("\n");
                    sb.append("3、字数：").append(wordNumber.getText().toString()).append("\n");
                    sb.append("4、题目：").append(title.getText().toString()).append("\n");
                    sb.append("5、查重：").append(chachong.getText().toString());

                    body.put("content",sb.toString());
                    String source = getIntent().getStringExtra(Constant.SOURCE);
                    // Callers that pass no source, or a blank one, get the default home-page
                    // label.
                    if(StringUtils.isBlank(source)){
                        source = "首页-论文服务";
                    }

                    body.put(Constant.SOURCE,source);
                    logLocal("source is "+source);

                    publish(body);
                }
            }
        });

    }


    /**
     * The same listener object serves as both the success and error callback; the tag lets queued
     * requests be cancelled by class name.
     */
    public void publish (HashMap<String, String> body){
        ResponseListenerWithActivity listener = new ResponseListenerWithActivity();
        String url = Constant.URL_BASE +"v3/article/support/create";
        CustomRequest request = new CustomRequest(CreateConsultActivity.this,listener,listener, body, url, Request.Method.POST);
        request.setTag(getRequestTag());

        // Disabling the button before queueing stops repeated clicks from sending duplicate posts
        // while the request is in flight.
        submit.setEnabled(false);
        submit.setText("正在全力发布");
        submit.setTextColor(Color.GRAY);
        VolleyUtils.getRequestQueue(CreateConsultActivity.this).add(request);
    }

    /**
     * Stops at the first empty or whitespace-only field and shows one shared message whichever
     * field it is; the message is not cleared when a later check passes.
     */
    private boolean check(){
        for(int i=0;i<textViews.length;i++){
            if (textViews[i].getText() == null || StringUtils.isBlank(textViews[i].getText().toString())) {
                tips.setText(inputHints);
                return false;
            }
        }


        return true;
    }



    @Override
    public Context getContext() {
        return CreateConsultActivity.this;
    }

    @Override
    public String getRequestTag() {
        return CreateConsultActivity.class.getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
