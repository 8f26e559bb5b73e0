/*
 * Volley listener for requests whose reply only needs an outcome, not data. A success status shows
 * an optional confirmation toast. Any other status, or a network error, shows a generic busy or
 * network-failure toast and writes the details to the log.
 */
package com.calnelio.trans.response;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.calnelio.trans.util.Constant;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CommonResponseListener extends ResponseListener {
    String toastForSuccess;
    Context context;
    Toast toast;

    public CommonResponseListener(String toastForSuccess, Context context) {
        super();
        this.toastForSuccess = toastForSuccess;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only errors that carry a server response, such as an HTTP 500, have a status code to
        // log; a timeout has none.
        if (error.networkResponse != null) {
            Log.e("Volley", "HTTP Status Code: " + error.networkResponse.statusCode);
        }
        Log.e("Volley", "Error: " + error.toString());
        toast = Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        Object status = response.get("status");
        if (status != null && Constant.RES_SUCCESS.equals(status.toString())) {
            // A blank success text, for example null or "  ", suppresses the toast, so a caller
            // can have a silent success.
            if (StringUtils.isNotBlank(toastForSuccess)) {
                toast = Toast.makeText(context, toastForSuccess, Toast.LENGTH_SHORT);
                toast.show();
            }
            return;
        } else {
            toast = Toast.makeText(context, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT);
            // The server's data field is logged so the failure reason is kept, even though the
            // user sees only the generic message.
            Log.i("sjl", String.valueOf(response.get("data")));
            toast.show();
        }
    }
}
