/*
 * Runs the daily clock-in screen. onCreate binds the views and fires two independent GET requests.
 * The first fetches the clock-in records; its listener builds a nine-cell grid that marks each
 * date as clocked or not, and locks the submit button if today already appears. The second fetches
 * the benefit counts shown in the two counters. Tapping the submit button sends a clock-in request
 * and disables the button so repeated taps cannot send it twice. All three requests carry the
 * class name as tag, and the listeners write straight into views that initViews must have bound
 * first.
 */
package com.calnelio.trans.one;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class ClockInActivity extends BaseCreateActivity {

    TextView availableTimes;
    TextView usedTimes;

    LinearLayout freeCheckFAQ;
    LinearLayout payCheckFAQ;

    GridView gridView;
    Map<String,String> initDates;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tool_clock);

        // initViews must run before the two requests are queued, because their listeners write to
        // availableTimes, usedTimes and submit, which it binds.
        initViews();
        initClockRecord(new ClockInActivity.CLockRecordResponseListener());
        initBenefit(new ClockInActivity.BenefitResponseListener());
    }

    public void initBenefit(BenefitResponseListener benefitResponseListener){
        // The user id goes in the query string, and the result is passed through
        // getUrlForGetRequest before use.
        String url = Constant.URL_BASE + "v4/one/benefit/view" + "?userId=" + getLocalUserId();
        String requestUrl = getUrlForGetRequest(url);

        // GET with a null parameter map, since every input is already in the URL.
        CustomRequest request = new CustomRequest(this, benefitResponseListener, benefitResponseListener, null, requestUrl, Request.Method.GET);
        request.setTag(this.getRequestTag());
        //将请求加入全局队列中
        VolleyUtils.getRequestQueue(this).add(request);

    }

    public void initClockRecord(CLockRecordResponseListener listener){

        // Only page 1 of the record list is requested, so the grid can mark only dates that appear
        // on that page.
        String url = Constant.URL_BASE + "v4/one/clock/list" + "?userId=" + getLocalUserId() + "&pageNum=" + 1;
        String requestUrl = getUrlForGetRequest(url);

        // The button label is reset here before the records arrive; the record listener may then
        // replace it if today is already clocked.
        setSubmitText("点我打卡");

        CustomRequest request = new CustomRequest(this, listener, listener, null, requestUrl, Request.Method.GET);
        request.setTag(this.getRequestTag());
        //将请求加入全局队列中
        VolleyUtils.getRequestQueue(this).add(request);
    }

    public void initViews(){

        availableTimes = findViewById(R.id.availableTimes);
        usedTimes = findViewById(R.id.usedTimes);

        freeCheckFAQ = findViewById(R.id.freeCheckFAQ);
        payCheckFAQ = findViewById(R.id.payCheckFAQ);

        freeCheckFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("pv_click_免费查FAQ");
                Intent myIntent = new Intent(ClockInActivity.this, FreeCheckFAQActivity.class);
                startActivity(myIntent);
            }
        });
        payCheckFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("pv_click_付费查FAQ");
                Intent myIntent = new Intent(ClockInActivity.this, PayCheckFAQActivity.class);
                startActivity(myIntent);
            }
        });

        // submit is the inherited button field; it is bound here so clockIn and the record
        // listener can disable it.
        submit = findViewById(R.id.clockIn);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("pv_btn_打卡");
                //封装请求数据
                HashMap<String, String> map = new HashMap<String, String>();
                SharedPreferences sp = getSharedPreferences();
                // The stored id falls back to "0". clockIn also puts getLocalUserId() into the URL.
                map.put("userId", sp.getString("id", "0"));
                clockIn(map);
            }
        });

    }

    public void clockIn(HashMap<String, String> map){
        // 获取json数据监听器
        ResponseListener listener = new ResponseListener();
        //url+get方式获取用户ID
        String url = Constant.URL_BASE + "v4/one/clock/create"+ "?userId=" + getLocalUserId();
        String requestUrl = getUrlForGetRequest(url);

        CustomRequest request = new CustomRequest(this, listener, listener, map, requestUrl, Request.Method.GET);
        request.setTag(this.getRequestTag());
        //避免打卡时多次重复点击
        submit.setEnabled(false);
        // Graying the text makes the disabled state visible; nothing in this class sets the button
        // enabled again.
        submit.setTextColor(Color.GRAY);
        //将请求加入全局队列中
        VolleyUtils.getRequestQueue(this).add(request);
    }




    @Override
    public String getRequestTag(){ return ClockInActivity.class.getName(); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_今日打卡页");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fills the available and used counters from the data map of the benefit reply.
     */
    public class BenefitResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {
        Toast t;

        public BenefitResponseListener() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // 后台网络错误
            t = Toast.makeText(ClockInActivity.this.getBaseContext(), "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            t.show();
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            if (null != response.get("status") && Constant.RES_SUCCESS.equals(response.get("status").toString())) {
                //获取data
                Map benefit = RequestUtil.parseResponseForDataMap(response);
                if(benefit.get("availableTimes") != null){
                    availableTimes.setText(benefit.get("availableTimes").toString());
                }
                if(benefit.get("usedTimes") != null){
                    usedTimes.setText(benefit.get("usedTimes").toString());
                }

            }
            // 请求失败
            else {
                // When the failed reply has no data, the toast shows the literal text "null".
                String hint = "null";
                if(null != response.get("data")){
                    hint = response.get("data").toString();
                }
                t = Toast.makeText(ClockInActivity.this.getBaseContext(), hint, Toast.LENGTH_SHORT);
                t.show();
            }

        }
    }

    /**
     * Builds the date grid from the clock-in records and locks the submit button when today is
     * among them.
     */
    public class CLockRecordResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {

        Toast t;

        public CLockRecordResponseListener() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // 后台网络错误
            t = Toast.makeText(ClockInActivity.this.getBaseContext(), "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            t.show();
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            if (null != response.get("status") && Constant.RES_SUCCESS.equals(response.get("status").toString())) {
                List<Map<String,Object>> clockRecords = RequestUtil.parseResponseForDatas(response);

                //set的好处是自动去重复，而且查询速度快，O(1)查询
                Set<String> clockedDates = new HashSet<>();
                if(CollectionUtils.isNotEmpty(clockRecords)){
                    for(int i =0; i<clockRecords.size(); i++){
                        // Each record's clockDate is cast to String; duplicate dates collapse in
                        // the set, and an empty or missing list leaves every cell unclocked.
                        String clockedDate = (String)(clockRecords.get(i).get("clockDate"));
                        clockedDates.add(clockedDate);
                    }
                }
                //展示用的日期列表，附带是否已打卡
                List<Map<String, Object>> dateList = new ArrayList<Map<String, Object>>();
                // Builds exactly nine cells, for CommonUtil.getDate(0) through getDate(8). A cell
                // reads 已打卡 only when its string equals a record's clockDate exactly, so both must
                // use one date format. For example, if the records hold only getDate(2)'s value,
                // the third cell is marked clocked and the other eight are not.
                for(int i = 0; i <9; i++) {
                    String currentDate = CommonUtil.getDate(i);
                    String clocked = clockedDates.contains(currentDate) ? "已打卡" : "未打卡" ;
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("date", currentDate);
                    map.put("isClock", clocked);
                    dateList.add(map);
                }
                // from and to pair by position: the date key fills R.id.date and the isClock key
                // fills R.id.isClock in each tool_gridview_item cell.
                String[] from = {"date", "isClock"};
                int[] to = {R.id.date,R.id.isClock};
                SimpleAdapter adapter = new SimpleAdapter(ClockInActivity.this.getBaseContext(), dateList, R.layout.tool_gridview_item, from, to);
                // The grid view is looked up here and not in initViews, so gridView stays null
                // until a successful record reply arrives.
                gridView = findViewById(R.id.gridview);
                gridView.setAdapter(adapter);

                // Today's date from CommonUtil.getToday must match the record format too; when it
                // does, the button is disabled and its label replaced, overriding the text set in
                // initClockRecord.
                if(clockedDates.contains(CommonUtil.getToday())){
                    submit.setEnabled(false);
                    submit.setText("今日\n已打卡");
                }

            }
            // 请求失败
            else {
                String hint = "null";
                if(null != response.get("data")){
                    hint = response.get("data").toString();
                }
                t = Toast.makeText(ClockInActivity.this.getBaseContext(), hint, Toast.LENGTH_SHORT);
                t.show();
            }

        }

    }

}
