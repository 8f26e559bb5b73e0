package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabWidget;

import com.calnelio.trans.main.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsThreeTabsAndStoresBaseInfo() {
        MainActivity main = start(MainActivity.class);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", text(tabs.getChildTabViewAt(0), R.id.tabTitle));
        assertEquals("文档", text(tabs.getChildTabViewAt(1), R.id.tabTitle));
        assertEquals("我的", text(tabs.getChildTabViewAt(2), R.id.tabTitle));
        waitFor("base info", () -> !main.getSharedPreferences("bang", 0).getString("wechat", "").isEmpty());
        assertTrue(main.getSharedPreferences("bang", 0).getString("wechatUrl", "").startsWith(stub.baseUrl()));
    }
}
