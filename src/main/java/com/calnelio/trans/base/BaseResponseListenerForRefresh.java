/*
 * Handles the result of a Volley request for screens that refresh list data. A network failure
 * shows a fixed toast. A response whose status matches Constant.RES_SUCCESS has its data list
 * parsed and posted to the caller's Handler. Any other response shows its data field as a toast.
 */
package com.calnelio.trans.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.calnelio.trans.response.ResponseListener;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.JsonUtil;
import com.calnelio.trans.util.RequestUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class BaseResponseListenerForRefresh extends ResponseListener {
    /**
     * Message code set on every posted result; the receiving Handler compares msg.what with it and
     * casts msg.obj to a List.
     */
    public static final int SUCCESS = 1;
    Context context;
    Handler callbackHandler;// 在本次请求中成功返回数据后，进行的callback

    Toast toast;

    public BaseResponseListenerForRefresh(Context context, Handler callbackHandler) {
        this.context = context;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 处理网络请求失败
        toast = Toast.makeText(context, "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onResponse(Map<String, Object> jsonMap) {
        // 处理后端返回的http响应
        if (jsonMap.get("status") != null && Constant.RES_SUCCESS.equals(jsonMap.get("status").toString())) {
            // 成功返回，使用回调函数进行处理, 使用Handler，在主线程进行UI的修改操作
            List datas = RequestUtil.parseResponseForDatas(jsonMap);
            // The only checked exception here comes from JsonUtil.obj2Str in the log line, which
            // runs before sendMessage.
            try {
                Message message = new Message();
                message.what = BaseResponseListenerForRefresh.SUCCESS;
                message.obj = datas;
                Log.i("sjl", "onResponse datas={}" + JsonUtil.obj2Str(datas));
                callbackHandler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // 处理服务端逻辑处理失败时的返回
            String dataStr = jsonMap.get("data") == null ? "null" : jsonMap.get("data").toString();
            toast = Toast.makeText(context, dataStr, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
