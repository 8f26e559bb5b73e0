/*
 * Hosts the check screen layout and adds an options menu whose three items open other screens: the
 * report list, or a web view loaded with a configurable address. Each address is read from local
 * config by key, with a built-in default passed alongside. Each web view also gets a log label as
 * an extra.
 */
package com.calnelio.trans.one.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.one.ToolReportActivity;
import com.calnelio.trans.util.Constant;

public class ToolCheckMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_check_main_activity);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The class name is the tag under which this screen's requests are grouped.
     */
    @Override
    public String getRequestTag(){
        return ToolCheckMainActivity.class.getName();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Item ids come from the report menu inflated in onCreateOptionsMenu; an id that matches
        // none of them falls through to the superclass.
        if (id == R.id.more) {

            Intent intent = new Intent(ToolCheckMainActivity.this, WebActivity.class);
            intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_more_click_url","http://www.app-site.example/member/trans_introduce.html"));
            intent.putExtra(Constant.LOG_INFO, "pv_ps_免费查重福利页(wv)");
            startActivity(intent);

        }else if(id == R.id.myReports){
            Intent intent = new Intent(ToolCheckMainActivity.this, ToolReportActivity.class);
            startActivity(intent);

        }else if(id == R.id.pay){
            Intent intent = new Intent(ToolCheckMainActivity.this, WebActivity.class);
            intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_pay_click_url", "http://www.app-site.example/one/pay.html"));
            intent.putExtra(Constant.LOG_INFO, "pv_ps_付费查重详情页(wv)");
            startActivity(intent);
        }

        // Super is called even after a match, so its return value decides whether the event counts
        // as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true is what makes the inflated menu show.
        getMenuInflater().inflate(R.menu.report, menu);
        return true;
    }
}
