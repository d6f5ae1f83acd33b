/*
 * A styled dialog that shows only a spinning ProgressBar and does not close on outside touches.
 */
package com.solbevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.solbevio.view.R;

/**
 * 加载中的转圈对话框
 */
public class LoadDialog extends Dialog {

    private LoadDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    /** 只创建，不显示 */
    public static LoadDialog getShowDialog(Context context) {
        // Each call builds a new instance.
        return new LoadDialog(context);
    }
}
