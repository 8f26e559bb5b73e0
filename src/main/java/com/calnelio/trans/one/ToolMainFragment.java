/*
 * Hosts the tool tab. onCreateView inflates the layout, and init wires click handlers that log an
 * event and then open the check-creation screen, the clock-in screen or the report screen.
 * Requests tagged with the class name are cancelled in onDestroy.
 */
package com.calnelio.trans.one;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.util.VolleyUtils;

public class ToolMainFragment extends BaseFragment {
    Button freeCheckBtn;
    Button supportBtn;

    LinearLayout clockLL;
    LinearLayout reportLL;

    @Override
    public String getRequestTag() { return ToolMainFragment.class.getName(); }

    public ToolMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tool_main, container, false);
        // init runs on the freshly inflated view before it is returned, so it searches that view;
        // getView() would still be null at this point.
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void init(View view){
        freeCheckBtn = view.findViewById(R.id.freeCheckBtn);
        supportBtn = view.findViewById(R.id.supportBtn);

        freeCheckBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                log("pv_btn_立即免费查重");
                // The fully qualified name is needed because the simple name CreateCheckActivity
                // would resolve to the same-package class
                // com.calnelio.trans.one.CreateCheckActivity.
                Intent myIntent = new Intent(getActivity(), com.calnelio.trans.create.CreateCheckActivity.class);
                startActivity(myIntent);
            }
        });

        clockLL = view.findViewById(R.id.clock_ll);
        clockLL.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("pv_click_今日打卡");
                Intent myIntent = new Intent(getActivity(), ClockInActivity.class);
                startActivity(myIntent);
            }
        });

        reportLL = view.findViewById(R.id.reportLL);
        reportLL.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("pv_click_我的报告");
                Intent myIntent = new Intent(getActivity(), ToolReportActivity.class);
                startActivity(myIntent);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() is still available here, because in the normal fragment lifecycle
        // onDestroy runs before onDetach.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }

    @Override
    public void onResume(){
        super.onResume();
        log("pv_ps_工具tab");
    }

    @Override
    public void onPause() { super.onPause(); }
}
