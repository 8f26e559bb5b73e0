/*
 * Base screen for keyword searches, with a history kept in local storage under a key each subclass
 * supplies. On creation it inflates the shared search layout, then wires the search button, the
 * clear-history control and the history list, each of which looks up views in that layout.
 * Submitting a non-blank keyword runs the subclass's search and then appends the keyword to the
 * comma-separated history. Tapping a history entry reruns the search without recording it again.
 * Requests tagged with the class name are cancelled when the screen is destroyed.
 */
package com.calnelio.trans.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.VolleyUtils;

import org.apache.commons.lang.StringUtils;

public abstract class BaseSearchActivity extends BaseActivity {
    EditText searchEditText;
    ImageButton searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because every init method below finds its views in this layout and
        // would get null before it.
        setContentView(R.layout.search);
        initSearchButton();
        initClearHistory();
        initSearchHistory();
    }

    /**
     * 记录搜索历史
     *
     * @param keyword
     */
    public void recordKeyword(String keyword) {
        String historyKeyword = readFromLocal(getHistoryKey());
        if (StringUtils.isBlank(historyKeyword)) {
            writeToLocal(getHistoryKey(), keyword);
        } else if (!CommonUtil.convert(historyKeyword).contains(keyword)) {
            writeToLocal(getHistoryKey(), historyKeyword + "," + keyword);
        }
    }

    /**
     * 初始化历史记录
     */
    public void initSearchHistory() {
        String historyKeyword = readFromLocal(getHistoryKey());
        if (StringUtils.isBlank(historyKeyword)) {
            return;
        }

        // Entries appear in stored order, oldest first. The array is final so the click listener
        // can index it by the tapped row position.
        final String[] keywordArray = historyKeyword.split(",");
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keywordArray);
        ListView listView = findViewById(R.id.historyWdListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = keywordArray[position];
                search(keyword);
            }
        });
    }

    @Override
    public String getRequestTag() {
        // Using the concrete class name as the tag lets onDestroy cancel only this screen's
        // requests.
        return getClass().getName();
    }

    /**
     * 绑定搜索事件
     */
    public void initSearchButton() {
        searchEditText = findViewById(R.id.searchEditText);
        searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String keyword = searchEditText.getText().toString();
                if (StringUtils.isBlank(keyword)) {
                    CommonUtil.showTips("查询内容不能为空", BaseSearchActivity.this);
                    return;
                }

                // The search runs before the keyword is recorded. The history list on screen is
                // not rebuilt here, so a new keyword shows only after initSearchHistory runs
                // again.
                search(keyword);
                recordKeyword(keyword);
            }
        });
    }

    /**
     * 清除历史纪录
     */
    public void initClearHistory() {
        TextView cleanHistory = findViewById(R.id.cleanHistory);
        cleanHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empties the value stored under the fixed "keyword" key and detaches the adapter
                // so the rows disappear at once.
                writeToLocal("keyword", "");
                ListView listView = findViewById(R.id.historyWdListView);
                listView.setAdapter(null);
                CommonUtil.showTips("已清空", BaseSearchActivity.this);
            }
        });
    }

    /**
     * 执行搜索
     *
     * @param keyword
     */
    public abstract void search(String keyword);

    public abstract String getHistoryKey();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps the callbacks of pending requests from reaching a finished
        // screen.
        VolleyUtils.getRequestQueue(this).cancelAll(this.getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public Context getContext() {
        return this;
    }

}
