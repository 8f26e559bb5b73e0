/*
 * Covers the mine tab and the personal info screen. The tab's rows open their screens. The profile
 * is loaded from `stub`. Gender is set through a two-item dialog, and text fields are edited in
 * `PInputActivity`. The account can be cancelled, and later edits are then refused.
 * `PInputActivity` is started from the intent that the info screen queued for a result, and its
 * result is handed back with `receiveResult`, so both steps must run, in that order. The last part
 * destroys a screen before its cancel reply arrives and checks that the reply is dropped.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabWidget;

import com.calnelio.trans.home.HPersonInfoActivity;
import com.calnelio.trans.main.MainActivity;
import com.calnelio.trans.main.service.ServiceActivity;
import com.calnelio.trans.navigation.AboutActivity;
import com.calnelio.trans.navigation.FeedbackActivity;
import com.calnelio.trans.one.ClockInActivity;
import com.calnelio.trans.one.HelpActivity;
import com.calnelio.trans.personal.activity.PInputActivity;

import com.calnelio.trans.util.VolleyUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTabTest extends AppTest {

    @Test
    public void mineTabRowsOpenTheirScreensAndPersonalInfoEditsAndCancelsTheStubProfile() {
        String userId = newUser();
        // Stored before the start so the tab shows this name and its first character as the head
        // icon.
        RuntimeEnvironment.getApplication().getSharedPreferences("bang", 0).edit().putString("userName", "小明").commit();
        MainActivity main = start(MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        waitFor("mine tab", () -> main.findViewById(R.id.head_ll) != null);
        assertEquals("小", text(main, R.id.headIcon));
        assertEquals("小明", text(main, R.id.userName));
        int[] rows = {R.id.clock_ll, R.id.service_ll, R.id.help_ll, R.id.feedback_ll, R.id.about_ll};
        Class<?>[] screens = {ClockInActivity.class, ServiceActivity.class, HelpActivity.class,
                FeedbackActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // `rows[i]` pairs with `screens[i]`. `asSubclass` gives `next` the type it takes.
            next(main, screens[i].asSubclass(Activity.class));
        }

        main.findViewById(R.id.head_ll).performClick();
        HPersonInfoActivity info = next(main, HPersonInfoActivity.class);
        // The profile loads asynchronously. A new user's name is "用户" followed by the user id.
        waitFor("profile", () -> text(info, R.id.info_name_tv).equals("用户" + userId));
        assertEquals("男", text(info, R.id.info_gender_tv));
        assertEquals("这个人很懒，什么都没写", text(info, R.id.info_signature_tv));
        assertEquals("小", text(info, R.id.headIcon));

        info.findViewById(R.id.info_gender_rl).performClick();
        // Item 1 (女) is stored as gender "0", and item 0 (男) is stored as "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("gender 女 kept", () -> "0".equals(stub.profile(userId).get("gender")));
        assertEquals("女", text(info, R.id.info_gender_tv));
        info.findViewById(R.id.info_gender_rl).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("gender 男 kept", () -> "1".equals(stub.profile(userId).get("gender")));
        assertEquals("男", text(info, R.id.info_gender_tv));

        int[] editRows = {R.id.info_region_rl, R.id.info_signature_rl, R.id.info_academy_rl};
        int[] labels = {R.id.info_region_tv, R.id.info_signature_tv, R.id.info_academy_tv};
        String[] fields = {"city", "signature", "academy"};
        for (int i = 0; i < editRows.length; i++) {
            // For example, the first pass writes "新的city", which must show in `info_region_tv` and
            // be stored under `city`.
            String value = "新的" + fields[i];
            editThroughInput(info, editRows[i], value);
            assertEquals(value, text(info, labels[i]));
            assertEquals(value, stub.profile(userId).get(fields[i]));
        }

        info.findViewById(R.id.cancle).performClick();
        // The positive button confirms the cancel. A notice dialog with a fixed title follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("account cancelled", () -> stub.isCancelled(userId));
        waitFor("cancel notice", () -> "后台账号已注销,后续您将服务再登录，感谢您的使用".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    public void personalInfoRulesAndRefusals() {
        String userId = newUser();
        HPersonInfoActivity info = start(HPersonInfoActivity.class);
        waitFor("profile", () -> text(info, R.id.info_name_tv).equals("用户" + userId));

        info.findViewById(R.id.info_name_rl).performClick();
        // Read without waiting, so the refusal toast is shown during the click and no request is
        // needed.
        assertEquals("昵称不支持修改", ShadowToast.getTextOfLatestToast());

        // An empty field shows its hint and sends nothing.
        info.findViewById(R.id.info_signature_rl).performClick();
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        // Started from the captured intent, so the input screen gets the same extras the row set.
        PInputActivity input = start(PInputActivity.class, started);
        input.findViewById(R.id.save).performClick();
        assertEquals("内容不能为空", text(input, R.id.tips));
        assertFalse(input.isFinishing());
        // Backing out of the input leaves the label as it was.
        shadowOf(info).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals("这个人很懒，什么都没写", text(info, R.id.info_signature_tv));

        // Once cancelled, a second cancel gets the app's own toast and an edit the stub's refusal.
        for (int i = 0; i < 2; i++) {
            info.findViewById(R.id.cancle).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("account cancelled", () -> stub.isCancelled(userId));
        }
        waitForToast("网络状态不佳，请稍后重试");
        ((EditText) input.findViewById(R.id.input)).setText("新的签名");
        input.findViewById(R.id.save).performClick();
        waitFor("refusal shown", () -> text(input, R.id.tips).equals("该账号已注销"));
        assertFalse(input.isFinishing());
        info.findViewById(R.id.info_gender_rl).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Changing gender on a cancelled account fails with a toast.
        waitForToast("修改失败，请稍后重试");

        // Leaving before the removal's answer drops the answer.
        ActivityController<HPersonInfoActivity> left = Robolectric.buildActivity(HPersonInfoActivity.class).setup();
        AtomicBoolean dropped = new AtomicBoolean();
        // The flag is set once a finished request tagged `user_cancle` is seen, and it stays set
        // after that.
        VolleyUtils.getRequestQueue(info).addRequestFinishedListener(r -> dropped.set(dropped.get() || "user_cancle".equals(r.getTag())));
        left.get().findViewById(R.id.cancle).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper sends the cancel request before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        left.pause().stop().destroy();
        waitFor("the removal's answer dropped", dropped::get);

        // A new start for the cancelled account shows the refusal as a toast.
        start(HPersonInfoActivity.class);
        waitForToast("该账号已注销");
    }

    /** Opens PInputActivity from the row, saves the value and hands its result back. */
    private static void editThroughInput(Activity info, int row, String value) {
        // Clicks the row and starts `PInputActivity` from the intent it queued, sets and saves the
        // value, then waits for the input screen to finish with `SUCCESS`. Its result code and
        // intent are passed back to the info screen so the label updates.
        info.findViewById(row).performClick();
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        PInputActivity input = start(PInputActivity.class, started);
        ((EditText) input.findViewById(R.id.input)).setText(value);
        input.findViewById(R.id.save).performClick();
        waitFor("input saved", input::isFinishing);
        assertEquals(PInputActivity.SUCCESS, shadowOf(input).getResultCode());
        shadowOf(info).receiveResult(started, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }
}
