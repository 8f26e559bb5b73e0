/*
 * Starts screens directly by intent, each with a fresh user, and checks what each one shows from
 * `stub` and which screen its rows, cells and buttons open. Most tests read the next started
 * intent, or launch it through `next`, to check the target class and its extras. Positions and ids
 * are checked as pairs, because the id handed on is not always the position. Two tests change
 * shared global state, the stub's clock and `Constant.URL_BASE`, and restore both in `finally` so
 * later tests see the defaults.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.create.CreateCheckActivity;
import com.calnelio.trans.create.CreatePolishActivity;
import com.calnelio.trans.create.CreateQuestionActivity;
import com.calnelio.trans.create.CreateReductionActivity;
import com.calnelio.trans.create.CreateSupportActivity;
import com.calnelio.trans.discovery.DiscoveryActivity;
import com.calnelio.trans.discovery.OverviewDetailActivity;
import com.calnelio.trans.home.HPaperActivity;
import com.calnelio.trans.home.HSeniorListActivity;
import com.calnelio.trans.home.service.PaperHomeActivity;
import com.calnelio.trans.main.home.HomePageTagActivity;
import com.calnelio.trans.main.service.HServiceActivity;
import com.calnelio.trans.main.service.ServiceActivity;
import com.calnelio.trans.mall.PaperActivity;
import com.calnelio.trans.mall.PaperListActivity;
import com.calnelio.trans.mall.PaperMajorListActivity;
import com.calnelio.trans.mall.ThesisTemplateActivity;
import com.calnelio.trans.mall.ThesisTemplateDetailActivity;
import com.calnelio.trans.one.ClockInActivity;
import com.calnelio.trans.one.ToolMainActivity;
import com.calnelio.trans.one.ToolReportActivity;
import com.calnelio.trans.one.ToolReportListActivityBak;
import com.calnelio.trans.one.check.ToolCheckMainActivity;
import com.calnelio.trans.search.SearchPagerActivity;
import com.calnelio.trans.util.Constant;

import com.google.android.material.tabs.TabLayout;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 19–28: the screens that nothing else opens, started by intent. */
public class HostedScreensTest extends AppTest {

