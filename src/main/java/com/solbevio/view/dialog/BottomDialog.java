/*
 * Shows a styled Dialog docked at the bottom of the screen, closed by a touch outside it. addView
 * sets the content first and then places the window at the bottom, stretched to full width, with
 * its height following the content.
 */
package com.solbevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.view.R;

/**
 * 停靠在屏幕底部的对话框
 */
public class BottomDialog {

    protected Context context;
    private Dialog dialog;

    public BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_style);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void addView(View view) {
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }
}
