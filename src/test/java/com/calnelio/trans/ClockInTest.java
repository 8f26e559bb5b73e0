/*
 * Drives the clock-in screen against the stub backend. It covers opening the screen from the mine
 * tab, clocking in, and seeing today marked on reopening. It also covers a clock-in stored a day
 * earlier by shifting the stub's clock, a refused second clock-in on the same day, and the FAQ
 * rows and the order form's link opening their pages. Each test signs in a fresh user so the stub
 * holds no earlier clock-ins for it. gridShown and cell read the grid adapter's views directly.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TabHost;

import com.calnelio.trans.create.CreateCheckActivity;
import com.calnelio.trans.main.MainActivity;
import com.calnelio.trans.one.ClockInActivity;
import com.calnelio.trans.one.FreeCheckFAQActivity;
import com.calnelio.trans.one.PayCheckFAQActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.util.List;

/** Job 7: the daily clock-in screen (ClockInActivity). */
public class ClockInTest extends AppTest {

    @Test
    public void mineTabClockRowClocksInAndReopenedScreenMarksToday() {
        String user = newUser();
        MainActivity main = start(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitFor("the mine tab", () -> main.findViewById(R.id.clock_ll) != null);
        main.findViewById(R.id.clock_ll).performClick();
        ClockInActivity clock = next(main, ClockInActivity.class);
        // The adapter and the count both come with the stub's reply, so the test waits for them
        // together; a new user starts at 1.
        waitFor("the grid and counts", () -> gridShown(clock) && text(clock, R.id.availableTimes).equals("1"));
        assertEquals(9, ((GridView) clock.findViewById(R.id.gridview)).getAdapter().getCount());
        // Cell 0 is today as CommonUtil.getToday formats it, and cell 1 is the day before, as the
        // second test shows.
        assertEquals(CommonUtil.getToday(), cell(clock, 0, R.id.date));
        assertEquals("未打卡", cell(clock, 0, R.id.isClock));
        assertEquals("点我打卡", text(clock, R.id.clockIn));

        clock.findViewById(R.id.clockIn).performClick();
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("提交成功", shadowOf(dialog).getTitle().toString());
        // By the time the dialog shows, the stub has recorded exactly today's date for this user.
        assertEquals(List.of(CommonUtil.getToday()), stub.clockDates(user));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog closes the clock-in screen.
        waitFor("the screen to close", clock::isFinishing);

        ClockInActivity again = start(ClockInActivity.class);
        waitFor("today marked", () -> gridShown(again) && "已打卡".equals(cell(again, 0, R.id.isClock)));
        assertEquals("未打卡", cell(again, 1, R.id.isClock));
        // After clocking in, the button shows two lines and is disabled, and the count goes from 1
        // to 2.
        assertEquals("今日\n已打卡", text(again, R.id.clockIn));
        assertFalse(again.findViewById(R.id.clockIn).isEnabled());
        waitFor("the counts", () -> text(again, R.id.availableTimes).equals("2"));
    }

    @Test
    public void yesterdaysClockInIsMarkedAndSecondClockInTodayIsRefused() {
        String user = newUser();
        // The stub's clock runs one day behind, so this clock-in is stored under yesterday's date.
        stub.useClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-1)));
        try {
            ClockInActivity yesterday = start(ClockInActivity.class);
            yesterday.findViewById(R.id.clockIn).performClick();
            waitForDialog();
        } finally {
            // Restoring the clock in finally keeps later tests from running a day behind, even if
            // this clock-in fails.
            stub.useClock(Clock.systemDefaultZone());
        }
        ClockInActivity first = start(ClockInActivity.class);
        // Both screens load before either clocks in, so the second still offers the button after
        // the first has clocked in today.
        ClockInActivity second = start(ClockInActivity.class);
        waitFor("both grids", () -> gridShown(first) && gridShown(second));
        assertEquals("未打卡", cell(first, 0, R.id.isClock));
        assertEquals("已打卡", cell(first, 1, R.id.isClock));
        assertTrue(first.findViewById(R.id.clockIn).isEnabled());

        // Resetting drops the earlier dialog, so waitForDialog returns only the one that this tap
        // brings.
        ShadowDialog.reset();
        first.findViewById(R.id.clockIn).performClick();
        assertEquals("提交成功", shadowOf((AlertDialog) waitForDialog()).getTitle().toString());
        ShadowDialog.reset();
        second.findViewById(R.id.clockIn).performClick();
        AlertDialog refusal = (AlertDialog) waitForDialog();
        assertEquals("提交失败", shadowOf(refusal).getTitle().toString());
        assertEquals("今日已打卡，明天再来吧!", shadowOf(refusal).getMessage().toString());
        // The stub lists the dates newest first: today, then yesterday.
        assertEquals(List.of(CommonUtil.getToday(), CommonUtil.getDate(1)), stub.clockDates(user));
    }

    @Test
    public void faqRowsAndTheFormsClockButtonOpenTheirPages() {
        newUser();
        ClockInActivity clock = start(ClockInActivity.class);
        clock.findViewById(R.id.freeCheckFAQ).performClick();
        FreeCheckFAQActivity free = next(clock, FreeCheckFAQActivity.class);
        // getLastLoadedUrl shows which page the FAQ screen's WebView was asked to load.
        assertEquals(Constant.URL_FAQ_FREECHECK_WEB, shadowOf((WebView) free.findViewById(R.id.notice)).getLastLoadedUrl());
        clock.findViewById(R.id.payCheckFAQ).performClick();
        PayCheckFAQActivity pay = next(clock, PayCheckFAQActivity.class);
        assertEquals(Constant.URL_FAQ_PAYCHECK_WEB, shadowOf((WebView) pay.findViewById(R.id.notice)).getLastLoadedUrl());

        // The order form's statement row leads to the same clock-in screen.
        CreateCheckActivity form = start(CreateCheckActivity.class);
        form.findViewById(R.id.statement).performClick();
        next(form, ClockInActivity.class);
    }

    private static boolean gridShown(ClockInActivity clock) {
        return ((GridView) clock.findViewById(R.id.gridview)).getAdapter() != null;
    }

    private static String cell(ClockInActivity clock, int position, int id) {
        GridView grid = clock.findViewById(R.id.gridview);
        // Asking the adapter for a fresh view at the position lets the cell be read without the
        // grid laying it out.
        return text(grid.getAdapter().getView(position, null, grid), id);
    }
}
