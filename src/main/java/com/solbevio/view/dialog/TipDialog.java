/*
 * A message dialog with cancel and confirm buttons. Confirm calls the listener from
 * setOnClickListener with the confirm view, cancel only closes, and both dismiss. The content is
 * added with the given width and height as its layout params, so callers and subclasses choose its
 * size.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.view.R;
import com.solbevio.view.text.CustomTextView;

public class TipDialog extends BaseDialog implements View.OnClickListener {

    private CustomTextView text;
    private CustomTextView cancel;
    /**
     * Protected so subclasses can relabel the confirm button.
     */
    protected CustomTextView sure;

    public TipDialog(Context context, int width, int height) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.item_tip_dialog, null);
        dialog.addContentView(v, new LinearLayout.LayoutParams(width, height));
        text = (CustomTextView) v.findViewById(R.id.tip_text);
        cancel = (CustomTextView) v.findViewById(R.id.tip_cancel);
        sure = (CustomTextView) v.findViewById(R.id.tip_sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    public void setText(String str) {
        text.setText(str);
    }

    public void setText(int resId) {
        text.setText(resId);
    }

    public void setRightButtonText(int resId) {
        sure.setText(resId);
    }

    @Override
    public void onClick(View v) {
        if (v == sure && l != null) {
            l.onClick(v);
        }
        dismiss();
    }
}
