/*
 * Activity base class whose helpers read and write a shared preferences file named bang, returning
 * fixed defaults when a key is absent.
 */
package com.calnelio.trans.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 统一封装获取用户登录信息的方式
 */
public class CustomActionBarActivity extends AppCompatActivity{

    public String getWechatUrl() {
        SharedPreferences sharedPreferences = getSharedPreferences("bang", Context.MODE_MULTI_PROCESS);
        // Falls back to demo_wechat01 when no wechatUrl has been saved.
        return sharedPreferences.getString("wechatUrl", "demo_wechat01");
    }

    public String getWechat() {
        SharedPreferences sharedPreferences = getSharedPreferences("bang", Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString("wechat", "demo_wechat01");
    }

    public String getLocalUserId() {
        // Goes through the no-argument overload below, which opens the same bang file as the other
        // getters.
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getString("id", "0");
    }

    public String getAndroidId() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getString("androidId", "0");
    }

    public void logLocal(String str) {
        Log.i("sjl", str);
    }

    public SharedPreferences.Editor getEditor() {
        // Edits made through this editor are kept only after the caller invokes apply or commit.
        return getSharedPreferences("bang", Context.MODE_MULTI_PROCESS).edit();
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("bang", Context.MODE_MULTI_PROCESS);
    }
}
