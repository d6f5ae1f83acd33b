/*
 * Sends user feedback text to the server. An empty message is rejected with a toast. Otherwise the
 * text goes to HttpsBusiness.feedback together with the platform string "Android", the app version
 * name from DataEngine and the OS SDK level. A success result closes the screen and a failure
 * shows the returned message.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.HttpsBusiness;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.listener.ApiImplListener;
import com.solbevio.view.edit.CustomEditText;
import com.solbevio.view.text.CustomTextView;

import java.lang.reflect.Type;

public class FeedBackActivity extends CommonActivity {
    private FeedBackActivity.ViewHolder mViewHolder;
    private HttpsBusiness api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_feed_back, R.string.settingFeedback);
        initView();
    }

    private void initView() {
        mViewHolder = new FeedBackActivity.ViewHolder();
        mViewHolder.editText = (CustomEditText) findViewById(R.id.feed_back_content);
        mViewHolder.button = (CustomTextView) findViewById(R.id.feed_back_send);
        mViewHolder.button.setOnClickListener(this);
        api = new HttpsBusiness(this);
    }

    @Override
    public void onOtherClick(View v) {
        // Only a zero-length message is rejected; text made only of spaces passes this check and
        // is sent.
        if (mViewHolder.editText.getText().toString().isEmpty()) {
            showToast(R.string.settingFeedBackTip);
        } else {
            // Build.VERSION.SDK is the SDK level as a string, sent as the OS version field.
            api.feedback(mViewHolder.editText.getText().toString(), "Android", DataEngine.getInstance(this).getVersionName(), Build.VERSION.SDK);
            api.setApiImplListener(new ApiImplListener() {
                @Override
                public void onSuccess(Object data, Type dataType) {
                    finish();
                    // Uses the slide-back animation when leaving after a successful send.
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }

                @Override
                public void onFailure(String msg, int code) {
                    showToast(msg);
                }
            });
        }
    }

    class ViewHolder {
        CustomEditText editText;
        CustomTextView button;
    }
}
