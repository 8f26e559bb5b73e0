/*
 * Submits each order form (paper support, polish, reduction, consult and question) as a fresh user
 * and checks the two outcomes of a tap on submit. A rejected form shows a hint in the tips view,
 * keeps submit enabled and sends nothing. An accepted form relabels the button, shows the success
 * dialog, disables submit and leaves exactly one order of its kind for that user in the stub.
 * Fields are set by id through fill. The whole recorded parameter map is compared with Map.of, so
 * any added, renamed or reformatted key makes a test fail.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnelio.trans.base.BaseCreateActivity;
import com.calnelio.trans.create.CreatePolishActivity;
import com.calnelio.trans.create.CreateQuestionActivity;
import com.calnelio.trans.create.CreateReductionActivity;
import com.calnelio.trans.create.CreateSupportActivity;
import com.calnelio.trans.create.service.CreateConsultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OrderFormsTest extends AppTest {

    /**
     * Keeps only the stub's orders of one kind whose userId matches, so orders from other users
     * are not counted.
     */
    private static List<Map<String, String>> ordersOf(String kind, String user) {
        return stub.orders(kind).stream().filter(order -> user.equals(order.get("userId"))).collect(Collectors.toList());
    }

    /** Types texts and chooses spinner items, given as id, value pairs. */
    private static void fill(Activity form, Object... idsAndValues) {
        // Arguments come as id, value pairs, hence the step of 2; each id must be an Integer and
        // each value an Integer for spinners or a String for other views, or its cast fails.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            View view = form.findViewById((Integer) idsAndValues[i]);
            // A spinner value is a position, not a label: (R.id.simRateSpinner, 3) selects the
            // fourth item.
            if (view instanceof Spinner) {
                ((Spinner) view).setSelection((Integer) idsAndValues[i + 1]);
            } else {
                ((TextView) view).setText((String) idsAndValues[i + 1]);
            }
        }
    }

    private static void close(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button click posted, such as the dismiss and
        // any finish, before the test reads the form again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** check() rejects the form: the hint shows and nothing is sent. */
    private static void submitShowsHint(BaseCreateActivity form, String hint, String kind, String user) {
        form.submit.performClick();
        assertEquals(hint, text(form, R.id.tips));
        assertTrue(form.submit.isEnabled());
        assertEquals(0, ordersOf(kind, user).size());
    }

    /** Submits; returns the one order the stub kept once the success dialog shows. */
    private static Map<String, String> submitAndWaitForSuccess(BaseCreateActivity form, String kind, String user) {
        form.submit.performClick();
        // The busy label is checked right after the click, before waitForDialog lets the request
        // complete.
        assertEquals("正在全力发布", form.submit.getText().toString());
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("提交成功，我们会尽快与您联系！", shadowOf(dialog).getMessage().toString());
        assertFalse(form.submit.isEnabled());
        // Exactly one order must exist, so a second request for the same form would fail here.
        assertEquals(1, ordersOf(kind, user).size());
        return ordersOf(kind, user).get(0);
    }

    @Test
    public void universityPaperSupportOrderNeedsEducationAndPickedDate() {
        String user = newUser();
        // The "毕业论文" orderType extra shows the education row and makes it required; the next test
        // starts without it.
        CreateSupportActivity form = start(CreateSupportActivity.class, new Intent().putExtra("orderType", "毕业论文"));
        fill(form, R.id.paperTitle, "校园网络安全研究", R.id.autoCompleteTextViewPlagiarismRequirement, "软件工程",
                R.id.simRateSpinner, 3, R.id.wordNumber, "12000", R.id.wechat, "wx_support");
        // Title, major, rate, word count and WeChat are not enough; the education and the date are
        // still missing, and then only the date.
        submitShowsHint(form, "必填信息不能为空", "support", user);
        fill(form, R.id.education, 1);
        submitShowsHint(form, "必填信息不能为空", "support", user);
        form.findViewById(R.id.paperDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(2025, 5, 30) displays as 2025-6-30, with
        // no zero padding.
        picker.updateDate(2025, 5, 30);
        close(picker);
        assertEquals("2025-6-30", text(form, R.id.paperDate));

        Map<String, String> order = submitAndWaitForSuccess(form, "support", user);
        // The source is removed and checked on its own so the rest of the map can be matched
        // exactly. Spinner position 3 arrives as "20%以下" and education position 1 as "本科(全日制)".
        assertEquals("首页-论文定制", order.remove("source"));
        assertEquals(Map.of("price", "0", "wordsNum", "12000", "orderWechat", "wx_support", "orderType", "1",
                "title", "校园网络安全研究", "major", "软件工程", "userId", user, "repetition", "20%以下",
                "education", "本科(全日制)", "content", "【订单信息】\n1、专业：软件工程\n2、题目：校园网络安全研究\n"
                        + "3、学历：本科(全日制)\n4、字数：全文12000字\n5、查重：20%以下\n6、时间：2025-6-30\n7、类型：毕业论文"),
                order);
        // Confirming the success dialog finishes the form.
        close((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(form.isFinishing());
    }

    @Test
    public void supportOrderWithoutOrderTypeHasNoEducationRow() {
        String user = newUser();
        CreateSupportActivity form = start(CreateSupportActivity.class, new Intent());
        // Without an orderType extra the education row is GONE. The sent order then has no
        // education key, and its content lists education as "无".
        assertEquals(View.GONE, form.findViewById(R.id.educationRL).getVisibility());
        // Here the date is typed into paperDate as text instead of coming from the picker.
        fill(form, R.id.paperTitle, "题目", R.id.autoCompleteTextViewPlagiarismRequirement, "法学",
                R.id.simRateSpinner, 6, R.id.wordNumber, "8000", R.id.paperDate, "2025-7-1", R.id.wechat, "wx");
        Map<String, String> order = submitAndWaitForSuccess(form, "support", user);
        assertFalse(order.containsKey("education"));
        assertTrue(order.get("content").contains("\n3、学历：无\n"));
    }

    @Test
    public void polishOrderNeedsRemarkAndShowsTheStubRefusalOfABlankTitle() {
        String user = newUser();
        CreatePolishActivity form = start(CreatePolishActivity.class);
        // A title of three spaces gets past the form's own check once a remark is present. The
        // stub then refuses it, which shows "提交失败" with its message and restores the idle "发布"
        // label with submit enabled.
        fill(form, R.id.major, "会计学", R.id.education, 1, R.id.simRateSpinner, 3, R.id.wordsNum, "9000",
                R.id.title, "   ");
        // Everything but the remark is filled, so the missing remark alone triggers the hint.
        submitShowsHint(form, "内容填写不全", "polish", user);
        fill(form, R.id.mark, "加急");
        form.submit.performClick();
        AlertDialog refusal = (AlertDialog) waitForDialog();
        assertEquals("提交失败", shadowOf(refusal).getTitle().toString());
        assertEquals("请填写标题", shadowOf(refusal).getMessage().toString());
        assertTrue(form.submit.isEnabled());
        assertEquals("发布", form.submit.getText().toString());
        close(refusal);

        fill(form, R.id.title, "内部控制研究");
        // Polish sends its orderType as text and an empty orderWechat. The same spinner position 3
        // maps to "20%" here, and its content writes "学历: " with an ASCII colon.
        assertEquals(Map.of("education", "本科", "repetition", "20%", "major", "会计学", "wordsNum", "9000",
                "title", "内部控制研究", "userId", user, "orderWechat", "", "orderType", "论文润色",
                "content", "1、专业：会计学\n2、学历: 本科\n3、字数：9000\n4、查重：20%\n5、题目：内部控制研究\n"
                        + "6、备注：加急\n7、类型：论文润色"), submitAndWaitForSuccess(form, "polish", user));
    }

    @Test
    public void reductionOrderNeedsWechatAndSendsStatusAsType() {
        String user = newUser();
        CreateReductionActivity form = start(CreateReductionActivity.class);
        // Education position 2 maps to "硕士" and rate position 5 to "10%"; with no WeChat the form
        // is still incomplete.
        fill(form, R.id.major, "汉语言文学", R.id.education, 2, R.id.simRateSpinner, 5, R.id.wordsNum, "3000");
        submitShowsHint(form, "内容填写不全", "reduction", user);
        fill(form, R.id.wechat, "wx_reduce");
        // Reduction sends the fixed title "空" and orderType "3", and its content reuses that value
        // as the type.
        assertEquals(Map.of("education", "硕士", "repetition", "10%", "wordsNum", "3000", "major", "汉语言文学",
                "userId", user, "title", "空", "orderWechat", "wx_reduce", "orderType", "3",
                "content", "1、专业：汉语言文学\n2、学历: 硕士\n3、重复字数：3000\n4、需降重到：10%\n5、类型：3"),
                submitAndWaitForSuccess(form, "reduction", user));
    }

    @Test
    public void consultOrderCarriesPriceTipsEducationAndSource() {
        String user = newUser();
        // The consult extras set the shown price tips, the education written into the content and
        // the order's source key.
        CreateConsultActivity form = start(CreateConsultActivity.class, new Intent()
                .putExtra("priceTips", "指导价格：880r+").putExtra("education", "本科").putExtra("source", "首页-本科"));
        assertEquals("指导价格：880r+", text(form, R.id.priceTips));
        fill(form, R.id.title, "乡村振兴研究", R.id.wordNumber, "10000", R.id.major, "行政管理",
                R.id.wechat, "wx_consult", R.id.chachong, " ");
        // Consult orders are kept under the "support" kind, and WeChat goes out under the key
        // wechat rather than orderWechat.
        submitShowsHint(form, "必填信息不能为空", "support", user);
        fill(form, R.id.chachong, "知网20%");
        assertEquals(Map.of("price", "0", "wordsNum", "10000", "wechat", "wx_consult", "major", "行政管理",
                "title", "乡村振兴研究", "userId", user, "content", "1、专业：行政管理\n2、学历: 本科\n3、字数：10000\n"
                        + "4、题目：乡村振兴研究\n5、查重：知网20%", "source", "首页-本科"),
                submitAndWaitForSuccess(form, "support", user));
    }

    @Test
    public void questionNeedsTitleAndContent() {
        String user = newUser();
        CreateQuestionActivity form = start(CreateQuestionActivity.class);
        fill(form, R.id.title, "查重率怎么算");
        // A title alone is rejected; the question sends only title, content and userId.
        submitShowsHint(form, "内容填写不全", "question", user);
        fill(form, R.id.content, "学校用知网");
        assertEquals(Map.of("title", "查重率怎么算", "content", "学校用知网", "userId", user),
                submitAndWaitForSuccess(form, "question", user));
    }
}
