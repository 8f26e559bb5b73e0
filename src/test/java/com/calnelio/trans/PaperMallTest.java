/*
 * Checks the paper mall screens against the stub's paper data. The major grid leads to a major's
 * paper list and on to a paper's detail page, whose sale state decides which buttons work, and the
 * all-majors list pages through pull to refresh. Grids and lists are polled with waitFor until
 * their data arrives, then read through their children or adapters.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.mall.PaperDetailActivity;
import com.calnelio.trans.mall.PaperListActivity;
import com.calnelio.trans.mall.PaperMajorListActivity;

import org.junit.Test;

public class PaperMallTest extends AppTest {

    @Test
    public void majorOpensItsPapersAndASoldOutPaperGreysTheDownloadBar() {
        PaperMajorListActivity majors = start(PaperMajorListActivity.class);
        GridView grid = majors.findViewById(R.id.majorGV);
        waitFor("the four majors on sale", () -> grid.getChildCount() == 4);
        assertEquals("计算机科学与技术", text(grid.getChildAt(0), R.id.major));
        // The first major opens a list of its three papers, where row 1 is sold out.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        PaperListActivity papers = next(majors, PaperListActivity.class);
        ListView list = papers.findViewById(R.id.paperListView);
        waitFor("the major's three papers", () -> list.getChildCount() == 3);
        assertEquals("基于深度学习的图像识别系统设计与实现", text(list.getChildAt(0), R.id.title));
        assertEquals("已售罄", text(list.getChildAt(1), R.id.status));
        // The click on row 1 queues the detail activity, which next picks up only after the
        // recycling checks.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Scrolling recycles the sold-out row for an available paper: it loses the grey.
        View recycled = list.getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals("可下载", text(recycled, R.id.status));
        assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.status)).getCurrentTextColor(),
                ((TextView) recycled.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals(papers.getResources().getColor(R.color.color_theme),
                ((ColorDrawable) recycled.findViewById(R.id.download).getBackground()).getColor());

        PaperDetailActivity detail = next(papers, PaperDetailActivity.class);
        waitFor("the paper", () -> text(detail, R.id.title).equals("校园二手交易平台的设计与开发"));
        assertEquals("计算机科学与技术", text(detail, R.id.major));
        assertEquals("重复率低于15%", text(detail, R.id.repetition));
        // The sold-out paper shows its 25-point price but disables download.
        assertEquals("(需25积分)", text(detail, R.id.priceDescribe));
        assertEquals("已售罄", text(detail, R.id.businessStatus));
        assertFalse(detail.download.isEnabled());
        // This test creates no user, and the balance reads "-".
        assertEquals("-", text(detail, R.id.balance));
    }

    @Test
    public void paperInStockOpensRechargeAndBalancePages() {
        // Paper 1 is in stock, so download is enabled; recharge opens the recharge page, and
        // download opens the low-balance page, both in WebActivity.
        PaperDetailActivity detail = start(PaperDetailActivity.class, new Intent().putExtra("paperId", "1"));
        waitFor("the paper", () -> text(detail, R.id.businessStatus).equals("可下载"));
        assertTrue(detail.download.isEnabled());
        detail.recharge.performClick();
        assertEquals("充值活动", next(detail, WebActivity.class).getTitle().toString());
        detail.download.performClick();
        assertEquals("积分余额不足", next(detail, WebActivity.class).getTitle().toString());
    }

    @Test
    public void offShelfPaperShowsTheStubRefusal() {
        // The stub refuses paper 5 with a toast, and the title stays empty.
        PaperDetailActivity detail = start(PaperDetailActivity.class, new Intent().putExtra("paperId", "5"));
        waitForToast("该成稿不存在或已下架");
        assertEquals("", text(detail, R.id.title));
    }

    @Test
    public void pullToRefreshShowsTheNextPageAndPastTheLastPageTheNoMoreText() {
        PaperListActivity papers = start(PaperListActivity.class);
        ListView list = papers.findViewById(R.id.paperListView);
        // Without a majorId the list covers all majors, and the first page holds 10 papers.
        waitFor("the first page of all majors' papers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        SwipeRefreshLayout swipe = papers.findViewById(R.id.swipeLayout);
        pull(swipe);
        // A pull loads the next page in place of the first, so the count drops to 1 and the
        // spinner stops.
        waitFor("the second page", () -> list.getAdapter().getCount() == 1 && !swipe.isRefreshing());
        pull(swipe);
        // The empty third page hides the list, shows the tips view with the no-more text, and
        // leaves pull enabled.
        waitFor("the empty third page", () -> text(papers, R.id.tips).equals("休息一下，暂无更多内容"));
        assertEquals(View.VISIBLE, papers.findViewById(R.id.comment_tips).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(swipe.isRefreshing());
        assertTrue(swipe.isEnabled());
    }

    @Test
    public void failedPullOnAMajorThatFailedToLoadStopsTheSpinner() {
        // majorId 99 makes the first load fail with a toast; a later pull must still stop the
        // spinner and show the no-more text.
        PaperListActivity papers = start(PaperListActivity.class, new Intent().putExtra("majorId", "99"));
        waitForToast("网络请求失败，请重试");
        SwipeRefreshLayout swipe = papers.findViewById(R.id.swipeLayout);
        pull(swipe);
        waitFor("the spinner to stop", () -> !swipe.isRefreshing());
        assertTrue(swipe.isEnabled());
        assertEquals("休息一下，暂无更多内容", text(papers, R.id.tips));
    }
}
