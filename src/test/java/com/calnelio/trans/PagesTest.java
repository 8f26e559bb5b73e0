/*
 * Opens the pages of texts, images and links and checks what each shows or loads. WebActivity
 * takes its title, URL and settings from extras; privacy and statement pages are chosen by the
 * stored role. The tests also cover the paper service pages and their WebView link handling,
 * recharge texts read from preferences with built-in defaults, and the WeChat image on both
 * service activities. Page views are checked through the stub's log entries, matched by user id
 * and event content. Link taps are simulated by calling the WebView client's
 * shouldOverrideUrlLoading directly.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.create.service.CreateConsultActivity;
import com.calnelio.trans.home.HPaperActivity;
import com.calnelio.trans.home.service.activity.MasterProductActivity;
import com.calnelio.trans.mall.RechargeTipsActivity;
import com.calnelio.trans.main.login.PrivacyActivity;
import com.calnelio.trans.main.login.StatementActivity;
import com.calnelio.trans.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

/** Job 15: the pages with texts, images and links. */
public class PagesTest extends AppTest {

    @Test
    public void webActivityShowsTitleAndUrlInOverviewModeAndLogsItsPage() {
        // The returned user id is what the page-view log entries are matched against.
        String user = newUser();
        Intent intent = new Intent().putExtra("title", "充值活动")
                .putExtra(Constant.WEB_CONTENT_URL, stub.baseUrl() + "files/statement.html")
                .putExtra(WebActivity.ISOVERVIEWMODE, WebActivity.ISOVERVIEWMODE_ON)
                .putExtra(Constant.LOG_INFO, "pv_ps_web_test");
        WebActivity web = start(WebActivity.class, intent);
        WebView page = web.findViewById(R.id.notice);
        assertEquals("充值活动", web.getTitle().toString());
        assertEquals(stub.baseUrl() + "files/statement.html", shadowOf(page).getLastLoadedUrl());
        WebSettings settings = page.getSettings();
        // Overview mode comes together with a wide viewport and JavaScript, all three read back
        // from the WebView settings.
        assertTrue(settings.getLoadWithOverviewMode() && settings.getUseWideViewPort() && settings.getJavaScriptEnabled());
        // The page view is logged once, under the event name passed in the LOG_INFO extra.
        waitFor("the page view", () -> logs(user, "pv_ps_web_test").size() == 1);

        // A tapped link opens inside the same page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, stub.baseUrl() + "files/privacy.html"));
        assertEquals(stub.baseUrl() + "files/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void webActivityWithBlankExtrasShowsNoticePageWithoutOverviewMode() {
        // Blank title and URL fall back to "详情" and the notice page. An ISOVERVIEWMODE of "ON"
        // leaves overview mode and JavaScript off.
        Intent intent = new Intent().putExtra("title", " ").putExtra(Constant.WEB_CONTENT_URL, " ")
                .putExtra(WebActivity.ISOVERVIEWMODE, "ON");
        WebActivity web = start(WebActivity.class, intent);
        WebView page = web.findViewById(R.id.notice);
        assertEquals("详情", web.getTitle().toString());
        assertEquals(Constant.URL_NOTICE_WEB, shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getLoadWithOverviewMode() || page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void privacyAndStatementShowTheCompanyPagesToTheCompanyRole() {
        String user = newUser();
        // These pages load from a fixed base address, not from the stub's base URL.
        String pages = "http://www.app-host.example/trans/user/";
        PrivacyActivity privacy = start(PrivacyActivity.class);
        assertEquals(pages + "privacy.html", loadedUrl(privacy, R.id.privacy));
        assertEquals(pages + "statement.html", loadedUrl(start(StatementActivity.class), R.id.statement));
        // The page view is logged without the device id.
        waitFor("the page view", () -> logs(user, "pv_ps_statment").size() == 1);
        assertFalse(logs(user, "pv_ps_statment").get(0).containsKey(Constant.ANDROID_ID));

        // Setting role to company in the "bang" preferences switches both pages to their _company
        // files on the next start.
        privacy.getSharedPreferences("bang", 0).edit().putString("role", "company").commit();
        assertEquals(pages + "privacy_company.html", loadedUrl(start(PrivacyActivity.class), R.id.privacy));
        assertEquals(pages + "statement_company.html", loadedUrl(start(StatementActivity.class), R.id.statement));
    }

    @Test
    public void paperServiceOpensMasterProductWhoseContactLoadsTheWechatPage() {
        newUser();
        HPaperActivity paper = start(HPaperActivity.class);
        assertNotNull(((ImageView) paper.findViewById(R.id.bannerImage01)).getDrawable());
        // Details and contacts pair up by index. Each contact opens the consult form and each
        // detail opens MasterProductActivity; every intent is consumed before the next click.
        int[] details = {R.id.masterDetail, R.id.inServiceDetail, R.id.journalPaperDetail, R.id.bachelorDetail};
        int[] contacts = {R.id.masterContact, R.id.inServiceContact, R.id.journalPaperContact, R.id.bachelorContact};
        for (int i = 0; i < details.length; i++) {
            paper.findViewById(contacts[i]).performClick();
            assertEquals(CreateConsultActivity.class.getName(), startedClassName(paper));
            paper.findViewById(details[i]).performClick();
            assertEquals(MasterProductActivity.class.getName(), startedClassName(paper));
        }
        // The bachelor detail is tapped again so that next actually starts MasterProductActivity.
        paper.findViewById(R.id.bachelorDetail).performClick();
        MasterProductActivity master = next(paper, MasterProductActivity.class);

        for (int id : new int[] {R.id.introduceImage01, R.id.introduceImage02, R.id.introduceImage03}) {
            assertNotNull(((ImageView) master.findViewById(id)).getDrawable());
        }
        WebView webView = master.findViewById(R.id.webView);
        // The WebView stays empty until contact is tapped, which loads the WeChat URL.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        master.findViewById(R.id.contact).performClick();
        assertEquals(Constant.URL_WECHAT, shadowOf(webView).getLastLoadedUrl());

        // A weixin:// link is handed to the WeChat app; other links stay in the page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("weixin://dl/chat")));
        assertEquals("weixin://dl/chat", shadowOf(master).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(Constant.URL_WECHAT)));
        // Android 5 and 6 hand the link over as a string.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/chat"));
        assertEquals("weixin://dl/chat", shadowOf(master).getNextStartedActivity().getDataString());
    }

    @Test
    public void rechargeTipsShowsStoredTextsOrTheBuiltInOnes() {
        newUser();
        RechargeTipsActivity tips = start(RechargeTipsActivity.class);
        assertEquals("充值活动", text(tips, R.id.rechargeTitle));
        // With nothing stored, the built-in title and description show.
        assertTrue(text(tips, R.id.rechargeDescribe).startsWith("限时活动：6月1日-6月30日"));

        // Texts stored under CONF_RECHARGE_TITLE and CONF_RECHARGE_DESCRIBE replace the built-in
        // ones on the next start.
        tips.getSharedPreferences("bang", 0).edit().putString(Constant.CONF_RECHARGE_TITLE, "国庆充值")
                .putString(Constant.CONF_RECHARGE_DESCRIBE, "充值100元，得120积分").commit();
        tips = start(RechargeTipsActivity.class);
        assertEquals("国庆充值", text(tips, R.id.rechargeTitle));
        assertEquals("充值100元，得120积分", text(tips, R.id.rechargeDescribe));
        assertNotNull(((ImageView) tips.findViewById(R.id.wechatIV)).getDrawable());
    }

    @Test
    public void bothServiceActivitiesShowTheWechatImageAndLogTheirPage() {
        String user = newUser();
        // The WeChat image as the launcher's base info stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("bang", 0).edit()
                .putString("wechatUrl", stub.baseUrl() + "files/wechat.png").commit();
        // Two activities share the simple name ServiceActivity, so both are written out in full.
        Activity[] services = {start(com.calnelio.trans.main.service.ServiceActivity.class),
                start(com.calnelio.trans.home.ServiceActivity.class)};
        for (Activity service : services) {
            ImageView wechat = service.findViewById(R.id.wechatIV);
            // Each view is polled until it holds a BitmapDrawable.
            waitFor("the WeChat image", () -> wechat.getDrawable() instanceof BitmapDrawable);
        }
        // Both activities log the same event, so two entries are expected for the user.
        waitFor("two page views", () -> logs(user, "pv_ps_我的_客服").size() == 2);
    }

    private static String startedClassName(Activity from) {
        // Pops the next started intent and returns its target class, so each call must follow
        // exactly one click.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** A tap on a link to the URL, as the WebView hands it to its client. */
    private static WebResourceRequest request(String url) {
        // A dynamic proxy implements the interface, and every call on it returns the parsed Uri.
        // The client may therefore call only getUrl on it; a method with another return type would
        // fail its cast.
        return (WebResourceRequest) Proxy.newProxyInstance(PagesTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    private static List<Map<String, String>> logs(String user, String event) {
        // toList gives an unmodifiable list of the user's entries for that event.
        return stub.logs().stream()
                .filter(log -> user.equals(log.get("userId")) && event.equals(log.get("content"))).toList();
    }
}
