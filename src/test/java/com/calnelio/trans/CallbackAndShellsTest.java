/*
 * Checks that CallbackActivity finishes at once and logs param1 from its launch URI only when a
 * URI is given. Also checks that three simple screens open with their manifest labels and an up
 * arrow that finishes them.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.calnelio.trans.base.CallbackActivity;
import com.calnelio.trans.create.CreateMainActivity;
import com.calnelio.trans.one.CreateCheckActivity;
import com.calnelio.trans.personal.activity.PNoticeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** Jobs 17 and 18: the callback screen and the screens that add nothing to their base. */
public class CallbackAndShellsTest extends AppTest {

    @Test
    public void callbackReadsParam1FromItsUriAndFinishes() {
        CallbackActivity callback = start(CallbackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("trans://callback?param1=paid&param2=x")));
        assertTrue(callback.isFinishing());
        // The log line is the prefix followed by param1's value, which here is paid.
        assertTrue(loggedLocally("我获取到了！paid"));

        // Clearing the earlier log means the next check sees only the second launch.
        ShadowLog.clear();
        // Launched without a URI, the screen still finishes but logs nothing with that prefix.
        assertTrue(start(CallbackActivity.class).isFinishing());
        assertFalse(loggedLocally("我获取到了！"));
    }

    @Test
    public void shellsOpenWithTheActionBarAndTheHomeArrowFinishesThem() {
        // Each with the label that its manifest entry gives it.
        Map<Class<? extends AppCompatActivity>, String> shells = Map.of(
                PNoticeActivity.class, "公告", CreateCheckActivity.class, "查重", CreateMainActivity.class, "发布");
        // Map.of has no fixed iteration order, so each assertion carries the class name to show
        // which screen failed.
        for (Class<? extends AppCompatActivity> shell : shells.keySet()) {
            AppCompatActivity activity = start(shell);
            assertEquals(shells.get(shell), activity.getTitle().toString());
            ActionBar actionBar = activity.getSupportActionBar();
            assertNotNull(shell.getSimpleName(), actionBar);
            // Masking the display options means only the home-as-up bit is compared.
            assertEquals(shell.getSimpleName(), ActionBar.DISPLAY_HOME_AS_UP,
                    actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
            assertFalse(activity.isFinishing());
            // Robolectric delivers the home item to the activity's menu handling, just as a tap on
            // the up arrow would.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(shell.getSimpleName(), activity.isFinishing());
        }
    }

    private static boolean loggedLocally(String prefix) {
        // This matches CommonUtil.localLog, which logs under this tag.
        return ShadowLog.getLogsForTag("sjl").stream().anyMatch(log -> log.msg.startsWith(prefix));
    }
}
