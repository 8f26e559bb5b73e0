/*
 * Builds the tools tab: a banner and four grids of tool entries. Each grid follows the same
 * pattern. Parallel arrays of titles, drawables and, for the first grid only, descriptions become
 * a list of maps. A SimpleAdapter binds those maps into an item layout, and a position-based click
 * handler starts an activity. The three conversion grids all open CreateFileCheckActivity with
 * "from" and "to" string extras that name the source and target formats. The banner opens
 * WebActivity with a URL read through readFromLocal. Destroy cancels Volley requests tagged with
 * the class name.
 */
package com.calnelio.trans.main.tool;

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
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.create.CreateFileCheckActivity;
import com.calnelio.trans.mall.PPTTemplateActivity;
import com.calnelio.trans.mall.ResumeTemplateActivity;
import com.calnelio.trans.one.check.ToolCheckMainActivity;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolFragment extends BaseFragment {
    private LinearLayout bannerLL;
    /**
     * Each grid is assigned once from rootView in its own init method, and the click handler
     * captured there keeps using it.
     */
    private GridView moreGridview, transToPDFGridView, transToOtherGridView, transToImgGridView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later lookup goes through this rootView, so the init calls below must run after
        // this assignment.
        rootView = inflater.inflate(R.layout.nai_tool, container, false);
        bannerLL = rootView.findViewById(R.id.banner_ll);
        bannerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // readFromLocal gets a key and a default URL, so the banner always has an address
                // to pass, even when nothing is stored under that key. WebActivity also receives a
                // log label and a page title as extras.
                intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_more_click_url",
                        "http://www.transapp.example/member/trans_introduce.html"));
                intent.putExtra(Constant.LOG_INFO, "pv_ps_会员产品介绍页");
                intent.putExtra("title", "会员权益介绍");
                startActivity(intent);
            }
        });
        // The init calls are independent of each other, except that the shared adapter field ends
        // up holding the adapter of initTransToOtherGridview, because it runs last.
        initMoreGridview();
        initTransToPDFGridview();
        initTransToImgGridView();
        initTransToOtherGridview();
        return rootView;
    }

    @Override
    public String getRequestTag() {
        return ToolFragment.class.getName();
    }

    /**
     * Unlike the conversion grids, this grid shows a description line under each title and uses
     * its own item layout.
     */
    private void initMoreGridview() {
        moreGridview = rootView.findViewById(R.id.moreGridview);
        // The three arrays are parallel, so index i describes one tile. The loop bounds on
        // title.length, so any array shorter than title throws ArrayIndexOutOfBoundsException.
        String[] title = new String[]{"文本查重", "简历模板", "PPT模板"};
        String[] describe = new String[]{"每日免费查重1次", "每日免费下载2份", "每日免费下载2份"};
        int[] imageId = new int[]{R.drawable.check, R.drawable.resume, R.drawable.ppt_template};

        List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> itemMap = new HashMap<String, Object>();
            itemMap.put("title", title[i]);
            itemMap.put("imageView", imageId[i]);
            itemMap.put("describe", describe[i]);
            menuList.add(itemMap);
        }
        // SimpleAdapter pairs from[k] with the k-th view id: "title" fills R.id.title, "describe"
        // fills R.id.describe, and the drawable id stored under "imageView" sets R.id.imageView.
        String[] from = {"title", "describe", "imageView"};
        adapter = new SimpleAdapter(getActivity(), menuList, R.layout.nai_tool_more_gridview_item, from,
                new int[]{R.id.title, R.id.describe, R.id.imageView});
        moreGridview.setAdapter(adapter);

        moreGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tile index and matches the array order above. For example,
                // tapping the third tile, position 2, opens PPTTemplateActivity. Any position
                // without a case is ignored.
                switch (position) {
                    case 0:
                        Intent checkIntent = new Intent(getActivity(), ToolCheckMainActivity.class);
                        startActivity(checkIntent);
                        break;
                    case 1:
                        Intent resumeIntent = new Intent(getActivity(), ResumeTemplateActivity.class);
                        startActivity(resumeIntent);
                        break;
                    case 2:
                        Intent pptIntent = new Intent(getActivity(), PPTTemplateActivity.class);
                        startActivity(pptIntent);
                        break;
                }
            }
        });
    }

    /**
     * Each init method overwrites this field. Each grid still keeps its own adapter through
     * setAdapter, so the field only references the adapter created last.
     */
    private SimpleAdapter adapter;

    /**
     * 转PDF的GridView
     */
    private void initTransToPDFGridview() {
        transToPDFGridView = rootView.findViewById(R.id.transToPDFGridView);
        // Titles and drawables must stay in the same order as the switch cases below, because the
        // click handler reads only the position.
        String[] title = new String[]{"Word转PDF", "Excel转PDF", "PPT转PDF", "Txt转PDF", "图片转PDF"};
        int[] imageId = new int[]{R.drawable.word, R.drawable.excel, R.drawable.ppt, R.drawable.txt, R.drawable.image};

        List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> itemMap = new HashMap<String, Object>();
            itemMap.put("title", title[i]);
            itemMap.put("imageView", imageId[i]);
            menuList.add(itemMap);
        }
        String[] from = {"title", "imageView"};
        adapter = new SimpleAdapter(getActivity(), menuList, R.layout.nai_tool_thransform_gridview_item, from,
                new int[]{R.id.title, R.id.imageView});
        transToPDFGridView.setAdapter(adapter);

        transToPDFGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every case builds the same intent and differs only in the "from" value. For
                // example, position 3, "Txt转PDF", sends from=txt and to=pdf.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), CreateFileCheckActivity.class);
                        intent.putExtra("from", "word");
                        intent.putExtra("to", "pdf");
                        startActivity(intent);
                        break;
                    case 1:
                        Intent excel = new Intent(getActivity(), CreateFileCheckActivity.class);
                        excel.putExtra("from", "excel");
                        excel.putExtra("to", "pdf");
                        startActivity(excel);
                        break;
                    case 2:
                        Intent ppt = new Intent(getActivity(), CreateFileCheckActivity.class);
                        ppt.putExtra("from", "ppt");
                        ppt.putExtra("to", "pdf");
                        startActivity(ppt);
                        break;
                    case 3:
                        Intent txt = new Intent(getActivity(), CreateFileCheckActivity.class);
                        txt.putExtra("from", "txt");
                        txt.putExtra("to", "pdf");
                        startActivity(txt);
                        break;
                    case 4:
                        Intent image = new Intent(getActivity(), CreateFileCheckActivity.class);
                        image.putExtra("from", "image");
                        image.putExtra("to", "pdf");
                        startActivity(image);
                        break;
                }
            }
        });
    }

    /**
     * PDF转其他格式的GridView
     */
    private void initTransToOtherGridview() {
        transToOtherGridView = rootView.findViewById(R.id.transToOtherGridView);
        // The order mirrors the PDF-target grid, with the HTML entry as the fifth tile and its
        // html drawable.
        String[] title = new String[]{"PDF转Word", "PDF转Excel", "PDF转PPT", "PDF转Txt", "PDF转HTML"};
        int[] imageId = new int[]{R.drawable.word, R.drawable.excel, R.drawable.ppt, R.drawable.txt, R.drawable.html};

        List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> itemMap = new HashMap<String, Object>();
            itemMap.put("title", title[i]);
            itemMap.put("imageView", imageId[i]);
            menuList.add(itemMap);
        }
        String[] from = {"title", "imageView"};
        adapter = new SimpleAdapter(getActivity(), menuList, R.layout.nai_tool_thransform_gridview_item, from,
                new int[]{R.id.title, R.id.imageView});
        transToOtherGridView.setAdapter(adapter);

        transToOtherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The direction here is reversed: "from" is always pdf and "to" names the target.
                // For example, position 4 sends from=pdf and to=html.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), CreateFileCheckActivity.class);
                        intent.putExtra("from", "pdf");
                        intent.putExtra("to", "word");
                        startActivity(intent);
                        break;
                    case 1:
                        Intent excel = new Intent(getActivity(), CreateFileCheckActivity.class);
                        excel.putExtra("from", "pdf");
                        excel.putExtra("to", "excel");
                        startActivity(excel);
                        break;
                    case 2:
                        Intent ppt = new Intent(getActivity(), CreateFileCheckActivity.class);
                        ppt.putExtra("from", "pdf");
                        ppt.putExtra("to", "ppt");
                        startActivity(ppt);
                        break;
                    case 3:
                        Intent txt = new Intent(getActivity(), CreateFileCheckActivity.class);
                        txt.putExtra("from", "pdf");
                        txt.putExtra("to", "txt");
                        startActivity(txt);
                        break;
                    case 4:
                        Intent html = new Intent(getActivity(), CreateFileCheckActivity.class);
                        html.putExtra("from", "pdf");
                        html.putExtra("to", "html");
                        startActivity(html);
                        break;
                }
            }
        });
    }

    /**
     * word\ppt\excel转图片
     */
    private void initTransToImgGridView() {
        transToImgGridView = rootView.findViewById(R.id.transToImgGridView);
        // The order here is Word, PPT, Excel, which differs from the Word, Excel, PPT order of the
        // other grids. The switch below follows this grid's own order.
        String[] title = new String[]{"Word转图片", "PPT转图片", "Excel转图片"};
        int[] imageId = new int[]{R.drawable.word, R.drawable.ppt, R.drawable.excel};

        List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> itemMap = new HashMap<String, Object>();
            itemMap.put("title", title[i]);
            itemMap.put("imageView", imageId[i]);
            menuList.add(itemMap);
        }
        String[] from = {"title", "imageView"};
        adapter = new SimpleAdapter(getActivity(), menuList, R.layout.nai_tool_thransform_gridview_item, from,
                new int[]{R.id.title, R.id.imageView});
        transToImgGridView.setAdapter(adapter);

        transToImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 1 is the "PPT转图片" tile and sends from=ppt and to=image,
                // not excel as the same position would in the other grids.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), CreateFileCheckActivity.class);
                        intent.putExtra("from", "word");
                        intent.putExtra("to", "image");
                        startActivity(intent);
                        break;
                    case 1:
                        Intent pptIntent = new Intent(getActivity(), CreateFileCheckActivity.class);
                        pptIntent.putExtra("from", "ppt");
                        pptIntent.putExtra("to", "image");
                        startActivity(pptIntent);
                        break;
                    case 2:
                        Intent excel = new Intent(getActivity(), CreateFileCheckActivity.class);
                        excel.putExtra("from", "excel");
                        excel.putExtra("to", "image");
                        startActivity(excel);
                        break;
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued Volley requests whose tag equals getRequestTag, so they do not deliver
        // results to a destroyed fragment.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the tab page-view label each time the fragment resumes, including returns from the
        // activities launched above.
        log("pv_ps_首页tab_ai");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
