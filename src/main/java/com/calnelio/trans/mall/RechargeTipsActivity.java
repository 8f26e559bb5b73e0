/*
 * Shows a recharge promotion screen. A title and a description are read from local config with
 * built-in fallback text, and an image view is set up through initWechatImageView.
 */
package com.calnelio.trans.mall;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseCreateActivity;

public class RechargeTipsActivity extends BaseCreateActivity {

    TextView rechargeDescribe;
    TextView rechargeTitle;
    ImageView wechatIV;

    @Override
    public String getRequestTag() {
        return RechargeTipsActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_tip);

        rechargeDescribe = this.findViewById(R.id.rechargeDescribe);
        rechargeTitle = this.findViewById(R.id.rechargeTitle);
        // Each readFromLocal call passes a config key and the text to show in its place; the
        // description fallback lists three recharge-for-points tiers.
        rechargeDescribe.setText(readFromLocal("conf_recharge_describe",
                "限时活动：6月1日-6月30日\n\n活动一：充值100元，得100积分\n活动二：充值200元，得250积分\n活动三：充值300元，得400积分"));
        rechargeTitle.setText(readFromLocal("conf_recharge_title", "充值活动"));

        wechatIV = this.findViewById(R.id.wechatIV);
        initWechatImageView(wechatIV);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
