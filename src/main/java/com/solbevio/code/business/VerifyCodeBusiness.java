/*
 * Disables a verify-code button for a 120-second countdown that shows the seconds left on it, then
 * restores its label and makes it clickable again.
 */
package com.solbevio.code.business;

import android.content.Context;
import android.os.CountDownTimer;

import com.solbevio.code.R;
import com.solbevio.view.text.CustomTextView;

/**
 * 获取验证码按钮倒计时 120 秒，结束后恢复可点击
 */
public class VerifyCodeBusiness {
    /**
     * This is in seconds; startTimer multiplies it by 1000L, so the total is computed as a long.
     */
    private static final int SECONDS = 120;
    private Context mContext;
    private CustomTextView mButton;

    public VerifyCodeBusiness(Context context, CustomTextView button) {
        mContext = context;
        mButton = button;
    }

    public void startTimer() {
        mButton.setClickable(false);
        new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the milliseconds left up to whole seconds, so 119001 ms shows 120.
                mButton.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                mButton.setText(mContext.getString(R.string.verifyCodeGet));
                mButton.setClickable(true);
            }
        }.start();
    }
}
