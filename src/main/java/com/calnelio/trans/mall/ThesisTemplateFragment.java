/*
 * Lists thesis templates from the server in a grid of images with school names, and opens
 * ThesisTemplateDetailActivity for the tapped one. onCreateView inflates the layout, keeps the
 * scroll view and tips views, and calls initData, which queues a tagged GET request. Its
 * ResponseListener passes a non-empty list to handleResponseData and then swaps the tips view for
 * the scroll view. handleResponseData builds a MyAdapter over the list and sends the tapped
 * entry's "id" as the "templateId" extra. onDestroy cancels requests carrying the same tag.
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
 * 论文模板(promo，论文模板列表)
 *
 */
public class ThesisTemplateFragment extends BaseFragment{

    //view相关数据
    private View rootView;
    private LinearLayout tips;
    private ScrollView scrollView;
    private GridView thesisTemplateGV;
    private TextView majorMore;


    @Override
    public String getRequestTag() {
        // Used both as the tag set in initData and as the tag passed to cancelAll in onDestroy.
        return ThesisTemplateFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept in a field because handleResponseData looks up the grid through it
        // after the response arrives.
        rootView = inflater.inflate(R.layout.thesis_template, container, false);
        scrollView= rootView.findViewById(R.id.scrollView);
        tips = rootView.findViewById(R.id.tips);
        // Runs after tips and scrollView are assigned, since the response callback makes both
        // visible or hidden.
        initData();
        return rootView;
    }


    //创建
    @Override
    public void initData(){
        ResponseListener responseListener = new ResponseListener(getActivity());
        // A GET request; the listener is passed twice, filling both listener arguments of
        // CustomRequest.
        String url = Constant.TEMPLATE_THESIS_URL;
        CustomRequest request = new CustomRequest(getActivity(), responseListener,
                responseListener, null, url, Request.Method.GET);
        // Tagging ties the request to getRequestTag(), so it can be cancelled when the fragment is
        // destroyed.
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getActivity()).add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        //销毁的时候，取消队列中的请求
        RequestQueue requestQueue = VolleyUtils.getRequestQueue(getActivity());
        // Cancels any request still queued under this fragment's tag.
        requestQueue.cancelAll(getRequestTag());

    }


    @Override
    public void onResume() {
        super.onResume();

        log("pv_ps_论文模板");
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    //处理网络请求返回的数据
    public void handleResponseData(final List<Map<String,Object>> list){

        // A new adapter is built for every response; it shares the list with the click listener
        // below, so a tapped position indexes the same entry that was shown.
        MyAdapter adapter = new MyAdapter(getActivity(), list);
        thesisTemplateGV = rootView.findViewById(R.id.thesisTemplateGV);
        thesisTemplateGV.setAdapter(adapter);
        // Opens the detail screen, which reads "templateId" from the extras to build its request
        // URL.
        thesisTemplateGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //点击条目，要有跳转
                Intent intent = new Intent(getActivity(),ThesisTemplateDetailActivity.class);
                Bundle bundle = new Bundle();
                // The entry's "id" is converted to a string; an entry without "id" throws a
                // NullPointerException here.
                bundle.putString("templateId",list.get(position).get("id").toString());
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

    }


    //adapter类
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String,Object>> data;
        private LayoutInflater inflater;
        /**
         * Stores the given list by reference and creates one inflater for every row.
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
            // Returns the position as the id, since the entries carry no separate numeric id for
            // the adapter.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated and its image and school views are cached in a ViewHolder
            // stored as the tag; a recycled row reads that holder back instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.thesis_template_item, parent, false);

                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.imageView);
                holder.school = convertView.findViewById(R.id.school);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String,Object> resultMap = data.get(position);
            // Both "school" and "imageUrl" must be present in every entry, because each is read
            // with toString and a missing key throws.
            holder.school.setText(resultMap.get("school").toString());
            Glide.with(context).load(resultMap.get("imageUrl").toString())
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.imagefaile)
                    .into(holder.imageView);

            return convertView;
        }

        /**
         * Holds one row's image and school views between recycles.
         */
        public class ViewHolder {
            ImageView imageView;//图片
            TextView school;//学校
        }
    }



    //自定义相应结果处理
    public class ResponseListener extends CommonListResponseListener {
        public ResponseListener(Context context) {
            super(context);
        }

        @Override
        public void handleData(List<Map<String, Object>> datas) {
            // A null or empty list fails this test, which leaves the tips view showing and the
            // grid unset.
            if(CollectionUtils.isNotEmpty(datas)){
                handleResponseData(datas);
                // Switched only after handleResponseData has set the adapter, so the scroll view
                // first appears already filled.
                tips.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
    }



}
