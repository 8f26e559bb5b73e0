/*
 * Tests the download buttons of the thesis template and literature overview detail screens against
 * the stub. A download goes to the DownloadManager under a name built from a fixed prefix and a
 * short part of the school or title, and the button is then disabled. A help page opens instead
 * when a template has no file or the user is not a member. An overview that failed to load leaves
 * a tap with nothing to start.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.discovery.OverviewDetailActivity;
import com.calnelio.trans.mall.ThesisTemplateDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class DocumentDownloadTest extends AppTest {

    /** The activity enqueued one download: the stub's file, saved under this name. */
    private static void assertOneDownload(Activity activity, String file, String fileName) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request was enqueued.
        assertEquals(1, downloads.getRequestCount());
        // The screen keeps the download id as a string in the bang preferences; the default of -1
        // matches no request.
        long id = Long.parseLong(activity.getSharedPreferences("bang", 0).getString("downloadId", "-1"));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        // The file URL is the stub's base URL, then files/, then the stub's file name.
        assertEquals(stub.baseUrl() + "files/" + file, request.getUri().toString());
        // This is the title that CommonUtil.downloadFile sets, which is also the file name under
        // Downloads.
        assertEquals(fileName, request.getTitle().toString());
        assertEquals("开始下载：" + fileName, ShadowToast.getTextOfLatestToast());
        // The name is stored alongside the id in the bang preferences.
        assertEquals(fileName, activity.getSharedPreferences("bang", 0).getString("downloadFileName", ""));
    }

    @Test
    public void thesisTemplateShowsItsFieldsAndDownloadsTheStubFile() {
        ThesisTemplateDetailActivity detail =
                start(ThesisTemplateDetailActivity.class, new Intent().putExtra("templateId", "1"));
        waitFor("the template", () -> text(detail, R.id.school).equals("北京理工大学"));
        assertEquals("本科", text(detail, R.id.degree));
        assertNotNull(((ImageView) detail.findViewById(R.id.itemImage)).getDrawable());
        detail.download.performClick();
        assertOneDownload(detail, "thesis-1.docx", "论文帮-论文模板-北京理工大.docx");
        assertFalse(detail.download.isEnabled());
    }

    @Test
    public void thesisTemplateWithoutFileOpensTheHelpPage() {
        ThesisTemplateDetailActivity detail =
                start(ThesisTemplateDetailActivity.class, new Intent().putExtra("templateId", "3"));
        // Template 3 has no file, so the tap opens the help page and leaves the button enabled.
        waitFor("the template", () -> text(detail, R.id.degree).equals("专科"));
        detail.download.performClick();
        assertEquals("如需帮助，请联系客服", next(detail, WebActivity.class).getTitle().toString());
        assertTrue(detail.download.isEnabled());
    }

    @Test
    public void overviewDownloadIsForMembersOnly() {
        OverviewDetailActivity detail = start(OverviewDetailActivity.class, new Intent().putExtra("overviewId", "1"));
        waitFor("the overview", () -> text(detail, R.id.title).equals("人工智能在医学影像中的应用研究现状"));
        assertEquals("2023-11-02 09:30:00", text(detail, R.id.createTime));
        assertEquals("18", text(detail, R.id.downloadTimes));
        // Only a lower bound is checked for the view count, unlike the exact download count.
        assertTrue(Integer.parseInt(text(detail, R.id.viewTimes)) > 120);

        detail.download.performClick();
        // Without the member flag, the tap opens the membership help page.
        assertEquals("联系客服开通会员", next(detail, WebActivity.class).getTitle().toString());

        // Setting member to 1 in the bang preferences turns the same tap into a download.
        detail.getSharedPreferences("bang", 0).edit().putString("member", "1").commit();
        detail.download.performClick();
        assertOneDownload(detail, "overview-1.docx", "论文帮-文献综述-人工智能在.docx");
        assertFalse(detail.download.isEnabled());
    }

    @Test
    public void memberTapOnAnOverviewThatDidNotLoadDoesNothing() {
        OverviewDetailActivity detail = start(OverviewDetailActivity.class, new Intent().putExtra("overviewId", "99"));
        detail.getSharedPreferences("bang", 0).edit().putString("member", "1").commit();
        detail.download.performClick();
        // Waiting for the toast ensures the stub's reply for the missing overview 99 has arrived
        // before the second tap.
        waitForToast("该文献综述不存在");
        detail.download.performClick();
        // Even for a member, the tap then starts no screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
