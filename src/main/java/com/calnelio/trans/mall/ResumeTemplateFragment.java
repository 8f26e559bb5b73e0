/*
 * Shows a grid of resume template images loaded from the server and opens a detail screen for the
 * one the user taps. onCreateView inflates the layout and looks up the scroll view and tips views,
 * then calls initData, which queues a GET request answered through ResumeResponseListener. When
 * the list is not empty, handleResponseData builds a MyAdapter over it and wires item clicks, and
 * the listener then hides the tips view and shows the scroll view. Each list entry is a map read
 * by key: "imageUrl" for the grid image and "id" for the template passed on.
 */
package com.calnelio.trans.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.response.CommonListResponseListener;
import com.calnelio.trans.util.Constant;
import com.calnelio.trans.util.VolleyUtils;
import com.calnelio.trans.util.request.CustomRequest;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 简历模板(promo，简历模板列表)
 *
 */
public class ResumeTemplateFragment extends BaseFragment{

    //view相关数据
    private View rootView;
    private LinearLayout tips;
    private ScrollView scrollView;
    private GridView majorGV;
    private TextView majorMore;


    @Override
    public String getRequestTag() {
        // Returned to onDestroy, where it is passed to cancelAll; the fully qualified class name
        // keeps it distinct from other screens' tags.
        return ResumeTemplateFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself; rootView is kept so handleResponseData can find the grid later.
        rootView = inflater.inflate(R.layout.resume_template, container, false);
        scrollView= rootView.findViewById(R.id.scrollView);
        tips = rootView.findViewById(R.id.tips);
        // The scroll view and tips must be looked up before initData runs, because the response
        // callback changes the visibility of both.
        initData();
        initMoreButton();
        return rootView;
    }


    //创建
    @Override
    public void initData(){
        ResumeResponseListener resumeResponseListener = new ResumeResponseListener(getActivity());
        // A GET with null passed for the argument before the URL; the same listener object fills
        // both listener arguments of CustomRequest.
        String url = Constant.TEMPLATE_RESUME_URL;
        CustomRequest request = new CustomRequest(getActivity(), resumeResponseListener,
                resumeResponseListener, null, url, Request.Method.GET);
        // The request runs asynchronously on the shared VolleyUtils queue, and its list comes back
        // later through ResumeResponseListener.handleData.
        VolleyUtils.getRequestQueue(getActivity()).add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        //销毁的时候，取消队列中的请求
        RequestQueue requestQueue = VolleyUtils.getRequestQueue(getActivity());
        // Cancels whatever is still queued under getRequestTag() when the fragment is destroyed.
        requestQueue.cancelAll(getRequestTag());

    }


    @Override
    public void onResume() {
        super.onResume();

        log("pv_ps_简历模板");
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    //处理网络请求返回的数据
    public void handleResponseData(final List<Map<String,Object>> list){


        // Each response builds a new adapter that replaces the old one; the adapter and the click
        // listener share the same list, so grid positions and list indexes match.
        MyAdapter adapter = new MyAdapter(getActivity(), list);
        majorGV = rootView.findViewById(R.id.majorGV);
        majorGV.setAdapter(adapter);
        majorGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //点击条目，要有跳转
                Intent intent = new Intent(getActivity(),ResumeTemplateDetailActivity.class);
                Bundle bundle = new Bundle();
                // The entry's "id" is passed as a string under "templateId"; an entry without "id"
                // throws a NullPointerException here on toString.
                bundle.putString("templateId",list.get(position).get("id").toString());
                intent.putExtras(bundle);

                startActivity(intent);

                log("进入下载详情页");
            }
        });

    }


    //查看更多按钮，暂未启用
    public void initMoreButton() {
    }


    //adapter类
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String,Object>> data;
        private LayoutInflater inflater;
        /**
         * Keeps a reference to the caller's list and builds the inflater once, to be reused for
         * every row.
         */
        public MyAdapter(Context context, List<Map<String,Object>> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id, because the maps carry no numeric id that the
            // adapter uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Only a new row inflates the layout and finds its image view; a recycled row gets its
            // holder back from the view tag, so each row view calls findViewById once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.resume_template_item, parent, false);

                holder = new ViewHolder();
                holder.itemImage = convertView.findViewById(R.id.itemImage);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String,Object> resultMap = data.get(position);
            // Every bind loads the image again into the holder's ImageView, showing the
            // placeholder while it loads and the error drawable if the load fails; a missing
            // "imageUrl" throws on toString.
            Glide.with(context).load(resultMap.get("imageUrl").toString())
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.imagefaile)
                    .into(holder.itemImage);

            return convertView;
        }

        /**
         * Caches the row's ImageView in the view tag so it survives recycling.
         */
        public class ViewHolder {
            ImageView itemImage;
        }
    }



    //自定义相应结果处理
    public class ResumeResponseListener extends CommonListResponseListener {
        public ResumeResponseListener(Context context) {
            super(context);
        }

        @Override
        public void handleData(List<Map<String, Object>> datas) {
            // CollectionUtils.isNotEmpty is false for both null and empty lists, so in either case
            // the tips view stays visible and the grid is never filled.
            if(CollectionUtils.isNotEmpty(datas)){
                handleResponseData(datas);
                // The tips view is hidden only after the adapter is set, so the scroll view
                // appears with its content already in place.
                tips.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
    }



}
