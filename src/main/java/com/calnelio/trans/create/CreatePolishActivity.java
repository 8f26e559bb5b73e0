/*
 * Builds a paper-polishing order form, checks that it is filled in and posts it to the server.
 * onCreate sets up the text fields and submit button first, then the similarity-rate and education
 * spinners, then the contact button. A tap on submit runs check(), puts the field values and a
 * numbered text summary into a parameter map, and hands it to publish(). publish() greys out the
 * button and queues a Volley POST whose success and error callbacks both go to a
 * ResponseListenerWithActivity. The submit listener reads both spinners, so it relies on onCreate
 * having finished before the first tap.
 */
package com.calnelio.trans.create;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.OrderType;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.customview.CustomWebView;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CreatePolishActivity extends BaseCreateActivity {

    /**
     * Placeholder that is the first education option; check() rejects a selection equal to it.
     */
    public static final String EDUCATIONTIPS = "请选择";
    
    /**
     * Placeholder that is the first similarity-rate option; it holds the same text as
     * EDUCATIONTIPS, so either constant matches either spinner's placeholder.
     */
    public static final String SIMRATETIPS = "请选择";

    /**
     * Message written into tips whenever check() fails.
     */
    String inputHints = "内容填写不全";

    TextView major;
    
    TextView wordsNum;
    
    TextView title;

    TextView mark;
    
    TextView wechat;

    Spinner educationSpinner;
    Spinner simRateSpinner;
    Button contact;
    
    TextView tips;
    
    /**
     * Fields check() requires to be non-empty: major, word count, title and remark; the WeChat
     * field is not in this list, so orderWechat may be sent empty.
     */
    TextView[] textViews;

    ImageView wechatIV;   
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_polish);
        initViews();
        initSimRateSpinner();
        initEducationSpinner();
        initContact();
    }

    /**
     * The web view is captured as a final local so the click listener can load Constant.URL_WECHAT
     * into it; with the cache off and JavaScript on, each tap fetches the page from the network.
     */
    public void initContact() {
        contact = findViewById(R.id.copy);
        final CustomWebView webView = findViewById(R.id.webView);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 只从网络获取资源
        webView.getSettings().setJavaScriptEnabled(true);

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logLocal("即将加载..." + Constant.URL_WECHAT);
                webView.loadUrl(Constant.URL_WECHAT);
            }
        });
    }

    /**
     * The placeholder sits at index 0, which a Spinner selects by default, so check() fails until
     * the user picks a real rate. The chosen string, such as "20%", is sent unchanged as
     * repetition.
     */
    public void initSimRateSpinner() {
        simRateSpinner = findViewById(R.id.simRateSpinner);
        String[] simRateStrings = {
                SIMRATETIPS, "30%", "25%", "20%", "15%", "10%"
        };
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this, R.layout.spinner_item, simRateStrings);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        simRateSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * The same placeholder-first layout as the rate spinner; the selected label itself is sent as
     * education.
     */
    public void initEducationSpinner() {
        educationSpinner = findViewById(R.id.education);
        String[] educationStrings = {
                EDUCATIONTIPS, "本科", "硕士", "MBA", "博士", "专科"
        };
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this, R.layout.spinner_item, educationStrings);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Applies a 14sp size span over the whole hint, so only the hint text is sized; the
     * SpannedString wrapper keeps an unmodifiable copy of the styled hint.
     */
    public void initTextView(TextView textView, String hints) {
        SpannableString ss = new SpannableString(hints);
        AbsoluteSizeSpan a = new AbsoluteSizeSpan(14, true);// 这里指定具体的字体大小以及单位，true表示单位为sp
        ss.setSpan(a, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 将字体大小作用在ss上，括号里分别是ss字体大小的起、止范围
        SpannedString ss1 = new SpannedString(ss);
        textView.setHint(ss1);
    }

    public void initViews() {
        major = findViewById(R.id.major);
        wordsNum = findViewById(R.id.wordsNum);
        wechat = findViewById(R.id.wechat);
        
        title = findViewById(R.id.title);        
        mark = findViewById(R.id.mark);
        wechatIV = findViewById(R.id.imageView);
        initWechatImageView(wechatIV);
        initTextView(major, "您的专业");        
        initTextView(wordsNum, "请填写字数");
        tips = findViewById(R.id.tips);
        // Order here is the order in which check() tests the fields.
        textViews = new TextView[] {
                major, wordsNum, title, mark
        };
        submit = findViewById(R.id.question_ok_btn);
        setSubmitText("发布");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is built or sent unless check() passes; on failure check() has already
                // shown the hint.
                if (check()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    String education = (String) educationSpinner.getSelectedItem();
                    map.put("education", education);
                    String repetition = (String) simRateSpinner.getSelectedItem();
                    map.put("repetition", repetition);
                    map.put("major", major.getText().toString());
                    map.put("wordsNum", wordsNum.getText().toString());
                    map.put("title", title.getText().toString());
                    map.put("userId", getLocalUserId());
                    map.put("orderWechat", wechat.getText().toString());
                    map.put("orderType", OrderType.PAPER_POLISH.getDescription());
                    // Seven numbered lines joined by newlines, with no newline after the last. For
                    // example, major "化学" and word count "8000" give lines starting "1、专业：化学" and
                    // "3、字数：8000". The remark appears only here, not under its own key.
                    String content = ""
                            + "1、专业：" + major.getText().toString() + '\n'
                            + "2、学历: " + education + '\n'
                            + "3、字数：" + wordsNum.getText().toString() + '\n'
                            + "4、查重：" + repetition + '\n'
                            + "5、题目：" + title.getText().toString() + '\n'
                            + "6、备注：" + mark.getText().toString() + '\n'
                            + "7、类型：" + OrderType.PAPER_POLISH.getDescription();
                    logLocal("订单信息拼接：" + content);
                    map.put("content", content);

                    publish(map);
                }
            }

        });
    }

    /**
     * Disables and greys the submit button before queuing so that a second tap cannot send a
     * duplicate order; nothing in this class turns it back on.
     */
    @SuppressWarnings("deprecation")
    public void publish(HashMap<String, String> map) {
        ResponseListenerWithActivity responseListenerWithActivity = new ResponseListenerWithActivity();
        String url = Constant.URL_BASE + "v3/article/polish/create";

        CustomRequest customRequest = new CustomRequest(this, responseListenerWithActivity, responseListenerWithActivity, map, url,
                Request.Method.POST);
        // Tagging lets the Volley queue cancel this request with cancelAll on the same tag.
        customRequest.setTag(getRequestTag());
        submit.setEnabled(false);
        submit.setText("正在全力发布");
        submit.setTextColor(Color.GRAY);
        VolleyUtils.getRequestQueue(this).add(customRequest);
        CommonUtil.localLog("降重|润色");
    }

    /**
     * Tests the spinners first, then the text fields, and stops at the first failure. It never
     * clears tips, so an earlier message stays after a later successful check.
     */
    private boolean check() {
        if (educationSpinner.getSelectedItem() == null) {
            tips.setText(inputHints);
            return false;
        }

        String tempEducation = (String) educationSpinner.getSelectedItem();
        if (StringUtils.isBlank(tempEducation) || tempEducation.equals(EDUCATIONTIPS)) {
            tips.setText(inputHints);
            return false;
        }
        
        if (simRateSpinner.getSelectedItem() == null) {
            tips.setText(inputHints);
            return false;
        }
        
        String tempSimRate = (String) simRateSpinner.getSelectedItem();
        if (StringUtils.isBlank(tempSimRate) || tempSimRate.equals(SIMRATETIPS)) {
            tips.setText(inputHints);
            return false;
        }

        for (int i = 0; i < textViews.length; i++) {      
            // Uses isEmpty rather than isBlank, so text made only of spaces, such as " ", counts
            // as filled in.
            if (textViews[i].getText() != null && !StringUtils.isEmpty(textViews[i].getText().toString())) {               
                continue;
            } else {
                tips.setText(inputHints);
                return false;
            }          
        }
        return true;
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

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public String getRequestTag() {
        return "CreateQuestionActivity";
    }


}
