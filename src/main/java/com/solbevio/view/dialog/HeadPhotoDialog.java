/*
 * Lets the user pick camera or album. Picking either records mode 0 or 1, passes the clicked view
 * to the listener set through setOnClickListener, then dismisses; the cancel view only dismisses.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.view.R;
import com.solbevio.view.text.CustomTextView;

/**
 * 头像来源：拍照(0) 或 相册(1)
 */
public class HeadPhotoDialog extends BaseDialog implements View.OnClickListener {

    private CustomTextView camera;
    private CustomTextView album;
    /**
     * Stays -1 until a choice is made; the listener reads it through getMode inside its onClick.
     */
    private int mode = -1;

    public HeadPhotoDialog(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.item_head_photo_dialog, null);
        addView(v);
        camera = (CustomTextView) v.findViewById(R.id.head_photo_camera);
        album = (CustomTextView) v.findViewById(R.id.head_photo_album);
        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        v.findViewById(R.id.head_photo_cancel).setOnClickListener(this);
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onClick(View v) {
        // Cancel skips this block, so it neither changes mode nor calls the listener.
        if (v == camera || v == album) {
            mode = v == camera ? 0 : 1;
            if (l != null) {
                l.onClick(v);
            }
        }
        dismiss();
    }
}
