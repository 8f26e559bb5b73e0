/*
 * Activity opened by an intent whose data URI may carry a param1 query parameter; it logs that
 * value when a URI is present and finishes at once.
 */
package com.calnelio.trans.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CallbackActivity extends CustomActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        logLocal("我快成功了！");
        Uri uri = intent.getData();
        if (uri != null) {
            String param1 = uri.getQueryParameter("param1");
            logLocal("我获取到了！" + param1);
        }
        finish();
    }
}
