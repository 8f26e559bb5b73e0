/*
 * Drives the my-reports screen through Robolectric along two paths. The first test starts as a new
 * user with no orders, follows the demo entry into the check form and submits a check, then
 * reaches the list again through the main grid and the check home menu. The second test writes the
 * seeded orders' user id into the "bang" preferences before starting the screen. Both tests build
 * rows by calling the list adapter's getView directly and click row actions. They then check the
 * shadowed DownloadManager, the stored download keys and the activities that get started.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.create.CreateCheckActivity;
import com.calnelio.trans.main.MainActivity;
import com.calnelio.trans.one.ToolReportActivity;
import com.calnelio.trans.one.check.ToolCheckMainActivity;
import com.calnelio.trans.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 6: my reports (ToolReportActivity hosting ToolReportListFragment). */
public class MyReportsTest extends AppTest {

    @Test
    public void noOrdersShowsDemoEntryAndSubmittedCheckIsListedInProgress() {
        // A fresh user has no orders, so the screen shows the demo entry and keeps the list GONE;
        // the two views replace each other.
        newUser();
        ToolReportActivity empty = start(ToolReportActivity.class);
        View demo = empty.findViewById(R.id.reportDemo);
        // The demo entry is polled for rather than asserted at once, because it turns visible only
        // after the order query returns.
        waitFor("the demo entry", () -> demo.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.myReports).getVisibility());
        demo.performClick();
        // The demo entry leads to the check form, filled with a title, an author and a body;
        // waitForDialog then waits for the dialog the submission ends with.
        TextCheckTest.fill(next(empty, CreateCheckActivity.class), "我的论文", "李四", "论文正文");
        waitForDialog();
        MainActivity main = start(MainActivity.class);
        ((GridView) main.findViewById(R.id.moreGridview)).performItemClick(null, 0, 0);
        ToolCheckMainActivity home = next(main, ToolCheckMainActivity.class);
        shadowOf(home).clickMenuItem(R.id.myReports);
        ToolReportActivity reports = next(home, ToolReportActivity.class);
        ListView list = reports.findViewById(R.id.myReports);
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reports.findViewById(R.id.reportDemo).getVisibility());
        // The row is built straight from the adapter with no convertView, so it reflects position
        // 0, the order just submitted.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("我的论文", text(row, R.id.title));
        assertEquals("进行中", text(row, R.id.status));

        // An order still in progress has no report. Download queues no request, and tapping the
        // row opens a dialog titled "查重进行中" in place of a report.
        row.findViewById(R.id.download).performClick();
        assertEquals(0, shadowOf((DownloadManager) reports.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        row.performClick();
        assertEquals("查重进行中", shadowOf((AlertDialog) waitForDialog()).getTitle().toString());
    }

    @Test
    public void finishedOrderDownloadsAndOpensReportAndExpiredOrderIsDisabled() {
        // The seeded demo orders belong to user 10000: one finished, one expired.
        RuntimeEnvironment.getApplication().getSharedPreferences("bang", 0).edit().putString("id", "10000").commit();
        ToolReportActivity reports = start(ToolReportActivity.class);
        ListView list = reports.findViewById(R.id.myReports);
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE);
        View finished = list.getAdapter().getView(0, null, list);
        View expired = list.getAdapter().getView(1, null, list);
        assertEquals("已完成", text(finished, R.id.status));
        assertEquals("已过期", text(expired, R.id.status));
        for (int action : new int[]{R.id.download, R.id.viewReport, R.id.reduction}) {
            assertFalse(expired.findViewById(action).isEnabled());
        }
        // Scrolled back, the expired order's row is reused for the finished one, its actions on.
        list.getAdapter().getView(0, expired, list);
        for (int action : new int[]{R.id.download, R.id.viewReport, R.id.reduction}) {
            assertTrue(expired.findViewById(action).isEnabled());
        }

        // A download stores the request id as a string under downloadId and the file name under
        // downloadFileName; the id is parsed back to find the queued request and compare its URI.
        finished.findViewById(R.id.download).performClick();
        String fileName = "查重报告-论文帮-示例：基于深度学习的图像识别研究.zip";
        DownloadManager manager = (DownloadManager) reports.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = Long.parseLong(reports.getSharedPreferences("bang", 0).getString("downloadId", ""));
        assertEquals(stub.baseUrl() + "files/report-1.zip", shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
        assertEquals(fileName, reports.getSharedPreferences("bang", 0).getString("downloadFileName", ""));
        waitForToast("开始下载：" + fileName);
        // Once the request is queued, the finished row's download button is disabled.
        assertFalse(finished.findViewById(R.id.download).isEnabled());

        // View report opens WebActivity on the order's .html report with overview mode on, while
        // reduction opens the fixed reduction page. Each getNextStartedActivity call consumes one
        // intent.
        finished.findViewById(R.id.viewReport).performClick();
        Intent report = shadowOf(reports).getNextStartedActivity();
        assertEquals(stub.baseUrl() + "files/report-1.html", report.getStringExtra(Constant.WEB_CONTENT_URL));
        assertEquals(WebActivity.ISOVERVIEWMODE_ON, report.getStringExtra(WebActivity.ISOVERVIEWMODE));
        finished.findViewById(R.id.reduction).performClick();
        assertEquals(Constant.URL_REDUCTION_WEB, shadowOf(reports).getNextStartedActivity().getStringExtra(Constant.WEB_CONTENT_URL));
    }
}
