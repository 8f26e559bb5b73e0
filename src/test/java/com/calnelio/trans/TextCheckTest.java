/*
 * Robolectric tests for the text check home and its free check form against the stub backend. The
 * first test walks from the launcher's first grid cell to the home screen, checks the counts and
 * the four links, submits the form through fill and reads the stored order back from the stub. The
 * second test checks the form's own tips and that a second order on the same day is refused. The
 * asserted counts hold for a user with no orders and no clock-ins.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calnelio.trans.create.CreateCheckActivity;
import com.calnelio.trans.main.MainActivity;
import com.calnelio.trans.one.check.ToolCheckMainActivity;
import com.calnelio.trans.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Job 5: the text check home (ToolCheckMainActivity) and its free check form (create.CreateCheckActivity). */
public class TextCheckTest extends AppTest {

    @Test
    public void checkCellShowsCountsOpensPagesAndFreeCheckReachesStub() {
        String user = newUser();
        // Both describe texts are stored before MainActivity starts, and the home screen must show
        // them verbatim.
        RuntimeEnvironment.getApplication().getSharedPreferences("bang", 0).edit()
                .putString(Constant.CONF_PAY_DESCRIBE, "极速出报告").putString(Constant.CONF_MORE_DESCRIBE, "好评换次数").commit();
        MainActivity main = start(MainActivity.class);
        GridView cells = main.findViewById(R.id.moreGridview);
        assertEquals("文本查重", text(cells.getAdapter().getView(0, null, cells), R.id.title));
        cells.performItemClick(null, 0, 0);
        ToolCheckMainActivity home = next(main, ToolCheckMainActivity.class);
        // With no orders and no clock-ins, StubBackend.computeBenefit gives usedTimes 0 and
        // availableTimes max(0, 1 - 0) + max(0, 0 - 0) = 1.
        waitFor("the counts", () -> text(home, R.id.usedTimes).equals("0") && text(home, R.id.availableTimes).equals("1"));
        assertEquals("极速出报告", text(home, R.id.payDescribe));
        assertEquals("好评换次数", text(home, R.id.moreDescribe));

        String pay = "http://www.app-site.example/one/pay.html";
        String more = "http://www.app-site.example/member/trans_introduce.html";
        // The menu item and the matching row must start the same page; webUrl takes each started
        // intent off the queue, so every assertion checks the intent of the click just before it.
        shadowOf(home).clickMenuItem(R.id.pay);
        assertEquals(pay, webUrl(home));
        home.findViewById(R.id.payLL).performClick();
        assertEquals(pay, webUrl(home));
        shadowOf(home).clickMenuItem(R.id.more);
        assertEquals(more, webUrl(home));
        home.findViewById(R.id.moreLL).performClick();
        assertEquals(more, webUrl(home));

        home.findViewById(R.id.freeCheckBtn).performClick();
        CreateCheckActivity form = next(home, CreateCheckActivity.class);
        fill(form, "图像识别研究", "张三", "正文内容");
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("提交成功", shadowOf(dialog).getTitle().toString());
        // This user's only posted order; StubBackend stores title, author and content as received.
        Map<String, Object> order = ordersOf(user).get(0);
        assertEquals(List.of("图像识别研究", "张三", "正文内容"), List.of(order.get("title"), order.get("author"), order.get("content")));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the form to close", form::isFinishing);

        // A new home screen fetches the counts again: with one order today, usedTimes is 1 and
        // availableTimes is max(0, 1 - 1) + max(0, 0 - 0) = 0.
        ToolCheckMainActivity again = start(ToolCheckMainActivity.class);
        waitFor("the counts after the check", () -> text(again, R.id.usedTimes).equals("1")
                && text(again, R.id.availableTimes).equals("0"));
    }

    @Test
    public void emptyFieldShowsItsHintAndNoCheckLeftShowsRefusal() {
        String user = newUser();
        CreateCheckActivity form = start(CreateCheckActivity.class);
        TextView tips = form.findViewById(R.id.tipsTV);
        fill(form, "", "张三", "正文");
        assertEquals("请输入或粘贴您的论文题目!", tips.getText().toString());
        fill(form, "题目", "", "正文");
        assertEquals("请输入或粘贴您的作者的名字!", tips.getText().toString());
        fill(form, "题目", "张三", "");
        assertEquals("「免费查重」功能限定论文字数小于8000字，如有特殊需求请联系客服!", tips.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        // Each of the three clicks must post one log event with this user's id and the content
        // pv_btn_开始查重, even though none of them submits an order.
        waitFor("the three clicks' logs", () -> stub.logs().stream()
                .filter(l -> user.equals(l.get("userId")) && "pv_btn_开始查重".equals(l.get("content"))).count() == 3);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ordersOf(user).size());

        fill(form, "第一篇", "张三", "正文");
        waitForDialog();
        assertEquals(View.GONE, tips.getVisibility());
        // Clears Robolectric's record of the latest dialog, so the success dialog cannot be taken
        // for the answer to the second submit.
        ShadowDialog.reset();
        fill(form, "第二篇", "张三", "正文");
        // Refused because the day's one free check is used and there are no clock-ins, so
        // availableTimes is 0.
        AlertDialog refusal = (AlertDialog) waitForDialog();
        assertEquals("提交失败", shadowOf(refusal).getTitle().toString());
        assertEquals("您的免费查重次数已用完，每日打卡可获得更多查重机会!", shadowOf(refusal).getMessage().toString());
        assertEquals(1, ordersOf(user).size());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refusal to close", () -> !refusal.isShowing());
        // Unlike the success dialog, dismissing the refusal leaves the form open.
        assertFalse(form.isFinishing());
    }

    private static String webUrl(ToolCheckMainActivity home) {
        return shadowOf(home).getNextStartedActivity().getStringExtra(Constant.WEB_CONTENT_URL);
    }

    /** Fills the form and taps 开始查重. */
    static void fill(CreateCheckActivity form, String title, String author, String content) {
        ((TextView) form.findViewById(R.id.paperTitle)).setText(title);
        ((TextView) form.findViewById(R.id.paperOwner)).setText(author);
        ((TextView) form.findViewById(R.id.paperContent)).setText(content);
        form.findViewById(R.id.createCheck).performClick();
    }

    private static List<Map<String, Object>> ordersOf(String user) {
        // The stub's checkOrders list holds only orders the app posted, and filtering by userId
        // leaves out orders of other users.
        return stub.checkOrders().stream().filter(o -> user.equals(o.get("userId"))).collect(Collectors.toList());
    }
}
