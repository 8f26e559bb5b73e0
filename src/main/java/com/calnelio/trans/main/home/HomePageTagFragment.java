/*
 * Builds the home tab's AI tools screen: onCreateView inflates the layout, wires three create
 * buttons and fills a grid of eight tool cards, some of which start an activity when tapped.
 * initCreateLL and initGridview both find their views through rootView, so rootView must be set
 * before either runs. Network requests from this fragment carry its class name as a tag, onDestroy
 * cancels them by that tag, and each resume logs a page-view event.
 */
package com.calnelio.trans.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.create.CreatePolishActivity;
import com.calnelio.trans.create.CreateQuestionActivity;
import com.calnelio.trans.create.CreateReductionActivity;
import com.calnelio.trans.create.CreateSupportActivity;
import com.calnelio.trans.home.HPaperActivity;
import com.calnelio.trans.one.check.ToolCheckMainActivity;
import com.calnelio.trans.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageTagFragment extends BaseFragment {


    /**
     * Three clickable entry rows, found and given click listeners in initCreateLL.
     */
    private LinearLayout createPaper,createTaskReport,createTitleReport;
    private GridView gridView;

    View rootView;
    private SimpleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nai_homepage, container, false);
        // Kept in a field because initCreateLL and initGridview look up their views through
        // rootView, and they are called only after this assignment.
        rootView = view;

        // The grid must be found before initGridview, which sets its adapter and item listener on
        // it.
        gridView  = rootView.findViewById(R.id.gridview);
        initCreateLL();
        initGridview();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Tag for this fragment's Volley requests; onDestroy cancels every queued request carrying it.
     */
    @Override
    public String getRequestTag() {
        return HomePageTagFragment.class.getName();
    }
    private  void  initCreateLL(){
         createPaper = rootView.findViewById(R.id.createPaper);
         createTaskReport = rootView.findViewById(R.id.createTaskReport);
         createTitleReport = rootView.findViewById(R.id.createTitleReport);

        // Parallel arrays: tapping layouts[i] opens classes[i], so every entry opens
        // CreateSupportActivity.
        LinearLayout[] layouts = new LinearLayout[]{createPaper, createTaskReport, createTitleReport};
        Class[] classes = new Class[]{CreateSupportActivity.class,CreateSupportActivity.class,CreateSupportActivity.class};
        // The bound 3 must match both array lengths, or the indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i< 3;i++){
            // Copied because the anonymous listener can only capture an effectively final local,
            // and i keeps changing.
            int finalI = i;
            layouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),classes[finalI]);
                    startActivity(intent);
                }
            });
        }

    }
    private  void initGridview(){
        // title, describe and imageView are parallel: index i of each makes up grid card i.
        String[] title = {"论文选题","论文摘要","论文大纲","研究现状","文献综述","论文改写", "文章续写","文献致谢"};
        String[] describe = {"根据您输入的要求和偏好生成选题推荐","根据您的题目一键生成中文摘要", "根据题目生成大纲(目录)", "一键生成国内外研究现状","输入题目，生成文献综述","AI改写您的论文，同时保障原创性(查重)","根据您的要求续写，扩充内容","输入关键词，生成致谢词"};
        int[] imageView = {R.drawable.ai_chat,R.drawable.ai_gaixie,R.drawable.ai_fanyi,R.drawable.ai_jiangchong,R.drawable.ai_kuoxie,R.drawable.ai_lunwen,R.drawable.ai_xuanti,R.drawable.ai_xuxie};
        List<Map<String, Object>> itemsList = new ArrayList<Map<String, Object>>();
        // Each map holds one card's data under the keys listed in columnName below; the bound 8
        // must not exceed any of the three array lengths.
        for(int i=0; i<8; i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title[i]);
            map.put("imageView",imageView[i]);
            map.put("describe", describe[i]);
            itemsList.add(map);
        }

        // columnName[k] is bound to the view resourceId[k], so both arrays must keep the same
        // order; SimpleAdapter shows the Integer under imageView as a drawable resource.
        String[] columnName = {"title","describe","imageView"};
        int[] resourceId = {R.id.title, R.id.describe, R.id.imageView};
        adapter = new SimpleAdapter(getActivity(),itemsList,R.layout.nai_home_gridview_item, columnName, resourceId);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the card's index in itemsList, so tapping the third card (position
                // 2) starts CreatePolishActivity; only positions 0 to 5 start an activity.
                switch (position){
                    case 0:
                        startActivity(new Intent(getActivity(),CreateSupportActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(),CreateQuestionActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(),CreatePolishActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(),CreateReductionActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(),ToolCheckMainActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(),HPaperActivity.class));
                        break;
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with getRequestTag so their responses are not delivered
        // after the fragment is gone.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view event name through the inherited log method each time the tab resumes.
        log("pv_ps_首页tab_ai");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
