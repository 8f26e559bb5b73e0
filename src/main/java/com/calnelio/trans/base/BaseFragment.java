/*
 * Gives fragments the same event posting and key–value store as BaseActivity. Logging goes through
 * BaseActivity.postLog with the host activity, and every read and write opens the Constant.DB
 * preferences that the activities use. Values are therefore shared between screens and fragments.
 */
package com.calnelio.trans.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.util.Constant;

/**
 * Base of the app's fragments: event logging and the "bang" preferences.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getRequestTag();

    /**
     * Loads the fragment's data; fragments that load any override it.
     */
    public void initData() {
    }

    public void log(String event) {
        // The host activity is the context for the request and for reading the stored ids.
        BaseActivity.postLog(getActivity(), event, true);
    }

    public void logLocal(String str) {
        // Writes only to logcat under the "sjl" tag; nothing is sent.
        Log.i("sjl", str);
    }

    public SharedPreferences getSharedPreferences() {
        return getActivity().getSharedPreferences(Constant.DB, Context.MODE_MULTI_PROCESS);
    }

    public String readFromLocal(String key) {
        return readFromLocal(key, "");
    }

    public String readFromLocal(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public void writeToLocal(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public String getUserId() {
        // Same "id" key and "0" default that postLog sends as the user id.
        return getSharedPreferences().getString("id", "0");
    }

    public String getAndroidId() {
        return getSharedPreferences().getString(Constant.ANDROID_ID, "0");
    }
}
