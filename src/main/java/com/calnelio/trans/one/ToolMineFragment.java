/*
 * Shows the personal tab. onCreateView inflates the layout and makes the host's action bar
 * visible. initViews binds six menu rows to one shared click listener and fills the user name and
 * head icon from shared preferences. The listener picks the target screen by the clicked view's
 * id, logs an event and starts that activity. Because initViews reads getView(), it works only
 * once onCreateView has returned its view; onDestroy cancels requests tagged with the class name.
 */
package com.calnelio.trans.one;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseInputFragment;
import com.calnelio.trans.home.HPersonInfoActivity;
import com.calnelio.trans.main.service.ServiceActivity;
import com.calnelio.trans.navigation.AboutActivity;
import com.calnelio.trans.navigation.FeedbackActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.VolleyUtils;

public class ToolMineFragment extends BaseInputFragment {

    private LinearLayout clock;
    private LinearLayout service;
    private LinearLayout head;
    private LinearLayout help;
    private LinearLayout feedback;
    private LinearLayout about;
    LinearLayout[] rls;

    private TextView headIcon;
    private TextView userName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tool_personal, container, false);

        // getSupportActionBar()获取当前Activity的ActionBar的  show()是调用显示
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        return view;
    }

    /**
     * One listener serves all six rows in rls; any id not listed falls through the switch and does
     * nothing.
     */
    View.OnClickListener listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.clock_ll:
                    log("打卡");
                    startActivity(new Intent(getActivity(), ClockInActivity.class));
                    break;
                case R.id.service_ll:
                    log("客服");
                    startActivity(new Intent(getActivity(), ServiceActivity.class));
                    break;
                case R.id.help_ll:
                    log("帮助");
                    startActivity(new Intent(getActivity(), HelpActivity.class));
                    break;
                case R.id.head_ll:
                    startActivity(new Intent(getActivity(), HPersonInfoActivity.class));
                    log("我的个人信息");
                    break;
                case R.id.feedback_ll:
                    log("我的反馈");
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    break;
                case R.id.about_ll:
                    log("我的关于");
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                    break;

            }
        }
    };

    @Override
    public void initViews() {
        clock = getView().findViewById(R.id.clock_ll);
        service = getView().findViewById(R.id.service_ll);
        help = getView().findViewById(R.id.help_ll);
        head = getView().findViewById(R.id.head_ll);
        feedback = getView().findViewById(R.id.feedback_ll);
        about = getView().findViewById(R.id.about_ll);

        headIcon = getView().findViewById(R.id.headIcon);
        userName = getView().findViewById(R.id.userName);
        // rls collects every row so the loop below attaches the listener once per row; a row added
        // to the layout must also be added here and to the switch.
        rls = new LinearLayout[]{clock, service, head, feedback, about, help};

        SharedPreferences sp = getSharedPreferences();
        String name = sp.getString("userName", "");
        // The id defaults to "0", so a user with no stored id passes Integer.valueOf("0") = 0 to
        // the head-icon helper, along with an empty name.
        String id = sp.getString("id", "0");
        CommonUtil.handlerHeadIcon(Integer.valueOf(id), headIcon, name);
        // An empty stored name leaves the user name label blank.
        userName.setText(name);

        for (int i = 0; i < rls.length; i++) {
            rls[i].setOnClickListener(listener);
        }
    }

    @Override
    public String getRequestTag(){ return ToolMineFragment.class.getName(); }

    @Override
    public void onResume(){
        super.onResume();
    }


    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }

}
