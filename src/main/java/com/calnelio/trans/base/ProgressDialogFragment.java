/*
 * Wraps a platform ProgressDialog in a DialogFragment so the fragment manager keeps it across
 * recreation; newInstance passes no arguments, so every instance shows the same fixed message.
 */
package com.calnelio.trans.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在转换文件，请稍候..."); // 设置内容
        dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        // Back can dismiss the dialog, but a tap outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }
}
