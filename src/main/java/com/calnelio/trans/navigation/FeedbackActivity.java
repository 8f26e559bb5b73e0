/*
 * Sends user feedback to the server. The toolbar's write-feedback action calls push, which posts
 * the input field's text and the stored user id as a Volley POST, and ResponseListener reports the
 * outcome. A successful reply shows a toast and closes the screen. Any other reply, or a network
 * error, shows a toast and leaves the screen open with its text. Requests carry the class name as
 * tag, so onDestroy can cancel any that are still pending.
 */
package com.calnelio.trans.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bang_reback_input);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the write-feedback item is handled here; every other item goes to the superclass.
        switch (item.getItemId()){
            case R.id.action_write_feedback:
                push();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void push(){
        // The field is looked up on each send, so push works only after setContentView has run;
        // empty text is sent as an empty string.
        content = findViewById(R.id.feedback_content_et);
        //封装请求数据
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", content.getText().toString());
        SharedPreferences sp = getSharedPreferences();
        // A missing stored id is sent as "0".
        map.put("userid", sp.getString("id", "0"));

        // 获取json数据监听器
        ResponseListener listener = new ResponseListener();
        String url = Constant.URL_BASE + "v1/feedback/create";

        CustomRequest request = new CustomRequest(this, listener, listener, map, url, Request.Method.POST);
        // The tag ties this request to onDestroy's cancelAll, so no callback reaches a destroyed
        // activity.
        request.setTag(this.getRequestTag());
        VolleyUtils.getRequestQueue(this).add(request);

    }

    @Override
    public String getRequestTag(){ return FeedbackActivity.class.getName(); }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyUtils.getRequestQueue(this).cancelAll(getRequestTag());
    }

    @Override
    public void onResume(){
        super.onResume();
        log("pv_ps_我的_反馈");
    }


    @Override
    public void onPause() { super.onPause(); }


    @Override
    public Context getContext(){ return this;}

    /**
     * Serves as both the success listener and the error listener for one request; the Toast field
     * holds only the last toast shown.
     */
    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {

        Toast t;

        public ResponseListener(){}

        @Override
        public void onErrorResponse(VolleyError error) {
            // 后台网络错误
            t = Toast.makeText(FeedbackActivity.this, "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            t.show();
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            Log.i("sjl", "login res status:" + response.get("status") + " data: " + response.get("data"));

            // 响应成功
            if (null != response.get("status") && Constant.RES_SUCCESS.equals(response.get("status").toString())) {
                t = Toast.makeText(FeedbackActivity.this, "发送成功", Toast.LENGTH_SHORT);
                t.show();
                FeedbackActivity.this.finish();
            }
            // 请求失败
            else {
                String hint = "网络请求失败，请稍后重试！";
                // The server's data field becomes the message when present; otherwise the generic
                // retry message is shown.
                if(null != response.get("data")){
                    hint = response.get("data").toString();
                }
                t = Toast.makeText(FeedbackActivity.this, hint, Toast.LENGTH_SHORT);
                t.show();
            }
        }

    }


}
