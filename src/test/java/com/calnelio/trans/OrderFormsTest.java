package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderFormsTest extends AppTest {

    private static List<Map<String, String>> ordersOf(String kind, String user) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> order : stub.orders(kind)) {
            if (user.equals(order.get("userId"))) {
                mine.add(order);
            }
        }
        return mine;
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void fill(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static void choose(Activity form, int spinnerId, int position) {
        ((Spinner) form.findViewById(spinnerId)).setSelection(position);
    }

    /** Submits a form that check() rejects: the hint shows, submit stays usable, nothing is sent. */
    private static void submitShowsHint(BaseCreateActivity form, String hint, String kind, String user) {
        form.submit.performClick();
        assertEquals(hint, text(form, R.id.tips));
        assertTrue(form.submit.isEnabled());
        assertEquals(0, ordersOf(kind, user).size());
    }

    /** Submits, waits for the success dialog and returns the one order the stub kept. */
    private static Map<String, String> submitAndWaitForSuccess(BaseCreateActivity form, String kind, String user) {
        form.submit.performClick();
        assertFalse(form.submit.isEnabled());
        assertEquals("正在全力发布", form.submit.getText().toString());
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("提交成功，我们会尽快与您联系！", shadowOf(dialog).getMessage().toString());
        assertFalse(form.submit.isEnabled());
        assertEquals(1, ordersOf(kind, user).size());
        return ordersOf(kind, user).get(0);
    }

    @Test
    public void universityPaperSupportOrderWithPickedDateReachesStub() {
        String user = newUser();
        CreateSupportActivity form = start(CreateSupportActivity.class, new Intent().putExtra("orderType", "毕业论文"));
        fill(form, R.id.paperTitle, "校园网络安全研究");
        fill(form, R.id.autoCompleteTextViewPlagiarismRequirement, "软件工程");
        choose(form, R.id.education, 1);
        choose(form, R.id.simRateSpinner, 3);
        fill(form, R.id.wordNumber, "12000");
        fill(form, R.id.wechat, "wx_support");
        form.findViewById(R.id.paperDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025-6-30", text(form, R.id.paperDate));

        assertEquals(params("price", "0", "wordsNum", "12000", "orderWechat", "wx_support", "orderType", "1",
                "title", "校园网络安全研究", "major", "软件工程", "userId", user, "repetition", "20%以下",
                "education", "本科(全日制)", "content", "【订单信息】\n1、专业：软件工程\n2、题目：校园网络安全研究\n"
                        + "3、学历：本科(全日制)\n4、字数：全文12000字\n5、查重：20%以下\n6、时间：2025-6-30\n7、类型：毕业论文",
                "source", "首页-论文定制"), submitAndWaitForSuccess(form, "support", user));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void supportOrderWithoutOrderTypeHasNoEducationRow() {
        String user = newUser();
        CreateSupportActivity form = start(CreateSupportActivity.class, new Intent().putExtra("source", "服务页"));
        assertEquals(View.GONE, form.findViewById(R.id.educationRL).getVisibility());
        fill(form, R.id.paperTitle, "题目");
        fill(form, R.id.autoCompleteTextViewPlagiarismRequirement, "法学");
        choose(form, R.id.simRateSpinner, 6);
        fill(form, R.id.wordNumber, "8000");
        fill(form, R.id.paperDate, "2025-7-1");
        fill(form, R.id.wechat, "wx");
        Map<String, String> order = submitAndWaitForSuccess(form, "support", user);
        assertFalse(order.containsKey("education"));
        assertTrue(order.get("content").contains("\n3、学历：无\n"));
        assertEquals("服务页", order.get("source"));
    }

    @Test
    public void supportFormShowsHintForUnchosenSpinnersAndEmptyDate() {
        String user = newUser();
        CreateSupportActivity form = start(CreateSupportActivity.class, new Intent().putExtra("orderType", "毕业论文"));
        fill(form, R.id.paperTitle, "题目");
        fill(form, R.id.autoCompleteTextViewPlagiarismRequirement, "法学");
        fill(form, R.id.wordNumber, "8000");
        fill(form, R.id.wechat, "wx");
        choose(form, R.id.simRateSpinner, 1);
        submitShowsHint(form, "必填信息不能为空", "support", user);
        choose(form, R.id.education, 4);
        choose(form, R.id.simRateSpinner, 0);
        submitShowsHint(form, "必填信息不能为空", "support", user);
        choose(form, R.id.simRateSpinner, 1);
        submitShowsHint(form, "必填信息不能为空", "support", user);
    }

    @Test
    public void polishOrderNeedsRemarkButNotWechat() {
        String user = newUser();
        CreatePolishActivity form = start(CreatePolishActivity.class);
        fill(form, R.id.major, "会计学");
        choose(form, R.id.education, 1);
        choose(form, R.id.simRateSpinner, 3);
        fill(form, R.id.wordsNum, "9000");
        fill(form, R.id.title, "内部控制研究");
        submitShowsHint(form, "内容填写不全", "polish", user);
        fill(form, R.id.mark, "加急");
        assertEquals(params("education", "本科", "repetition", "20%", "major", "会计学", "wordsNum", "9000",
                "title", "内部控制研究", "userId", user, "orderWechat", "", "orderType", "论文润色",
                "content", "1、专业：会计学\n2、学历: 本科\n3、字数：9000\n4、查重：20%\n5、题目：内部控制研究\n"
                        + "6、备注：加急\n7、类型：论文润色"), submitAndWaitForSuccess(form, "polish", user));
    }

    @Test
    public void polishTitleOfSpacesPassesTheFormAndShowsTheStubRefusal() {
        String user = newUser();
        CreatePolishActivity form = start(CreatePolishActivity.class);
        fill(form, R.id.major, "会计学");
        choose(form, R.id.education, 2);
        choose(form, R.id.simRateSpinner, 1);
        fill(form, R.id.wordsNum, "9000");
        fill(form, R.id.title, "   ");
        fill(form, R.id.mark, "无");
        form.submit.performClick();
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("请填写标题", shadowOf(dialog).getMessage().toString());
        assertEquals("提交失败", shadowOf(dialog).getTitle().toString());
        assertTrue(form.submit.isEnabled());
        assertEquals("发布", form.submit.getText().toString());
        assertEquals(0, ordersOf("polish", user).size());
    }

    @Test
    public void reductionOrderNeedsWechatAndSendsStatusAsType() {
        String user = newUser();
        CreateReductionActivity form = start(CreateReductionActivity.class);
        fill(form, R.id.major, "汉语言文学");
        choose(form, R.id.education, 2);
        choose(form, R.id.simRateSpinner, 5);
        fill(form, R.id.wordsNum, "3000");
        submitShowsHint(form, "内容填写不全", "reduction", user);
        fill(form, R.id.wechat, "wx_reduce");
        assertEquals(params("education", "硕士", "repetition", "10%", "wordsNum", "3000", "major", "汉语言文学",
                "userId", user, "title", "空", "orderWechat", "wx_reduce", "orderType", "3",
                "content", "1、专业：汉语言文学\n2、学历: 硕士\n3、重复字数：3000\n4、需降重到：10%\n5、类型：3"),
                submitAndWaitForSuccess(form, "reduction", user));
    }

    @Test
    public void consultOrderCarriesPriceTipsEducationAndSource() {
        String user = newUser();
        CreateConsultActivity form = start(CreateConsultActivity.class, new Intent()
                .putExtra("priceTips", "指导价格：880r+").putExtra("education", "本科").putExtra("source", "首页-本科"));
        assertEquals("指导价格：880r+", text(form, R.id.priceTips));
        fill(form, R.id.title, "乡村振兴研究");
        fill(form, R.id.wordNumber, "10000");
        fill(form, R.id.major, "行政管理");
        fill(form, R.id.wechat, "wx_consult");
        fill(form, R.id.chachong, " ");
        submitShowsHint(form, "必填信息不能为空", "support", user);
        fill(form, R.id.chachong, "知网20%");
        assertEquals(params("price", "0", "wordsNum", "10000", "wechat", "wx_consult", "major", "行政管理",
                "title", "乡村振兴研究", "userId", user, "content", "1、专业：行政管理\n2、学历: 本科\n3、字数：10000\n"
                        + "4、题目：乡村振兴研究\n5、查重：知网20%", "source", "首页-本科"),
                submitAndWaitForSuccess(form, "support", user));
    }

    @Test
    public void questionNeedsTitleAndContent() {
        String user = newUser();
        CreateQuestionActivity form = start(CreateQuestionActivity.class);
        fill(form, R.id.title, "查重率怎么算");
        submitShowsHint(form, "内容填写不全", "question", user);
        fill(form, R.id.content, "学校用知网");
        assertEquals(params("title", "查重率怎么算", "content", "学校用知网", "userId", user),
                submitAndWaitForSuccess(form, "question", user));
    }
}
