/*
 * Robolectric tests for the résumé and PPT template screens: each opens a list from a launcher
 * grid cell, picks a template, waits for the detail reply and taps the download bar. A bar with a
 * download URL must enqueue one DownloadManager request for the stub's file, toast the file name
 * and turn disabled and grey. A template without one, or one the stub does not know, must instead
 * start WebActivity titled 如需帮助，请联系客服. clickCell and waitForTemplates poll until the grid's child
 * views exist, because clicks and image checks need laid-out cells.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.main.MainActivity;
import com.calnelio.trans.mall.PPTTemplateActivity;
import com.calnelio.trans.mall.PPTTemplateDetailActivity;
import com.calnelio.trans.mall.ResumeTemplateActivity;
import com.calnelio.trans.mall.ResumeTemplateDetailActivity;
import com.calnelio.trans.mall.ThesisTemplateDetailActivity;
import com.calnelio.trans.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TemplatesTest extends AppTest {

    @Test
    public void resumeGridCellOpensDetailWhoseDownloadBarEnqueuesTheStubFile() {
        newUser();
        MainActivity main = start(MainActivity.class);
        // Cell 1 of the launcher's more grid leads to the résumé list, and cell 2 in the next test
        // to the PPT list.
        clickCell(main.findViewById(R.id.moreGridview), 1);
        ResumeTemplateActivity list = next(main, ResumeTemplateActivity.class);
        // The list must show exactly two résumé templates before the first one is clicked.
        clickCell(waitForTemplates(list, 2), 0);
        ResumeTemplateDetailActivity detail = next(list, ResumeTemplateDetailActivity.class);
        waitFor("resume describe", () -> text(detail, R.id.describe).equals("应届生单页简历"));
        assertNotNull(((ImageView) detail.findViewById(R.id.itemImage)).getDrawable());

        detail.findViewById(R.id.download).performClick();
        // The expected URL is the stub's base URL plus files/ and the seeded file name, which is
        // how StubBackend.withUrls rewrites a relative downloadUrl.
        assertDownload(detail, "files/resume-1.docx", "论文帮-简历模板-应届生单页.docx");
    }

    @Test
    public void pptGridCellOpensDetailWhoseDownloadBarEnqueuesTheStubFile() {
        newUser();
        MainActivity main = start(MainActivity.class);
        clickCell(main.findViewById(R.id.moreGridview), 2);
        PPTTemplateActivity list = next(main, PPTTemplateActivity.class);
        clickCell(waitForTemplates(list, 3), 1);
        PPTTemplateDetailActivity detail = next(list, PPTTemplateDetailActivity.class);
        waitFor("ppt describe", () -> text(detail, R.id.describe).equals("清新绿开题模板"));
        assertEquals("15", text(detail, R.id.pageSize));
        assertEquals("2024-04-03", text(detail, R.id.createTime));
        assertNotNull(((ImageView) detail.findViewById(R.id.itemImage)).getDrawable());

        detail.findViewById(R.id.download).performClick();
        assertDownload(detail, "files/ppt-2.pptx", "论文帮-PPT模板-清新绿开题.pptx");
    }

    @Test
    public void templateWithoutDownloadUrlOpensTheConfiguredHelpPageAndDownloadsNothing() {
        newUser();
        // Stored before either detail screen starts; both bars must then open exactly this URL.
        String helpUrl = stub.baseUrl() + "files/statement.html";
        RuntimeEnvironment.getApplication().getSharedPreferences("bang", 0).edit()
                .putString("conf_free_download_click_url", helpUrl).commit();
        Activity resume = start(ResumeTemplateDetailActivity.class, templateIntent(ResumeTemplateDetailActivity.class, "2"));
        waitFor("resume describe", () -> text(resume, R.id.describe).equals("研究生求职简历"));
        Activity ppt = start(PPTTemplateDetailActivity.class, templateIntent(PPTTemplateDetailActivity.class, "3"));
        waitFor("ppt describe", () -> text(ppt, R.id.describe).equals("商务灰汇报模板"));

        for (Activity detail : new Activity[]{resume, ppt}) {
            detail.findViewById(R.id.download).performClick();
            // getNextStartedActivity also removes the intent from Robolectric's queue, so each
            // screen's check sees only the intent its own tap started.
            Intent web = shadowOf(detail).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(helpUrl, web.getStringExtra(Constant.WEB_CONTENT_URL));
            assertEquals("如需帮助，请联系客服", web.getStringExtra("title"));
            // Nothing is enqueued and the bar stays enabled, unlike after a real download, where
            // assertDownload expects it disabled.
            assertEquals(0, shadowOf(downloads(detail)).getRequestCount());
            assertTrue(detail.findViewById(R.id.download).isEnabled());
        }
    }

    @Test
    public void unknownTemplateShowsTheStubRefusalAndItsDownloadBarTheHelpPage() {
        newUser();
        // Id 99 is absent from the seeded templates, so StubBackend answers the template view with
        // the refusal 模板不存在.
        Activity ppt = start(PPTTemplateDetailActivity.class, templateIntent(PPTTemplateDetailActivity.class, "99"));
        waitForToast("模板不存在");
        assertEquals("", text(ppt, R.id.describe));
        // Before or after the refusal, no details: each bar opens the help page.
        Activity[] details = {ppt, start(ResumeTemplateDetailActivity.class, templateIntent(ResumeTemplateDetailActivity.class, "99")),
                start(ThesisTemplateDetailActivity.class, templateIntent(ThesisTemplateDetailActivity.class, "99"))};
        for (Activity detail : details) {
            detail.findViewById(R.id.download).performClick();
            assertEquals("如需帮助，请联系客服", shadowOf(detail).getNextStartedActivity().getStringExtra("title"));
        }
    }

    @Test
    public void templateDetailsLeftBeforeTheirReplyDropIt() {
        newUser();
        // One call per detail screen kind, each with the matching Constant view URL.
        leaveBeforeReply(PPTTemplateDetailActivity.class, templateIntent(PPTTemplateDetailActivity.class, "1"), Constant.PPT_VIEW_URL);
        leaveBeforeReply(ResumeTemplateDetailActivity.class, templateIntent(ResumeTemplateDetailActivity.class, "1"), Constant.RESUME_VIEW_URL);
        leaveBeforeReply(ThesisTemplateDetailActivity.class, templateIntent(ThesisTemplateDetailActivity.class, "1"), Constant.THESIS_VIEW_URL);
    }

    private static Intent templateIntent(Class<? extends Activity> type, String templateId) {
        // An explicit intent carrying the id as the "templateId" extra, so a detail screen can be
        // started directly without going through a list.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("templateId", templateId);
    }

    /** Waits until the template list shows its grid with this many cells, the tips hidden. */
    private static GridView waitForTemplates(Activity list, int count) {
        GridView grid = list.findViewById(R.id.majorGV);
        // getChildCount counts laid-out children only, so this waits until exactly count cells are
        // on screen, not just until the adapter is set; a list with more or fewer templates never
        // satisfies it.
        waitFor("template grid", () -> grid.getAdapter() != null && grid.getChildCount() == count);
        assertEquals(View.GONE, list.findViewById(R.id.tips).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.scrollView).getVisibility());
        for (int i = 0; i < count; i++) {
            // Each cell's image must already be loaded by the time the grid is returned.
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.itemImage)).getDrawable());
        }
        return grid;
    }

    private static void clickCell(GridView grid, int position) {
        // getChildAt gives null until the grid has laid out that position; performItemClick then
        // gets the real child view and the adapter's id for it.
        waitFor("grid cell " + position, () -> grid.getChildAt(position) != null);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    private static DownloadManager downloads(Activity activity) {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static void assertDownload(Activity detail, String file, String fileName) {
        assertEquals("开始下载：" + fileName, ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads(detail)).getRequestCount());
        // The detail screen records the enqueued id as a string under "downloadId" in the "bang"
        // preferences; the request found by that id must carry the stub URL and the file name as
        // its title.
        long id = Long.parseLong(detail.getSharedPreferences("bang", 0).getString("downloadId", "-1"));
        DownloadManager.Request request = shadowOf(downloads(detail)).getRequest(id);
        assertEquals(stub.baseUrl() + file, shadowOf(request).getUri().toString());
        assertEquals(fileName, shadowOf(request).getTitle().toString());
        View bar = detail.findViewById(R.id.download);
        assertFalse(bar.isEnabled());
        // The background must be a ColorDrawable of darker_gray; any other drawable type fails the
        // cast and with it the test.
        assertEquals(detail.getResources().getColor(android.R.color.darker_gray),
                ((ColorDrawable) bar.getBackground()).getColor());
    }
}
