/*
 * Collects a paper-support order through a form and posts it to the server. The form has a
 * similarity-rate spinner, an optional education spinner, an autocomplete major field and four
 * text fields. onCreate reads the order type from the launching intent before building the views,
 * and that value decides, through isUniversityPaper, whether the education spinner is shown,
 * validated and sent. The submit listener runs check, builds a parameter map that includes a
 * numbered summary text and fills in a default source when the intent has none. It then hands the
 * map to publish, which disables the button and queues a POST request on the Volley queue.
 */
package com.calnelio.trans.create;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.OrderType;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.customview.CustomWebView;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CreateSupportActivity extends BaseCreateActivity {

    /**
     * These are the first entries of their spinners, and check treats either one still being
     * selected as no choice made.
     */
    public static final String SIMRATETIPS = "请选择您的查重要求";
    public static final String EDUCATIONTIPS = "请选择您的论文学历要求";
    Spinner educationSpinner;
    Spinner simRateSpinner;
    /**
     * These are the four fields check requires to be non-blank; initViews fills the array.
     */
    TextView[] textViews;
    TextView tips;
    TextView paperTitle;
    TextView wechat;
    TextView wordNumber;
    TextView paperDate;
    AutoCompleteTextView paperMajor;
    /**
     * Holds the intent extra "orderType". It may be null, and then the form behaves as a
     * non-university order.
     */
    String orderTypeDescribe;
    Button contact;
    /**
     * check writes this message into tips on every failed check.
     */
    String inputHints = "必填信息不能为空";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_support);
        // This is read before initEducationSpinner, which depends on it through isUniversityPaper.
        // initViews must come after setContentView because it looks up views in that layout.
        orderTypeDescribe = getIntent().getStringExtra("orderType");
        initViews();
        initSimRateSpinner();
        initEducationSpinner();
        initMajor();
    }

    /**
     * Returns true only when the order type equals the PAPER_SUPPORT description. A missing extra
     * gives false instead of a NullPointerException.
     */
    public boolean isUniversityPaper() {
        return orderTypeDescribe != null
                && orderTypeDescribe.equals(OrderType.PAPER_SUPPORT
                .getDescription());
    }

    public void initSimRateSpinner() {
        simRateSpinner = findViewById(R.id.simRateSpinner);
        // Index 0 is the prompt, so a fresh spinner starts on an entry that check rejects, and the
        // user must make an explicit choice.
        String[] items = {SIMRATETIPS, "30%以下", "25%-20%", "20%以下",
                "15%-10%", "10%以下", "无要求"};
        @SuppressWarnings({"rawtypes", "unchecked", "TypeMayBeWeakened"})
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item,
                items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        simRateSpinner.setAdapter(adapter);
    }


    public void initEducationSpinner() {
        // For other order types the whole education row is hidden and educationSpinner stays null.
        // check and the submit listener only touch it behind the same isUniversityPaper test.
        if (!isUniversityPaper()) {
            findViewById(R.id.educationRL)
                    .setVisibility(View.GONE);
        } else {
            educationSpinner = findViewById(R.id.education);

            String[] items = {EDUCATIONTIPS, "本科(全日制)", "本科(函授|成人)",
                    "本科(专升本)", "专科", "硕士(全日制)", "硕士(在职)", "MBA|MPA|MEM", "博士"};
            @SuppressWarnings({"rawtypes", "unchecked", "TypeMayBeWeakened"})
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            educationSpinner.setAdapter(adapter);
        }
    }


    public void initMajor() {
        paperMajor = findViewById(R.id.autoCompleteTextViewPlagiarismRequirement);
        // These are only suggestions. The field still takes free text, and check only requires it
        // to be non-blank.
        String[] items = {"汉语言文学", "法学", "学前教育", "人力资源", "行政管理", "小学教育", "音乐教育",
                "软件工程", "计算机", "金融工程", "金融学", "国际贸易与经济", "土木工程", "机电一体化", "英语",
                "商务英语", "旅游管理", "空中乘务", "艺术设计", "动漫设计", "服装与服饰设计", "室内艺术设计", "心理健康",
                "心理学", "护理", "物流管理", "通信工程", "MBA", "公共事务管理", "MPA", "MEM", "EMBA", "地理",
                "电子商务", "电子信息", "动物医学", "法律", "工程管理", "工商企业管理", "公共管理", "环境工程",
                "建筑工程", "建筑工程管理", "建筑消防工程", "教育学", "金融学", "经济学", "劳动经济学", "美术",
                "农业", "汽车服务", "市场营销", "数字媒体艺术", "饲料销售", "体育教育", "社会体育管理", "药物制剂",
                "药物", "医学", "制冷与空调技术", "康复治疗", "移动商务"};
        @SuppressWarnings({"rawtypes", "unchecked", "TypeMayBeWeakened"})
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, items);
        paperMajor.setAdapter(adapter);

    }

    /**
     * Applies a 14dp size (the span's second argument marks the size as dip) to the whole hint,
     * leaving the typed text size unchanged.
     */
    public void initTextView(TextView textView, String hintString) {
        SpannableString ss = new SpannableString(hintString);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHint(new SpannedString(ss));
    }

    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so the dialog
        // opens on today's date.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year1, monthOfYear, dayOfMonth) -> {
            // Adds one to the zero-based month. For example, monthOfYear 0 and dayOfMonth 9
            // produce "year-1-9", with no zero padding.
            String dateInput = year1 + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            paperDate.setText(dateInput);
        }, year, month, day);
        datePickerDialog.show();
    }

    public void initViews() {
        contact = findViewById(R.id.customerService);
        paperTitle = findViewById(R.id.paperTitle);
        wechat = findViewById(R.id.wechat);
        wordNumber = findViewById(R.id.wordNumber);
        paperDate = findViewById(R.id.paperDate);
        // the date is only set through the picker dialog
        paperDate.setFocusable(false);
        paperDate.setFocusableInTouchMode(false);
        // TYPE_NULL keeps the soft keyboard from opening, so a tap only reaches the click listener
        // that opens the picker.
        paperDate.setInputType(InputType.TYPE_NULL);
        paperDate.setOnClickListener(view -> showDatePickerDialog());
        CustomWebView webView = findViewById(R.id.webView);
        // The page from Constant.URL_WECHAT is loaded into this view on each tap of the contact
        // button, bypassing the cache and with JavaScript enabled.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logLocal("即将加载..."+Constant.URL_WECHAT);
                webView.loadUrl(Constant.URL_WECHAT);
            }
        });
        tips = findViewById(R.id.tips);
        textViews = new TextView[]{wordNumber, paperDate, paperTitle, wechat};

        submit = findViewById(R.id.question_ok_btn);
        setSubmitText("发布");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("price", "0");

                    params.put("wordsNum", wordNumber.getText().toString());
                    params.put("orderWechat", wechat.getText().toString());
                    // The numeric order type code is looked up from the description string taken
                    // from the intent.
                    params.put("orderType", String.valueOf(OrderType.getCodeByValue(orderTypeDescribe)));
                    params.put("title", paperTitle.getText().toString());

                    String major = paperMajor.getText().toString();
                    params.put("major", major);
                    params.put("userId", getLocalUserId());

                    String education;
                    // check has already rejected a null selection and the prompt entry, so this is
                    // a real choice.
                    String simRate = (String) simRateSpinner.getSelectedItem();
                    params.put("repetition", simRate);

                    // The education parameter is sent only for university papers. Otherwise the
                    // summary text shows "无" in its place.
                    if (isUniversityPaper()) {
                        education = (String) educationSpinner.getSelectedItem();
                        params.put("education", education);
                    } else {
                        education = "无";
                    }

                    // The summary repeats the separately sent values as numbered lines, together
                    // with the date, which is sent only here.
                    params.put("content",
                            "【订单信息】\n1、专业：" + major + "\n2、题目：" +
                                    paperTitle.getText().toString() + "\n3、学历：" +
                                    education + "\n4、字数：全文" + wordNumber.getText().toString()
                                    + "字\n5、查重：" + simRate + "\n6、时间：" + paperDate.getText().toString() +
                                    "\n7、类型：" + orderTypeDescribe);

                    String fromSource = CreateSupportActivity.this.getIntent().getStringExtra(Constant.SOURCE);
                    // isBlank covers null, empty and whitespace-only extras, and any of these
                    // falls back to the default source label.
                    if (StringUtils.isBlank(fromSource)) {
                        fromSource = "首页-论文定制";
                    }
                    params.put(Constant.SOURCE, fromSource);
                    logLocal("source is " + fromSource);
                    publish(params);
                }
            }
        });
    }

    /**
     * One listener object serves as both the success and the error listener. The submit button is
     * disabled and relabelled before the request is queued, so further taps do nothing while it
     * stays disabled.
     */
    public void publish(HashMap<String, String> params) {
        ResponseListenerWithActivity responseListenerWithActivity = new ResponseListenerWithActivity();
        String fullUrl = Constant.URL_BASE + "v3/article/support/create";
        CustomRequest request = new CustomRequest(this,
                responseListenerWithActivity, responseListenerWithActivity,
                params, fullUrl, Method.POST);
        request.setTag(getRequestTag());
        submit.setEnabled(false);
        submit.setText("正在全力发布");
        submit.setTextColor(Color.GRAY);
        VolleyUtils.getRequestQueue(this).add(request);
    }

    /**
     * Runs the tests in a fixed order (education, similarity rate, major, then the four text
     * fields). It returns false at the first failure after showing inputHints. A passing run does
     * not clear a message left by an earlier failure.
     */
    private boolean check() {
        if (isUniversityPaper()) {
            // This null test comes before the cast and equals calls below, in case the spinner has
            // no selection.
            if (educationSpinner.getSelectedItem() == null) {
                tips.setText(inputHints);
                return false;
            } else {
                String selectedItem = (String) educationSpinner.getSelectedItem();
                if (StringUtils.isBlank(selectedItem)
                        || selectedItem.equals(EDUCATIONTIPS)) {
                    tips.setText(inputHints);
                    return false;
                }
            }
        }

        if (simRateSpinner.getSelectedItem() == null) {
            tips.setText(inputHints);
            return false;
        } else {
            String selectedItem = (String) simRateSpinner.getSelectedItem();
            if (StringUtils.isBlank(selectedItem)
                    || selectedItem.equals(SIMRATETIPS)) {
                tips.setText(inputHints);
                return false;
            }
        }

        if (paperMajor.getText() == null
                || StringUtils.isBlank(paperMajor.getText().toString())) {
            tips.setText(inputHints);
            return false;
        }

        // paperDate is in this array, so a date must be chosen through the picker before
        // submitting.
        for (int i = 0; i < textViews.length; i++) {
            if (textViews[i].getText() == null
                    || StringUtils.isBlank(textViews[i].getText().toString())) {
                tips.setText(inputHints);
                return false;
            }
        }
        return true;
    }

    /**
     * Every request from this screen carries the class name as its tag.
     */
    @Override
    public String getRequestTag() {
        return CreateSupportActivity.class.getName();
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
}
