package com.calnelio.trans.create;

import androidx.fragment.app.Fragment;

import com.calnelio.trans.base.FragmentHostActivity;
import com.calnelio.trans.util.Constant;

/**
 * One conversion, from the "from" format to the "to" format: hosts CreateFileCheckFragment.
 */
public class CreateFileCheckActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new CreateFileCheckFragment();
    }

    public String getFrom() {
        return getIntent().getStringExtra(Constant.FROM);
    }

    public String getTo() {
        return getIntent().getStringExtra(Constant.TO);
    }
}
