package com.solbevio.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.view.R;
import com.solbevio.view.text.CustomTextView;

public class CallPhoneDialog extends BaseDialog implements View.OnClickListener {

    private CustomTextView cancel;
    private CustomTextView ok;

    public CallPhoneDialog(Context context, String msg, String okText) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.item_call_phone_dialog, null);
        addView(v);
        ((CustomTextView) v.findViewById(R.id.call_phone_msg)).setText(msg);
        cancel = (CustomTextView) v.findViewById(R.id.call_phone_cancel);
        ok = (CustomTextView) v.findViewById(R.id.call_phone_ok);
        ok.setText(okText);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ok && l != null) {
            l.onClick(v);
        }
        dismiss();
    }
}
