/*
 * Drives file conversion end to end: a conversion screen is opened from a main screen grid, a file
 * is handed to it through the document picker's result, and the upload is submitted. Each test
 * then checks the reply dialog and what `stub` recorded. The helpers are shared by all three tests
 * and run in a fixed order. `openCell` returns the started screen. `file` writes the bytes. `pick`
 * must follow, because it clicks the upload icon and answers the intent that the click started.
 * `waitForReply` returns only once the reply is showing and the progress dialog has closed.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;

import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.create.CreateFileCheckActivity;
import com.calnelio.trans.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FileConversionTest extends AppTest {

    @Test
    public void eachGridOpensItsConversionAndAPickedWordFileIsConverted() throws IOException {
        String user = newUser();
        MainActivity main = start(MainActivity.class);
        // Each grid and position picks one conversion: cell 1 of the image grid is PPT to image
        // and cell 4 of the other grid is PDF to HTML. The title and banner colour show that the
        // right one was opened.
        CreateFileCheckActivity pptToImage = openCell(main, R.id.transToImgGridView, 1);
        assertConversion(pptToImage, "PPT转IMAGE", R.color.image_color);
        CreateFileCheckActivity pdfToHtml = openCell(main, R.id.transToOtherGridView, 4);
        assertConversion(pdfToHtml, "PDF转HTML", R.color.html_color);
        CreateFileCheckActivity wordToPdf = openCell(main, R.id.transToPDFGridView, 0);
        assertConversion(wordToPdf, "WORD转PDF", R.color.pdf_color);

        byte[] content = "PK thesis chapter one".getBytes(StandardCharsets.UTF_8);
        pick(wordToPdf, file(wordToPdf, "thesis.docx", content));
        // Compared with `endsWith`, so the label may carry text before the file name.
        assertTrue(text(wordToPdf, R.id.fileName).endsWith("thesis.docx"));
        wordToPdf.findViewById(R.id.createCheck).performClick();
        AlertDialog done = waitForReply("文件「thesis.docx」已由WORD转换为PDF，可在转换记录中查看");
        assertEquals("转换完成", shadowOf(done).getTitle().toString());

        // `transTasks` may hold tasks from earlier tests, so the newest entry is taken as this
        // upload's.
        Map<String, Object> task = stub.transTasks().get(stub.transTasks().size() - 1);
        assertEquals(user, task.get("userId"));
        assertEquals("word", task.get("sourceFormat"));
        assertEquals("pdf", task.get("targetFormat"));
        // The task id is used to fetch the bytes `stub` received, which must match the picked file
        // byte for byte.
        assertArrayEquals(content, stub.uploadedFile((Integer) task.get("id")));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK closes the screen, but not at once, so the test polls `isFinishing`.
        waitFor("the screen closes", wordToPdf::isFinishing);
    }

    @Test
    public void submitChecksTheFileAndShowsTheStubsRefusal() throws IOException {
        String user = newUser();
        Intent intent = new Intent().putExtra("from", "word").putExtra("to", "pdf");
        CreateFileCheckActivity activity = start(CreateFileCheckActivity.class, intent);
        Button submit = activity.findViewById(R.id.createCheck);

        // With no file picked, submit only writes a hint into `tipsTV`.
        submit.performClick();
        assertEquals("请选择文档", text(activity, R.id.tipsTV));

        // 10 * 1024 * 1024 + 1 = 10,485,761 bytes, one byte over 10 MiB, which is the smallest
        // size the size check refuses. It is refused before any upload, and submit stays enabled.
        pick(activity, file(activity, "big.docx", new byte[10 * 1024 * 1024 + 1]));
        submit.performClick();
        assertEquals("文件大小超过10M要求，请重新选择!", text(activity, R.id.tipsTV));
        assertTrue(submit.isEnabled());

        // The `.rtf` extension is refused with a toast rather than a dialog.
        pick(activity, file(activity, "notes.rtf", new byte[]{1}));
        submit.performClick();
        waitForToast("Unsupported file type");
        assertTrue(submit.isEnabled());

        // The file is picked and then deleted, so the screen holds a URI it can no longer read,
        // and the upload fails.
        File gone = file(activity, "gone.docx", new byte[]{1});
        pick(activity, gone);
        gone.delete();
        submit.performClick();
        waitForToast("Upload failed");
        assertTrue(submit.isEnabled());

        // A `.pdf` passes the local checks, but the screen was started as word to pdf, so `stub`
        // refuses it and the refusal comes back as a dialog.
        pick(activity, file(activity, "thesis.pdf", new byte[]{1}));
        submit.performClick();
        AlertDialog refused = waitForReply("文件「thesis.pdf」不是WORD文件，请选择doc、docx格式的文件");
        assertEquals("提交失败", shadowOf(refused).getTitle().toString());
        assertTrue(submit.isEnabled());
        // None of the refused tries above may have created a task for this user.
        assertTrue(stub.transTasks().stream().noneMatch(task -> user.equals(task.get("userId"))));
    }

    @Test
    public void documentsTabListsTheConversionAndOpensItsResult() throws IOException {
        newUser();
        MainActivity main = start(MainActivity.class);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Tab 1 is the documents tab. Before any conversion it shows only the empty-list tip.
        tabs.getChildTabViewAt(1).performClick();
        waitFor("no documents yet", () -> "暂无文档，转换完成的文档会显示在这里".equals(text(main, R.id.tips)));

        tabs.getChildTabViewAt(0).performClick();
        // The home tab's content is rebuilt on switching back, so the grid is waited for before it
        // is clicked.
        waitFor("the home tab", () -> main.findViewById(R.id.transToOtherGridView) != null);
        CreateFileCheckActivity pdfToWord = openCell(main, R.id.transToOtherGridView, 0);
        pick(pdfToWord, file(pdfToWord, "report.pdf", "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8)));
        pdfToWord.findViewById(R.id.createCheck).performClick();
        waitForReply("文件「report.pdf」已由PDF转换为WORD，可在转换记录中查看");
        Object taskId = stub.transTasks().get(stub.transTasks().size() - 1).get("id");

        tabs.getChildTabViewAt(1).performClick();
        // The finished conversion reaches the list asynchronously, so the test waits until the
        // adapter holds exactly one row.
        waitFor("the conversion listed", () -> {
            ListView list = main.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = main.findViewById(R.id.list);
        // Passing a null `convertView` makes the adapter build a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("report.pdf", text(row, android.R.id.text1));
        // Only the start is checked, because the line goes on past the status text.
        assertTrue(text(row, android.R.id.text2).startsWith("PDF转WORD  已完成  "));
        list.performItemClick(row, 0, 0);
        WebActivity web = next(main, WebActivity.class);
        assertEquals("report.pdf", web.getTitle().toString());
        // The result URL is the stub base, then `files/trans/`, then the task id, then the source
        // file name.
        assertEquals(stub.baseUrl() + "files/trans/" + taskId + "/report.pdf",
                shadowOf((WebView) web.findViewById(R.id.notice)).getLastLoadedUrl());
    }

    /**
     * Uses the laid-out child at `position` as the clicked view, so the cell must already be on
     * screen. Returns the `CreateFileCheckActivity` that the click started.
     */
    private static CreateFileCheckActivity openCell(MainActivity main, int gridId, int position) {
        GridView grid = main.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        return next(main, CreateFileCheckActivity.class);
    }

    private static void assertConversion(CreateFileCheckActivity activity, String title, int colour) {
        assertEquals(title, text(activity, R.id.describeTitle));
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        // The cast needs the banner's background to be a plain colour drawable. The colour is then
        // compared with the resolved colour resource.
        ColorDrawable banner = (ColorDrawable) activity.findViewById(R.id.describeLL).getBackground();
        assertEquals(activity.getColor(colour), banner.getColor());
    }

    /**
     * Writes the bytes into the activity's files directory, replacing any file of the same name.
     * The stream is closed before the `File` is returned.
     */
    private static File file(Activity activity, String name, byte[] content) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** Answers the document picker that the upload icon opens with the file. */
    private static void pick(Activity activity, File file) {
        activity.findViewById(R.id.uploadFileIcon).performClick();
        // Takes the intent that the click started for a result. Robolectric returns null here if
        // the click started nothing.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The dialog that shows the upload's reply, once the progress dialog has closed. */
    private static AlertDialog waitForReply(String message) {
        // `getMessage` may be null or a `CharSequence`, so it goes through `String.valueOf` before
        // being compared.
        waitFor("dialog " + message, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        // Waiting for the progress dialog too makes sure the reply dialog is not replaced
        // afterwards, so the latest alert dialog returned below is the reply.
        waitFor("the progress dialog to close", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
