/*
 * Drives the main screen's options menu. The about screen shows the version and the stored wechat
 * id, copies that id, and links to privacy and statement. Feedback is sent and recorded by `stub`.
 * Logout stores `lastAction`, finishes the main screen and logs an event. The second test checks
 * that empty feedback is refused on the device and that nothing is recorded.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.calnelio.trans.main.MainActivity;
import com.calnelio.trans.main.login.PrivacyActivity;
import com.calnelio.trans.main.login.StatementActivity;
import com.calnelio.trans.navigation.AboutActivity;
import com.calnelio.trans.navigation.FeedbackActivity;

import org.junit.Test;

import java.util.Map;

public class MainMenuTest extends AppTest {

    @Test
    public void menuShowsAboutSendsFeedbackAndLogsOut() {
        String user = newUser();
        MainActivity main = start(MainActivity.class);
        // The about screen shows the wechat id from base info, so that value must be stored first.
        waitFor("base info", () -> !main.getSharedPreferences("bang", 0).getString("wechat", "").isEmpty());

        shadowOf(main).clickMenuItem(R.id.action_introduce);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("1.0", text(about, R.id.versionCode));
        assertEquals("lunwenbang_kefu", text(about, R.id.wechat));
        // The copy button puts the id on the clipboard as the first item of the primary clip and
        // shows a toast naming it.
        about.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lunwenbang_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitForToast("已复制：lunwenbang_kefu");
        about.findViewById(R.id.privacy).performClick();
        next(about, PrivacyActivity.class);
        about.findViewById(R.id.statement).performClick();
        next(about, StatementActivity.class);

        shadowOf(main).clickMenuItem(R.id.action_feedback);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("转换很快，希望支持更多格式");
        // Sending goes through the menu item. A success toast is followed by the screen finishing.
        shadowOf(feedback).clickMenuItem(R.id.action_write_feedback);
        waitForToast("发送成功");
        assertTrue(feedback.isFinishing());
        // `feedbacks` may hold entries from other tests, so the newest one is read. Note its key
        // `userid` is in lower case.
        Map<String, String> kept = stub.feedbacks().get(stub.feedbacks().size() - 1);
        assertEquals("转换很快，希望支持更多格式", kept.get("content"));
        assertEquals(user, kept.get("userid"));

        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Read straight after the click, so logout stores `lastAction` before the click returns.
        assertEquals("logout", main.getSharedPreferences("bang", 0).getString("lastAction", ""));
        assertTrue(main.isFinishing());
        // The logout event reaches `stub` asynchronously. It is matched by this user and by the
        // button's content text.
        waitFor("logout event", () -> stub.logs().stream()
                .anyMatch(log -> user.equals(log.get("userId")) && "pv_btn_退出".equals(log.get("content"))));
    }

    @Test
    public void emptyFeedbackShowsTheRefusalAndStays() {
        String user = newUser();
        FeedbackActivity feedback = start(FeedbackActivity.class);
        shadowOf(feedback).clickMenuItem(R.id.action_write_feedback);
        waitForToast("反馈内容不能为空");
        assertFalse(feedback.isFinishing());
        // Filtered by this user, since other tests add feedback too.
        assertTrue(stub.feedbacks().stream().noneMatch(kept -> user.equals(kept.get("userid"))));
    }
}
