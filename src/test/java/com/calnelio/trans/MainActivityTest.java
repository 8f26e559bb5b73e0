/*
 * Checks how the main screen starts: three tabs, the counts of its grids, and the base info
 * request that stores `wechat`, `wechatUrl` and `statementUrl` in the "bang" preferences. The
 * second test points `Constant.URL_BASE` at a local `HttpServer` that refuses every request, then
 * stops that server to cause a network failure. It restores the base URL in `finally`.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TabWidget;

import com.calnelio.trans.main.MainActivity;
import com.calnelio.trans.util.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsThreeTabsAndStoresBaseInfo() {
        MainActivity main = start(MainActivity.class);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", text(tabs.getChildTabViewAt(0), R.id.tabTitle));
        assertEquals("文档", text(tabs.getChildTabViewAt(1), R.id.tabTitle));
        assertEquals("我的", text(tabs.getChildTabViewAt(2), R.id.tabTitle));
        // The more grid and the image grid hold three cells each. The two PDF-related grids hold
        // five each.
        assertEquals(3, ((GridView) main.findViewById(R.id.moreGridview)).getCount());
        assertEquals(5, ((GridView) main.findViewById(R.id.transToPDFGridView)).getCount());
        assertEquals(5, ((GridView) main.findViewById(R.id.transToOtherGridView)).getCount());
        assertEquals(3, ((GridView) main.findViewById(R.id.transToImgGridView)).getCount());
        // Base info arrives asynchronously, so the test waits for the stored `wechat` value before
        // checking the URLs.
        waitFor("base info", () -> !main.getSharedPreferences("bang", 0).getString("wechat", "").isEmpty());
        // Both URLs must begin with the stub's base URL.
        assertTrue(main.getSharedPreferences("bang", 0).getString("wechatUrl", "").startsWith(stub.baseUrl()));
        assertTrue(main.getSharedPreferences("bang", 0).getString("statementUrl", "").startsWith(stub.baseUrl()));
    }

    @Test
    public void refusedOrFailedBaseInfoShowsAToast() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            // Every path answers HTTP 200 with `status` 0. The app's toast then shows the `data`
            // text.
            byte[] body = "{\"status\":0,\"data\":\"服务维护中\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        String base = Constant.URL_BASE;
        try {
            Constant.URL_BASE = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
            start(MainActivity.class);
            waitForToast("服务维护中");
            // With the server stopped, the next start cannot connect and shows the network failure
            // toast.
            refusing.stop(0);
            start(MainActivity.class);
            waitForToast("网络请求失败，请稍后重试！");
        } finally {
            Constant.URL_BASE = base;
            // Stopped again here so that the server is shut even when an assertion fails before
            // the first stop.
            refusing.stop(0);
        }
    }
}
