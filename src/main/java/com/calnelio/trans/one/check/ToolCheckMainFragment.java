/*
 * Builds the check home screen from three regions whose texts, images and click targets come from
 * local config, then fetches the user's benefit counts from the server. onCreateView inflates the
 * layout first, because every init method looks its views up in rootView. initBenefit then sends a
 * GET request, and BenefitResponseListener answers it by filling in the used and available counts.
 * Requests carry the fragment's class name as tag, which onDestroy uses to cancel any that are
 * still pending.
 */
package com.calnelio.trans.one.check;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.create.CreateCheckActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.ImageUtil;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ToolCheckMainFragment extends BaseFragment {

    /**
     * Root of the inflated layout; it stays null until onCreateView runs, so the init methods must
     * not be called before that.
     */
    View rootView;
    Button freeCheckBtn;
    TextView freeTips;
    TextView payTitle;
    TextView payDescribe;
    TextView moreTitle;
    TextView moreDescribe;
    ImageView payImage;
    LinearLayout payLL;
    ImageView moreImage;
    LinearLayout moreLL;

    /**
     * Filled only from the benefit response; they keep their layout text until it arrives, or if
     * it fails.
     */
    TextView usedTimes;
    TextView availableTimes;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.tool_check_main_fragment, container , false);

        initFreeRegion();
        initPayRegion();
        initMoreRegion();

        // A fresh listener per request; it serves as both the success and the error callback.
        initBenefit(new BenefitResponseListener());

        return rootView;
    }
    @Override
    public String getRequestTag(){
        return ToolCheckMainFragment.class.getName();
    }
    public void initFreeRegion(){
        freeTips = rootView.findViewById(R.id.freeTips);
        // The text comes from the config key, with the hard-coded tips passed as the default.
        freeTips.setText(readFromLocal("conf_one_free_tips", "毕业助力：5月01日至6月30日\n每位用户每日可享免费查重机会2次！"));
        // Reads the same key a second time only to write it to the local log.
        logLocal("conf:" + readFromLocal("conf_one_free_tips", "毕业助力：5月01日至6月30日\n每位用户每日可享免费查重机会2次！"));
        freeCheckBtn = rootView.findViewById(R.id.freeCheckBtn);
        freeCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                log("pv_btn_立即免费查重");

                Intent intent = new Intent(getActivity(), CreateCheckActivity.class);
                startActivity(intent);

            }
        });
    }

    public void initPayRegion(){
        payTitle = rootView.findViewById(R.id.payTitle);
        payTitle.setText(readFromLocal("conf_one_pay_title", "「付费查重」特享权益"));
        payDescribe = rootView.findViewById(R.id.payDescribe);
        payDescribe.setText(readFromLocal("conf_one_pay_describe", "1、极速：快速生成查重报告\n2、批量：人工支持批量查重\n3、字数：支持单篇5万字以内\n >> 点击立即体验 "));

        payImage = rootView.findViewById(R.id.payImage);
        // No default here: with a blank or missing URL the image keeps whatever the layout sets,
        // otherwise it is loaded from the URL.
        String payImageUrl = readFromLocal("conf_one_pay_image_url");
        if(StringUtils.isNotBlank(payImageUrl)){
            ImageUtil.handleImageView(getContext(), payImageUrl, payImage);
        }

        payLL = rootView.findViewById(R.id.payLL);
        payLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The address is read at click time, not when the region is set up.
                intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_pay_click_url", "http://www.app-site.example/one/pay.html"));
                intent.putExtra(Constant.LOG_INFO, "pv_ps_付费查重详情页(wv)");
                startActivity(intent);
            }
        });
    }

    public void initMoreRegion(){
        moreTitle = rootView.findViewById(R.id.moreTitle);
        moreTitle.setText(readFromLocal("conf_one_more_title", "如何获取免费查重机会？"));
        moreDescribe = rootView.findViewById(R.id.moreDescribe);
        moreDescribe.setText(readFromLocal("conf_one_more_describe", "凭借好评截图换取免费查重机会!\n>> 点击了解详情 "));

        moreImage = rootView.findViewById(R.id.moreImage);
        String moreImageUrl = readFromLocal("conf_one_more_image_url");
        if(StringUtils.isNotBlank(moreImageUrl)){
            ImageUtil.handleImageView(getContext(), moreImageUrl, moreImage);
        }

        moreLL = rootView.findViewById(R.id.moreLL);
        moreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_more_click_url", "http://www.app-site.example/member/trans_introduce.html"));
                intent.putExtra(Constant.LOG_INFO, "pv_ps_免费查重福利页(wv)");
                startActivity(intent);

            }
        });
    }

    public void initBenefit(BenefitResponseListener listener){
        usedTimes = rootView.findViewById(R.id.usedTimes);
        availableTimes = rootView.findViewById(R.id.availableTimes);

        // The user id already starts the query string, so getUrlForGetRequest can append its
        // parameters with a leading ampersand.
        String url = Constant.URL_BASE + "v4/one/benefit/view?userId=" + getUserId();

        url = getUrlForGetRequest(url);

        CustomRequest customRequest = new CustomRequest(getContext(), listener, listener, null, url, Request.Method.GET);
        // Tagging lets onDestroy cancel this request if the fragment goes away before a reply.
        customRequest.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getContext()).add(customRequest);
    }

    // Appends the app name and installed version to the query; null if the package can't be found
    public String getUrlForGetRequest(String url){
        String newUrl = null;
        try {
            newUrl = url + "&appName=trans&versionName="
                    + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return newUrl;
    }

    /**
     * An inner class, so its callbacks reach the fragment's views and context directly.
     */
    public class BenefitResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {
        Toast toast;
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            toast = Toast.makeText(getContext(), "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onResponse(Map<String, Object> response) {

            // Anything other than a status equal to the success constant, including no status at
            // all, is treated as an error. The data field's text is shown, or the word null when
            // data is missing, and the counts are left alone.
            if(response.get("status") == null || !Constant.RES_SUCCESS.equals(response.get("status").toString()) ){


                String msg = "null";
                if(response.get("data") != null){
                    msg = response.get("data").toString();
                }

                toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
                toast.show();

                return;
            }

            // Only past the status check is the data part parsed into a map.
            Map<String, Object> result = RequestUtil.parseResponseForDataMap(response);

            // Each count is set on its own, so a reply carrying only one of them still updates
            // that one.
            if(result.get("availableTimes") != null){
                availableTimes.setText(result.get("availableTimes").toString());
            }

            if(result.get("usedTimes") != null){
                usedTimes.setText(result.get("usedTimes").toString());
            }


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled Volley requests get no callbacks, so the listener never writes to the views of
        // a destroyed fragment.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }

    @Override
    public void onResume(){
        super.onResume();
        // Logged on every resume, not just on first creation.
        log("pv_ps_查重主页");
    }

    @Override
    public void onPause(){
        super.onPause();
    }
}
