/*
 * Main screen that hosts three fragment tabs (tools, documents and mine) in a FragmentTabHost,
 * with an options menu for about, feedback and logout. onCreate configures the action bar and
 * builds each tab indicator from tab_item through addTab. It then calls init, which sends a GET
 * for base info tagged with the request tag plus -init. InitResponseListener saves the returned
 * links through writeToLocal under fixed keys, or shows a toast on failure. onTabChanged keeps the
 * action bar title in step with the selected tab, and onDestroy cancels both request tags.
 */
package com.calnelio.trans.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.main.document.DocumentMainFragment;
import com.calnelio.trans.one.ToolMineFragment;
import com.calnelio.trans.main.tool.ToolFragment;
import com.calnelio.trans.navigation.AboutActivity;
import com.calnelio.trans.navigation.FeedbackActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.RequestUtil;
import com.calnelio.trans.util.VolleyUtils;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 主页框架
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener, ActionBar.OnNavigationListener {

    // 消息中心的注册位置
    public static final int TAB_INDEX_MESSAGE = 3;

    /**
     * These tags are both the tab IDs passed to onTabChanged and the fragment tags that
     * onNavigationItemSelected looks up with findFragmentByTag.
     */
    public static final String TAB_HOMEPAGE = "TAB_HOMEPAGE";
    public static final String TAB_DOCUMENT = "TAB_DOCUMENT";
    public static final String TAB_MINE = "TAB_MINE";

    public static final Set<Integer> set = new HashSet<Integer>();

    static {
        set.add(4);
        set.add(5);
        set.add(6);
    }

    private FragmentTabHost mTabHost;
    /**
     * This caches the reflective handle, so the method is looked up by name only on the first tab
     * change; later switches just invoke it.
     */
    private Method mMethodSetShowHideAnimationEnabled;
    private Menu menus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must supply a support action bar; otherwise ab is null and the setters below
        // throw.
        ActionBar ab = super.getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);    //不用返回箭头
        ab.setDisplayShowHomeEnabled(false);
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ab.setHomeButtonEnabled(false);

        setContentView(R.layout.tabs);

        LayoutInflater inflater = LayoutInflater.from(this);

        // Setup the tab host
        mTabHost = findViewById(android.R.id.tabhost);
        // setup has to come before any addTab call, because it gives the host the fragment manager
        // and the container R.id.tabContent where tab fragments are placed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tabContent);
        mTabHost.setOnTabChangedListener(this);

        // Add the tabs
        addTab(inflater, TAB_HOMEPAGE,      ToolFragment.class,         R.drawable.home,       R.string.tab_homepage);
        addTab(inflater, TAB_DOCUMENT,      DocumentMainFragment.class, R.drawable.template,  R.string.tab_document);
        addTab(inflater, TAB_MINE,          ToolMineFragment.class,     R.drawable.mine,       R.string.tab_mine);

        mTabHost.getTabWidget().setDividerDrawable(null);

        //初始化操作
        init();
    }

    public void init(){
        String url = "v3/base/info";
        // The -init suffix gives this request its own tag, which onDestroy cancels separately.
        // Both the reply and any error go to a new InitResponseListener.
        RequestUtil.requestForGet(url, null, new InitResponseListener(), getRequestTag() + "-init", getContext());
    }

    /**
     * 添加一个带图标和标题的标签页
     */
    public void addTab(LayoutInflater inflater, String tag, Class fragment, int iconId, int titleId) {
        // The tab widget is passed as parent with attachToRoot false, so the layout params come
        // from the widget while the TabHost attaches the view as the indicator.
        View tabView = inflater.inflate(R.layout.tab_item, mTabHost.getTabWidget(), false);
        ImageView tabIcon = tabView.findViewById(R.id.tabIcon);
        TextView tabTitle = tabView.findViewById(R.id.tabTitle);
        tabIcon.setImageResource(iconId);
        tabTitle.setText(titleId);
        // Passing null as the arguments means each tab fragment is created with no arguments
        // Bundle.
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tabView), fragment, null);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Action bar navigation is forwarded to the current tab's fragment only if that fragment
        // implements OnNavigationListener. If there is no current tag, or the fragment does not
        // implement it, the event is still reported as handled.
        String tag = mTabHost.getCurrentTabTag();
        if (TextUtils.isEmpty(tag)) {
            return true;
        }
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        if (f instanceof ActionBar.OnNavigationListener) {
            ((ActionBar.OnNavigationListener) f).onNavigationItemSelected(itemPosition, itemId);
        }
        return true;
    }

    @Override
    public void onTabChanged(String tabId) {
        disabledActionBarShowHideAnimation();
        ActionBar ab = getSupportActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // A tab ID that matches none of the three tags leaves the previous title unchanged.
        if (TAB_HOMEPAGE.equals(tabId)) {
            getSupportActionBar().setTitle(R.string.tab_homepage);
        }else if (TAB_DOCUMENT.equals(tabId)) {
            getSupportActionBar().setTitle(R.string.tab_document);
        }else if (TAB_MINE.equals(tabId)) {
            getSupportActionBar().setTitle(R.string.tab_mine);
        }
    }

    /**
     * 通过反射关闭ActionBar的显示隐藏动画
     */
    private void disabledActionBarShowHideAnimation() {
        // Any failure, such as a missing method or a null action bar, is swallowed so the tab
        // switch still completes.
        try {
            if (mMethodSetShowHideAnimationEnabled == null) {
                // getDeclaredMethod searches only the runtime class of the action bar, not its
                // superclasses, so the method must be declared on that exact class.
                mMethodSetShowHideAnimationEnabled = getSupportActionBar().getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
            }
            mMethodSetShowHideAnimationEnabled.invoke(getSupportActionBar(), false);
        } catch (Exception e) {
            // ignore
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_introduce:
                Intent intent_introduce = new Intent(this, AboutActivity.class);
                log("pv_btn_关于");
                startActivity(intent_introduce);
                return true;
            case R.id.action_feedback:
                Intent intent_feedback = new Intent(this, FeedbackActivity.class);
                log("pv_btn_反馈");
                startActivity(intent_feedback);
                return true;
            case R.id.action_logout:
                // 将lastAction记为logout(Preference)
                SharedPreferences.Editor editor = getEditor();
                editor.putString("lastAction", "logout");
                // commit writes synchronously, so lastAction is stored before finish closes the
                // activity.
                editor.commit();
                log("pv_btn_退出");
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        this.menus = menu;

        // Returning true tells the framework to display the inflated menu.
        return true;
    }

    public void onResume() {
        super.onResume();
    }
    
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tags match exactly, so the base-info request's own tag is cancelled too.
        VolleyUtils.getRequestQueue(this).cancelAll(getRequestTag());
        VolleyUtils.getRequestQueue(this).cancelAll(getRequestTag() + "-init");
    }

    @Override
    public Context getContext() {
        return MainActivity.this;
    }

    @Override
    public String getRequestTag() {
        return "MainActivity_request";
    }

    /**
     * On a success status, this listener reads data as text. Unless that text is "0", it shows it
     * with a leading plus sign in the tabNum view of the tab at TAB_INDEX_MESSAGE; errors are
     * ignored.
     */
    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {

        ResponseListener() {
        }

        @Override
        public void onResponse(Map<String, Object> result) {
            if(result.get("status") != null && Constant.RES_SUCCESS.equals(result.get("status").toString())){
                Object data = result.get("data");
                if(data != null){
                    String all = data.toString();
                    if(all != null && !"0".equals(all)){
                        TextView tabNum = mTabHost.getTabWidget().getChildAt(TAB_INDEX_MESSAGE).findViewById(R.id.tabNum);
                        tabNum.setText("+"+all);
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

    }

    public class InitResponseListener extends com.calnelio.trans.response.ResponseListener {

        Toast toast;

        /**
         * Volley delivers request failures here, and the user sees a fixed retry message.
         */
        public void onErrorResponse(VolleyError volleyError) {
            logLocal("初始化数据获取失败");
            toast = Toast.makeText(getContext(), "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onResponse(Map<String, Object> result) {
            //base info
            if (result.get("status") != null && Constant.RES_SUCCESS.equals(result.get("status").toString())) {
                // data is cast to a map without a check. The six keys are saved only when wechat
                // is present, and the other five are written exactly as received, null included.
                Map<String, Object> data = (Map<String, Object>) result.get("data");
                if (data != null && data.get("wechat") != null ) {
                    writeToLocal("wechat", (String) data.get("wechat"));
                    writeToLocal("wechatUrl", (String) data.get("wechatUrl"));
                    writeToLocal("privacyUrl", (String) data.get("privacyUrl"));
                    writeToLocal("privacyUrlForCompany", (String) data.get("privacyUrlForCompany"));
                    writeToLocal("privacyUrlForPersonal", (String) data.get("privacyUrlForPersonal"));
                    writeToLocal("statementUrl", (String) data.get("statementUrl"));
                    logLocal("基础字段初始化完成");
                }
            } else {
                // On a non-success status, the data field is shown as the toast text, or the word
                // null when that field is absent.
                String errorInfo = result.get("data") == null ? "null" : result.get("data").toString();
                toast = Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }
}
