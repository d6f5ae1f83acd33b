/*
 * A TipDialog spanning the screen width that shows the given message and labels its confirm button
 * with okText.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.view.ViewGroup;

public class CallPhoneDialog extends TipDialog {

    public CallPhoneDialog(Context context, String msg, String okText) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setText(msg);
        sure.setText(okText);
    }
}