    @Test
    public void aiToolsEntriesAndCellsOpenTheirForms() {
        newUser();
        HomePageTagActivity tools = start(HomePageTagActivity.class);
        // The entry above the grid opens the same form as the grid's first cell.
        tools.findViewById(R.id.createTitleReport).performClick();
        next(tools, CreateSupportActivity.class);
        AdapterView<?> grid = tools.findViewById(R.id.gridview);
        // The grid has eight cells, but only the first six are clicked, in the order of `targets`.
        assertEquals(8, grid.getAdapter().getCount());
        Class<?>[] targets = {CreateSupportActivity.class, CreateQuestionActivity.class, CreatePolishActivity.class,
                CreateReductionActivity.class, ToolCheckMainActivity.class, HPaperActivity.class};
        for (int i = 0; i < targets.length; i++) {
            // The click passes a null view, so the listener is reached by position alone.
            grid.performItemClick(null, i, i);
            // `getNextStartedActivity` removes the intent it returns, so each pass of the loop
            // reads the intent its own click started.
            assertEquals(targets[i].getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void contactRowsLoadTheWechatPageAndTheServiceRowOpensService() {
        newUser();
        HServiceActivity service = start(HServiceActivity.class);
        service.findViewById(R.id.journalContact).performClick();
        // The journal row loads `URL_WECHAT` in the screen's own WebView instead of starting an
        // activity.
        assertEquals(Constant.URL_WECHAT, shadowOf((WebView) service.findViewById(R.id.webView)).getLastLoadedUrl());
        service.findViewById(R.id.serviceContact).performClick();
        next(service, ServiceActivity.class);
    }

    @Test
    public void masterPageShowsItsThreeImages() {
        newUser();
        PaperHomeActivity masters = start(PaperHomeActivity.class);
        for (int id : new int[]{R.id.introduceImage01, R.id.introduceImage02, R.id.introduceImage03}) {
            // A non-null drawable shows that each of the three images was set.
            assertNotNull(((ImageView) masters.findViewById(id)).getDrawable());
        }
    }

    @Test
    public void toolEntriesOpenFreeCheckClockInAndReports() {
        newUser();
        ToolMainActivity tools = start(ToolMainActivity.class);
        tools.findViewById(R.id.freeCheckBtn).performClick();
        next(tools, CreateCheckActivity.class);
        tools.findViewById(R.id.clock_ll).performClick();
        next(tools, ClockInActivity.class);
        tools.findViewById(R.id.reportLL).performClick();
        next(tools, ToolReportActivity.class);
    }

    @Test
    public void majorsOpenTheirPapersAndMoreOpensAllMajors() {
        newUser();
        PaperActivity majors = start(PaperActivity.class);
        AdapterView<?> grid = majors.findViewById(R.id.majorGV);
        // The adapter is set only once the majors arrive, so the test waits for it.
        waitFor("the majors", () -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("会计学", text(cell, R.id.major));
        // Position 2 holds 会计学. Its click passes `paperType` 1 and `majorId` "3", so the id is not
        // the position.
        grid.performItemClick(cell, 2, 2);
        Intent papers = shadowOf(majors).getNextStartedActivity();
        assertEquals(PaperListActivity.class.getName(), papers.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1, papers.getIntExtra("paperType", 0));
        assertEquals("3", papers.getStringExtra("majorId"));
        majors.findViewById(R.id.majorMore).performClick();
        next(majors, PaperMajorListActivity.class);
    }

    @Test
    public void thesisTemplateOpensItsDetail() {
        newUser();
        ThesisTemplateActivity templates = start(ThesisTemplateActivity.class);
        AdapterView<?> grid = templates.findViewById(R.id.thesisTemplateGV);
        waitFor("the templates", () -> grid.getAdapter() != null);
        // The scroll view is shown once the templates have loaded.
        assertEquals(View.VISIBLE, templates.findViewById(R.id.scrollView).getVisibility());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("华东师范大学", text(cell, R.id.school));
        grid.performItemClick(cell, 1, 1);
        ThesisTemplateDetailActivity detail = next(templates, ThesisTemplateDetailActivity.class);
        // Position 1 hands on `templateId` "2".
        assertEquals("2", detail.getIntent().getStringExtra("templateId"));
    }

    @Test
    public void thesisTemplatesLeftBeforeTheirReplyDropIt() {
        newUser();
        leaveBeforeReply(ThesisTemplateActivity.class, new Intent(), Constant.TEMPLATE_THESIS_URL);
    }

    @Test
    public void dailiesPullForTheNextPageAndRowOpensItsPage() {
        newUser();
        // Three dailies are out on the first day; the others come out later.
        stub.useClock(Clock.fixed(Instant.parse("2024-05-03T12:00:00Z"), ZoneOffset.UTC));
        // Kept so that `finally` can restore it after the unreachable base used near the end.
        String base = Constant.URL_BASE;
        try {
            HSeniorListActivity dailies = start(HSeniorListActivity.class);
            ListView list = dailies.findViewById(R.id.msgListView);
            waitFor("the first page", () -> list.getAdapter() != null);
            // Under the fixed clock only the first three dailies are out, and the first row is the
            // newest of them.
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("开题报告怎么写", text(list.getAdapter().getView(0, null, list), R.id.dailyTitle));

            SwipeRefreshLayout swipe = dailies.findViewById(R.id.swipeLayout);
            // The first pull under the same clock finds nothing new and says so in a toast.
            pull(swipe);
            waitForToast("休息一会~暂时无新内容推送给您");
            // With the real clock a later daily is out, so the next pull adds exactly one item,
            // which then heads the list.
            stub.useClock(Clock.systemDefaultZone());
            pull(swipe);
            waitForToast("已为您推送新内容1条");
            assertEquals("答辩前的准备", text(list.getAdapter().getView(0, null, list), R.id.dailyTitle));
            list.performItemClick(null, 0, 0);
            // Row 0 opens `WebActivity` with the page URL in the `WEB_CONTENT_URL` extra.
            assertEquals(stub.baseUrl() + "files/daily-7.html",
                    next(dailies, WebActivity.class).getIntent().getStringExtra(Constant.WEB_CONTENT_URL));

            // A pull that cannot reach the server stops the spinner and leaves pulling on.
            Constant.URL_BASE = "http://127.0.0.1:1/";
            pull(swipe);
            waitForToast("网络请求失败，请稍后重试！");
            // After the failed pull the spinner has stopped and pulling is still enabled.
            assertFalse(swipe.isRefreshing());
            assertTrue(swipe.isEnabled());
        } finally {
            // Both are shared by all tests, so they are restored even when an assertion above
            // fails.
            stub.useClock(Clock.systemDefaultZone());
            Constant.URL_BASE = base;
        }
    }

    @Test
    public void olderReportListShowsOrdersOrTheDemoEntry() {
        newUser();
        // Before any id is stored, the screen shows the demo entry instead of a list of orders.
        ToolReportListActivityBak empty = start(ToolReportListActivityBak.class);
        View demo = empty.findViewById(R.id.reportDemo);
        waitFor("the demo entry", () -> demo.getVisibility() == View.VISIBLE);
        demo.performClick();
        next(empty, CreateCheckActivity.class);

        // `commit` writes at once, so the next start reads id "10000".
        RuntimeEnvironment.getApplication().getSharedPreferences("bang", 0).edit().putString("id", "10000").commit();
        ToolReportListActivityBak reports = start(ToolReportListActivityBak.class);
        ListView list = reports.findViewById(R.id.myReports);
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE);
        // Row 0 is a finished order that has a report.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("示例：基于深度学习的图像识别研究", text(row, R.id.title));
        assertEquals("已完成", text(row, R.id.status));
        row.findViewById(R.id.viewReport).performClick();
        assertEquals(stub.baseUrl() + "files/report-1.html",
                next(reports, WebActivity.class).getIntent().getStringExtra(Constant.WEB_CONTENT_URL));
        // The row reused for the expired order, which has no report: its actions do nothing.
        list.getAdapter().getView(1, row, list);
        // Passing `row` as `convertView` binds the same view to position 1, so these clicks reach
        // the expired order's handlers.
        row.findViewById(R.id.download).performClick();
        row.findViewById(R.id.viewReport).performClick();
        assertNull(shadowOf(reports).getNextStartedActivity());
        // No download was queued with `DownloadManager`, and the assertion above shows that no
        // screen was started.
        assertEquals(0, shadowOf((DownloadManager) reports.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void discoveryShowsFourTabsAndItsOverviewsOpenTheirDetail() {
        newUser();
        DiscoveryActivity discovery = start(DiscoveryActivity.class);
        TabLayout tabs = discovery.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("文献综述(现状)", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(3).select();
        tabs.getTabAt(1).select();
        ListView list = discovery.findViewById(R.id.list);
        waitFor("the overviews", () -> list.getAdapter() != null);
        // Four overviews are listed. Position 1 hands on `overviewId` "2".
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        OverviewDetailActivity detail = next(discovery, OverviewDetailActivity.class);
        assertEquals("2", detail.getIntent().getStringExtra("overviewId"));
    }

    @Test
    public void searchTabsListTheOverviewsThatHoldTheKeyword() {
        newUser();
        SearchPagerActivity search = start(SearchPagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchPagerActivity.class).putExtra(Constant.KEYWORD, "研究现状"));
        TabLayout tabs = search.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("热门综述", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ListView list = search.findViewById(R.id.list);
        waitFor("the overviews", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each list item is a map, and its title sits under `Constant.TITLE`.
        assertEquals("供应链金融风险管理研究现状", ((Map<?, ?>) list.getAdapter().getItem(1)).get(Constant.TITLE));
        list.performItemClick(null, 1, 1);
        // Position 1 here hands on `overviewId` "3", so the id comes from the item, not from the
        // position.
        assertEquals("3", next(search, OverviewDetailActivity.class).getIntent().getStringExtra("overviewId"));
    }
}
