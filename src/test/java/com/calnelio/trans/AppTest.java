package com.calnelio.trans;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnelio.stub.StubBackend;
import com.calnelio.trans.util.VolleyUtils;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the stub backend on this machine, with the app pointed at it, and waiting
 * for replies on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final StubBackend stub = StubBackend.start(0);

    static {
        // Read by Constant before any URL is built from it.
        System.setProperty("trans.urlBase", stub.baseUrl());
    }

    private static int nextUser = 20000;

    /** Signs in a user of the test's own, so no other test's records on the stub mix in; returns the id. */
    protected static String newUser() {
        String id = String.valueOf(nextUser++);
        RuntimeEnvironment.getApplication().getSharedPreferences("bang", 0).edit().putString("id", id).commit();
        return id;
    }

    /** Runs the main looper until the condition holds, 10 seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity that this one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What a finished pull does: the layout shows its spinner and calls its refresh listener. */
    protected static void pull(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen and leaves it before the stub replies to url; returns once that request has ended. */
    protected static void leaveBeforeReply(Class<? extends Activity> type, Intent intent, String url) {
        AtomicBoolean ended = new AtomicBoolean();
        VolleyUtils.getRequestQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(request -> {
            if (request.getUrl().startsWith(url)) {
                ended.set(true);
            }
        });
        synchronized (stub) { // the stub computes its replies holding its own lock
            Robolectric.buildActivity(type, intent).setup().destroy();
        }
        waitFor("the request to " + url + " to end", ended::get);
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message of the dialog shown last, once there is one. */
    protected static Dialog waitForDialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
