/*
 * Turns a server reply map into a list of row maps for subclasses. On a success status the rows
 * are parsed and passed to handleData. A failed status or a network error only shows a short
 * toast. One instance carries both Volley callbacks, so it can serve as both the listener and the
 * error listener.
 */
package com.calnelio.trans.response;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;

import java.util.List;
import java.util.Map;

public abstract class CommonListResponseListener implements Response.Listener<Map<String, Object>>,
        Response.ErrorListener {
    Context context;
    Toast toast;
    public List<Map<String, Object>> dataList;

    public CommonListResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        toast = Toast.makeText(context, "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        // A missing status counts as failure. The server's data field becomes the toast text if
        // present; otherwise the literal text "null" is shown.
        if (response.get("status") == null || !Constant.RES_SUCCESS.equals(response.get("status").toString())) {
            String msg = "null";
            if (response.get("data") != null) {
                msg = response.get("data").toString();
            }
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        // The rows are also kept in dataList, so a subclass can read them after this callback.
        dataList = RequestUtil.parseResponseForDatas(response);
        handleData(dataList);
    }

    public abstract void handleData(List<Map<String, Object>> dataList);
}
