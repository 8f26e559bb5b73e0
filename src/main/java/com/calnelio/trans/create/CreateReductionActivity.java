/*
 * Builds a paper-reduction order form, checks that it is filled in and posts it to the server.
 * onCreate wires the contact button first, then the text fields and submit button, then the
 * similarity-rate and education spinners. A tap on submit runs check(), builds a parameter map
 * with a five-line summary and passes it to publish(). publish() greys out the button and queues a
 * Volley POST whose callbacks go to a ResponseListenerWithActivity. Here the order type is sent as
 * the numeric status of OrderType.PAPER_REDUCTION turned into a string, and the title is a fixed
 * value because the form has no title field.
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

public class CreateReductionActivity extends BaseCreateActivity {

    /**
     * Placeholder at index 0 of the education spinner; check() rejects a selection equal to it.
     */
    public static final String EDUCATIONTIPS = "请选择";
    
    /**
     * Placeholder at index 0 of the rate spinner; it holds the same text as EDUCATIONTIPS.
     */
    public static final String SIMRATETIPS = "请选择";

    /**
     * Message written into tips whenever check() fails.
     */
    String inputHints = "内容填写不全";

    TextView major;

    TextView wechat;
    
    TextView wordsNum;
    
    ImageView wechatIV;

    Spinner educationSpinner;
    Spinner simRateSpinner;

    Button contact;
    
    TextView tips;
    
    /**
     * Fields that must be non-empty: major, word count and WeChat.
     */
    TextView[] textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_reduction);
        initContact();
        initViews();
        initSimRateSpinner();
        initEducationSpinner();
    }

    /**
     * A Spinner starts on index 0, the placeholder, so submission is blocked until the user picks
     * a real rate. Here the rate is the level the text should be brought down to.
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
     * Three real choices follow the placeholder; the selected label is sent as education.
     */
    public void initEducationSpinner() {
        educationSpinner = findViewById(R.id.education);
        String[] educationStrings = {
                EDUCATIONTIPS, "本专", "硕士", "博士"
        };
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this, R.layout.spinner_item, educationStrings);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Sizes only the hint, at a fixed 14sp across its whole length, and stores an unmodifiable
     * styled copy.
     */
    public void initTextView(TextView textView, String hints) {
        SpannableString ss = new SpannableString(hints);
        AbsoluteSizeSpan a = new AbsoluteSizeSpan(14, true);// 这里指定具体的字体大小以及单位，true表示单位为sp
        ss.setSpan(a, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 将字体大小作用在ss上，括号里分别是ss字体大小的起、止范围
        SpannedString ss1 = new SpannedString(ss);
        textView.setHint(ss1);
    }

    /**
     * Loads Constant.URL_WECHAT into the embedded web view on each tap, with the cache off and
     * JavaScript on; the view is a final local so the listener can use it.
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

    public void initViews() {
        major = findViewById(R.id.major);
        wordsNum = findViewById(R.id.wordsNum);
        wechatIV = findViewById(R.id.imageView);
        wechat = findViewById(R.id.wechat);

        initWechatImageView(wechatIV);
        initTextView(major, "您的专业");
        initTextView(wordsNum, "请填写字数");
        tips = findViewById(R.id.tips);
        // Unlike the polish form, WeChat is required here, and there is no title or remark field.
        textViews = new TextView[] {
                major, wordsNum, wechat
        };
        submit = findViewById(R.id.question_ok_btn);
        setSubmitText("发布");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    String education = (String) educationSpinner.getSelectedItem();
                    map.put("education", education);
                    String repetition = (String) simRateSpinner.getSelectedItem();
                    map.put("repetition", repetition);
                    map.put("wordsNum", wordsNum.getText().toString());
                    map.put("major", major.getText().toString());
                    map.put("userId", getLocalUserId());
                    // There is no title view, so a fixed string fills the title key.
                    map.put("title", "空");
                    map.put("orderWechat", wechat.getText().toString());
                    String orderType = String.valueOf(OrderType.PAPER_REDUCTION.getStatus());
                    map.put("orderType", orderType);
                    // Five numbered lines joined by newlines. For example, word count "3000" and
                    // rate "15%" give "3、重复字数：3000" and "4、需降重到：15%".
                    String content = ""
                            + "1、专业：" + major.getText().toString() + '\n'
                            + "2、学历: " + education + '\n'
                            + "3、重复字数：" + wordsNum.getText().toString() + '\n'
                            + "4、需降重到：" + repetition + '\n'
                            + "5、类型：" + orderType;
                    logLocal("订单信息拼接：" + content);
                    map.put("content", content);

                    publish(map);
                }
            }

        });
    }

    /**
     * Greys out and disables submit before queuing to stop duplicate orders; this class never
     * turns it back on.
     */
    @SuppressWarnings("deprecation")
    public void publish(HashMap<String, String> map) {
        ResponseListenerWithActivity responseListenerWithActivity = new ResponseListenerWithActivity();
        String url = Constant.URL_BASE + "v3/article/reduction/create";

        CustomRequest customRequest = new CustomRequest(this, responseListenerWithActivity, responseListenerWithActivity, map, url,
                Request.Method.POST);
        // The tag lets the queue cancel this request with cancelAll on the same tag.
        customRequest.setTag(getRequestTag());
        submit.setEnabled(false);
        submit.setText("正在全力发布");
        submit.setTextColor(Color.GRAY);
        VolleyUtils.getRequestQueue(this).add(customRequest);
        CommonUtil.localLog("降重|润色");
    }

    /**
     * Tests the spinners first, then each required text field, and returns at the first failure.
     * It never clears tips.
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
            
            // isEmpty lets text made only of spaces pass as filled in.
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
