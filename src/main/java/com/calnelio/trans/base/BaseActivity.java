/*
 * Gives each subclass screen an up arrow that closes it, event posting to the backend, and string
 * reads and writes through the inherited getSharedPreferences and getEditor. It also supplies
 * BaseResponseListener, which sorts a reply by its status field. postLog and getVersionName are
 * static so that BaseFragment can log through its host activity. A subclass supplies getContext
 * and getRequestTag, and overrides handleResonse to use a reply whose status matches
 * Constant.RES_SUCCESS.
 */
package com.calnelio.trans.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.android.volley.Request;
import com.calnelio.trans.response.ResponseListener;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: the back arrow, event logging to the backend, the "bang" preferences
 * and the listener that hands a successful reply to handleResonse.
 */
public abstract class BaseActivity extends CustomActionBarActivity {

    /**
     * Used by BaseResponseListener as the context for its toasts.
     */
    public abstract Context getContext();

    public abstract String getRequestTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is null when the theme has none, so the up arrow is only enabled when it
        // exists.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item just finishes this screen; it does not navigate to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void log(String event) {
        postLog(this, event, true);
    }

    /**
     * Same post as log, but without the Constant.ANDROID_ID parameter.
     */
    public void logWithoutDeviceId(String event) {
        postLog(this, event, false);
    }

    /**
     * Posts one event to Constant.LOG_URL with the user id, the app name and version and, when
     * asked, the androidId. The reply is not read.
     */
    static void postLog(Context context, String event, boolean withDeviceId) {
        // This is the same store, file and mode that BaseFragment.getSharedPreferences opens. A
        // missing "id" or ANDROID_ID is sent as "0".
        android.content.SharedPreferences sp = context.getSharedPreferences(Constant.DB, Context.MODE_MULTI_PROCESS);
        Map<String, String> params = new HashMap<String, String>();
        params.put(Constant.USERID_V1, sp.getString("id", "0"));
        if (withDeviceId) {
            params.put(Constant.ANDROID_ID, sp.getString(Constant.ANDROID_ID, "0"));
        }
        params.put(Constant.APP_NAME_FIELD, Constant.APP_NAME);
        params.put(Constant.VERSION_NAME, getVersionName(context));
        params.put(Constant.CONTENT, event);
        // One object serves as both the success and error listener, and nothing reads the result.
        ResponseListener listener = new ResponseListener();
        CustomRequest request = new CustomRequest(context, listener, listener, params,
                Constant.URL_BASE + Constant.LOG_URL, Request.Method.POST);
        // No tag is set, so cancelAll with a screen's request tag leaves this post queued.
        VolleyUtils.getRequestQueue(context).add(request);
    }

    /**
     * An unknown package yields "", so the version parameter is then sent empty rather than
     * failing the log or the URL built in BaseCreateActivity.
     */
    static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A missing key reads as "".
     */
    public String readFromLocal(String key) {
        return readFromLocal(key, "");
    }

    public String readFromLocal(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public void writeToLocal(String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        getEditor().putString(key, value).commit();
    }

    /**
     * Membership as stored under Constant.MEMBER ("1" is a member).
     */
    public boolean isMember() {
        // A missing key counts as "0", so a user with no stored value is not a member.
        return Constant.STATUS_VALID.equals(readFromLocal(Constant.MEMBER, "0"));
    }

    public void openWeixinApp(String url) {
        // Any failure to start the view intent, for example no app handling the URL, is turned
        // into a short toast instead of a crash.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives a successful reply of a BaseResponseListener.
     */
    public void handleResonse(Map<String, Object> response) {
    }

    /**
     * An inner, non-static class, so it calls the enclosing screen's handleResonse and getContext.
     */
    public class BaseResponseListener extends ResponseListener {

        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            // Any VolleyError ends here with a fixed toast, and handleResonse is not called.
            Toast.makeText(getContext(), Constant.REQUEST_ERROR, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            Object status = response.get(Constant.STATUS);
            // Comparing through toString accepts a status that arrives as a number or as a string.
            // A reply without status takes the failure branch.
            if (status != null && Constant.RES_SUCCESS.equals(status.toString())) {
                handleResonse(response);
            } else {
                Object data = response.get(Constant.DATA);
                // If the reply has no data either, String.valueOf(null) makes the toast read
                // "null".
                Toast.makeText(getContext(), String.valueOf(data), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
