/*
 * Robolectric tests that drive the article search screen the way a user would. searchFor types a
 * keyword and taps the search button, then each test polls with waitFor until the asynchronous
 * reply shows in the views before it asserts. The tests cover the result list and the article it
 * opens, the keyword history that survives a fresh start of the screen, and row recycling in the
 * result adapter. They also cover the blank-keyword guard and the detail screen's handling of an
 * article id the stub backend does not know. Every test calls newUser() first.
 */
package com.calnelio.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calnelio.trans.home.ArticleDetailActivity;
import com.calnelio.trans.search.SearchActivitybak;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the article search, its keyword history and the article it opens. */
public class SearchActivitybakTest extends AppTest {

    @Test
    public void keywordSearchListsResultsRecordsKeywordAndOpensTheArticle() {
        newUser();
        SearchActivitybak search = start(SearchActivitybak.class);
        ListView results = search.findViewById(R.id.searchResultListView);
        searchFor(search, "重复率");
        // Read right after the click and before any waiting, so the loading tip must be set at
        // once while the request is still in flight.
        assertEquals("搜索加载中..", text(search, R.id.tips));
        waitFor("the results", () -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.historyLL).getVisibility());
        // Builds row 1 with no view to recycle, so its fields come from that position's data
        // alone; the same row is then handed to performItemClick.
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("如何有效降低论文重复率", text(row, R.id.title));
        // The keyword last searched is kept in the "bang" preferences under "keyword"; the
        // blank-keyword test checks that it stays empty when no search runs.
        assertEquals("重复率", search.getSharedPreferences("bang", 0).getString("keyword", ""));

        results.performItemClick(row, 1, 1);
        ArticleDetailActivity article = next(search, ArticleDetailActivity.class);
        // Checked before the article's content is awaited, so the title must already be set when
        // the detail screen opens.
        assertEquals("如何有效降低论文重复率", article.getTitle().toString());
        waitFor("the article", () -> !text(article, R.id.content).isEmpty());
        assertEquals("降重的常用方法包括调整语序、同义替换、增加个人分析等。", text(article, R.id.content));
        assertEquals("论文帮", text(article, R.id.author));
        assertEquals("2024-03-05 11:20:00", text(article, R.id.createTime));
    }

    /**
     * Three searches with two distinct keywords, including one with no match, then a fresh screen
     * that must rebuild the history from what was stored.
     */
    @Test
    public void historyListsPastKeywordsOnceSearchesThemAndClears() {
        newUser();
        SearchActivitybak search = start(SearchActivitybak.class);
        searchFor(search, "答辩");
        waitFor("the results", () -> search.findViewById(R.id.searchResultLL).getVisibility() == View.VISIBLE);
        searchFor(search, "不存在的主题");
        waitFor("the not-found tip", () -> "抱歉，未找到您搜索的内容".equals(text(search, R.id.tips)));
        // A search with no match still leaves the history panel visible, unlike a successful one,
        // which hides it.
        assertEquals(View.VISIBLE, search.findViewById(R.id.historyLL).getVisibility());
        searchFor(search, "答辩");
        waitFor("the results", () -> search.findViewById(R.id.searchResultLL).getVisibility() == View.VISIBLE);

        SearchActivitybak again = start(SearchActivitybak.class);
        ListView history = again.findViewById(R.id.historyWdListView);
        // 答辩 was searched twice and last, so it appears once and first, and the list has two
        // entries, not three.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("答辩", history.getAdapter().getItem(0));
        // Tapping a history entry searches it straight away without the search box; 答辩 matches one
        // article.
        history.performItemClick(null, 0, 0);
        ListView results = again.findViewById(R.id.searchResultListView);
        waitFor("the results", () -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());

        // Clearing drops the list's adapter at once, and a screen started afterwards has no
        // history adapter either, so the stored history is gone too.
        again.findViewById(R.id.cleanHistory).performClick();
        assertEquals("已清空", ShadowToast.getTextOfLatestToast());
        assertNull(history.getAdapter());
        assertNull(start(SearchActivitybak.class).<ListView>findViewById(R.id.historyWdListView).getAdapter());
    }

    /**
     * The row built for position 3 has no content, so its content view is hidden. Passing that
     * same view back as convertView for position 1, which has content, must show the view again,
     * or the hidden state would carry over between recycled rows.
     */
    @Test
    public void recycledRowShowsTheFieldThatTheRowBeforeLacked() {
        newUser();
        SearchActivitybak search = start(SearchActivitybak.class);
        ListView results = search.findViewById(R.id.searchResultListView);
        searchFor(search, "格式");
        waitFor("the results", () -> results.getAdapter() != null);
        View row = results.getAdapter().getView(3, null, results);
        assertEquals(View.GONE, row.findViewById(R.id.content).getVisibility());
        row = results.getAdapter().getView(1, row, results);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());
        assertEquals("常见错误有作者姓名顺序错误、期刊卷期缺失、标点不规范等。", text(row, R.id.content));
    }

    @Test
    public void blankKeywordShowsTheTipAndSendsNothing() {
        newUser();
        SearchActivitybak search = start(SearchActivitybak.class);
        searchFor(search, "   ");
        // The app's own toast is expected, not the stub's blank-keyword refusal, and neither the
        // loading tip nor the stored keyword may change, which is how the test sees that no search
        // started.
        assertEquals("查询内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(search, R.id.tips));
        assertEquals("", search.getSharedPreferences("bang", 0).getString("keyword", ""));
    }

    @Test
    public void unknownArticleShowsTheStubsRefusal() {
        newUser();
        // An id missing from the stub's seeded articles; the stub refuses it with 文章不存在, which the
        // screen shows as a toast while its content stays empty.
        Intent intent = new Intent().putExtra("id", "99").putExtra("arttitle", "已删除的文章");
        ArticleDetailActivity article = start(ArticleDetailActivity.class, intent);
        waitForToast("文章不存在");
        assertEquals("", text(article, R.id.content));
    }

    /**
     * Sets the text directly instead of typing it, so whitespace-only input reaches the button
     * unchanged.
     */
    private static void searchFor(SearchActivitybak search, String keyword) {
        ((EditText) search.findViewById(R.id.searchEditText)).setText(keyword);
        search.findViewById(R.id.searchButton).performClick();
    }
}
