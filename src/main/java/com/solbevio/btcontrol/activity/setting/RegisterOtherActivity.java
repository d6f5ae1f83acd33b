/*
 * Binds a phone number to the current account through a verification code. One HttpsBusiness
 * instance and one listener handle both requests: requesting a code and binding. onSuccess tells
 * the two replies apart by their result type. Both actions check the phone number and the password
 * before anything is sent; only binding also checks the password length and the code. A successful
 * bind saves the phone number on the stored account and closes the screen. A successful code
 * request starts a resend countdown on the button.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.HttpsBusiness;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.business.VerifyCodeBusiness;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.listener.ApiImplListener;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.AccountInfo;
import com.solbevio.mode.json.JsonLoginInfo;
import com.solbevio.view.dialog.LoadDialog;
import com.solbevio.view.edit.CustomEditText;
import com.solbevio.view.text.CustomTextView;

import java.lang.reflect.Type;

public class RegisterOtherActivity extends CommonActivity implements ApiImplListener {
    private RegisterOtherActivity.ViewHolder mViewHolder;
    private HttpsBusiness mApi;
    private LoadDialog mLoadDialog;
    /**
     * Holds the number from the most recent validated action, so onSuccess can store it on the
     * account after a bind.
     */
    private String mPhone;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_register_other, R.string.logonRegister);
        initView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog when leaving the foreground, so it does not stay attached
        // to the activity.
        closeDialog();
    }

    @Override
    protected void onOtherClick(View v) {
        if (v == mViewHolder.getVerificationCode) {
            getVerificationCode();
        } else if (v == mViewHolder.register) {
            bound();
        }
    }

    private void bound() {
        mPhone = mViewHolder.phoneNumber.getText().toString();
        // Checks run in a fixed order and stop at the first failure: phone empty, phone format,
        // password empty, password length, code empty. Each failure shows its own toast.
        if (mPhone.equals("")) {
            showToast(R.string.rlAccountEmptyTip);
        } else if (!StandardUtil.isMobileNO(mPhone)) {
            showToast(R.string.rlPhoneNumberTip);
        } else {
            mPassword = mViewHolder.password.getText().toString();
            if (mPassword.equals("")) {
                showToast(R.string.rlPwdEmptyTip);
            } else {
                int length = mPassword.length();
                // Accepts 6 to 18 characters, inclusive. For example, 5 and 19 are rejected, while
                // 6 and 18 pass.
                if (length > 18 || length < 6) {
                    showToast(R.string.rlLengthLimitTip);
                } else {
                    String code = mViewHolder.verificationCode.getText().toString();
                    if (code.equals("")) {
                        showToast(R.string.rlVerificationCodeTip);
                    } else {
                        // The loading dialog is shown only for the bind request. It is dismissed
                        // in onSuccess or onFailure.
                        mApi.accountBound("phone", code, mPassword, mPhone, null);
                        mLoadDialog.show();
                    }
                }
            }
        }
    }

    private void closeDialog() {
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    private void getVerificationCode() {
        mPhone = mViewHolder.phoneNumber.getText().toString();
        if (mPhone.equals("")) {
            showToast(R.string.rlAccountEmptyTip);
        } else if (!StandardUtil.isMobileNO(mPhone)) {
            showToast(R.string.rlPhoneNumberTip);
        } else {
            // A code request needs a non-empty password but skips the length check that binding
            // applies.
            mPassword = mViewHolder.password.getText().toString();
            if (mPassword.equals("")) {
                showToast(R.string.rlPwdEmptyTip);
            } else {
                // No loading dialog is shown here. onSuccess still calls closeDialog, which is
                // harmless when nothing is showing.
                mApi.getVericode(mPhone, 0);
            }
        }
    }

    private void initView() {
        mViewHolder = new RegisterOtherActivity.ViewHolder();
        mViewHolder.phoneNumber = (CustomEditText) findViewById(R.id.register_other_phone_number);
        mViewHolder.password = (CustomEditText) findViewById(R.id.register_other_password);
        mViewHolder.verificationCode = (CustomEditText) findViewById(R.id.register_other_verification_code);
        mViewHolder.getVerificationCode = (CustomTextView) findViewById(R.id.register_other_get_verification);
        mViewHolder.register = (CustomTextView) findViewById(R.id.register_other);
        mViewHolder.getVerificationCode.setOnClickListener(this);
        mViewHolder.register.setOnClickListener(this);
        mApi = new HttpsBusiness(this);
        // This activity receives the results of both requests made through mApi.
        mApi.setApiImplListener(this);
        mLoadDialog = LoadDialog.getShowDialog(this);
    }

    @Override
    public void onSuccess(Object data, Type dataType) {
        closeDialog();
        // A JsonLoginInfo result means the bind succeeded. Every other result type is treated as
        // the reply to a code request.
        if (dataType == JsonLoginInfo.getType()) {
            AccountInfo accountInfo = DataEngine.getInstance(this).getAccount();
            // The stored account is read, given the bound phone number, and written back.
            accountInfo.setPhone(mPhone);
            DataEngine.getInstance(this).setAccount(accountInfo);
            finish();
        } else {
            // The button is disabled and its text set to "120" before VerifyCodeBusiness takes
            // over the countdown on that same view.
            mViewHolder.getVerificationCode.setClickable(false);
            mViewHolder.getVerificationCode.setText("120");
            VerifyCodeBusiness busibess = new VerifyCodeBusiness(this, mViewHolder.getVerificationCode);
            busibess.startTimer();
        }
    }

    @Override
    public void onFailure(String msg, int code) {
        showToast(msg);
        closeDialog();
    }

    private class ViewHolder {
        CustomEditText phoneNumber;
        CustomEditText password;
        CustomEditText verificationCode;
        CustomTextView getVerificationCode;
        CustomTextView register;
    }
}
