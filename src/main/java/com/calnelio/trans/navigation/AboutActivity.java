/*
 * Shows an about screen. onCreate binds the layout's views, fills the WeChat text and the copy
 * button from getWechat(), links two buttons to the privacy and statement screens, and shows the
 * app's version name read from PackageManager. onResume logs a page view each time the screen
 * returns to the foreground.
 */
package com.calnelio.trans.navigation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;
import com.calnelio.trans.main.login.PrivacyActivity;
import com.calnelio.trans.main.login.StatementActivity;
import com.calnelio.trans.util.CommonUtil;

public class AboutActivity extends BaseCreateActivity {

    TextView versionCode;
    Button statement;
    Button privacy;
    Button copy;
    TextView wechat;
    ImageView wechatIV;

    @Override
    public String getRequestTag(){ return AboutActivity.class.getName(); }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The content view must be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.bang_about);
        wechatIV = findViewById(R.id.wechatIV);
        statement = findViewById(R.id.statement);
        versionCode = findViewById(R.id.versionCode);
        privacy = findViewById(R.id.privacy);
        copy = findViewById(R.id.copy);
        wechat = findViewById(R.id.wechat);
        wechat.setText(getWechat());

        CommonUtil.copy(copy,this,getWechat());
        initWechatImageView(wechatIV);

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(AboutActivity.this, PrivacyActivity.class);
                startActivity(myIntent);
            }
        });

        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(AboutActivity.this, StatementActivity.class);
                startActivity(myIntent);
            }
        });

        // getVersionName can throw PackageManager.NameNotFoundException; catching it here leaves
        // the version text as the layout defines it instead of ending the screen.
        try {
            versionCode.setText(getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from the privacy or statement screen counts as
        // another view.
        log("pv_ps_我的_关于");
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads versionName for this app's own package with flags 0, so no extra package details are
     * requested.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }


}
