/*
 * Wraps an Android Dialog in a shared style and gives subclasses the dialog, the context and a
 * stored click listener. setOnClickListener only keeps the listener in l; each subclass decides
 * when to call it.
 */
package com.solbevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.solbevio.view.R;

public class BaseDialog {

    protected Context context;
    protected Dialog dialog;
    protected View.OnClickListener l;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_style);
    }

    /**
     * Replaces the dialog's whole content with the given view.
     */
    public void addView(View view) {
        dialog.setContentView(view);
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.l = l;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
