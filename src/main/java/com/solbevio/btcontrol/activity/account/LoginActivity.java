/*
 * Handles three ways in: account login through HttpsBusiness, opening phone registration, and
 * visitor mode. Login is asynchronous. onClick checks the input, stores the hashed password, shows
 * the load dialog and calls mApi.login. This activity, set as the ApiImplListener, then receives
 * onSuccess or onFailure. Both a successful login and visitor mode end in toInit, which relaunches
 * InitActivity so it picks the next screen from the newly stored state.
 */
package com.solbevio.btcontrol.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solbevio.btcontrol.HttpsBusiness;
import com.solbevio.btcontrol.activity.InitActivity;
import com.solbevio.btcontrol.activity.setting.RegisterOtherActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.business.JsonBusiness;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.listener.ApiImplListener;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.json.JsonLoginInfo;
import com.solbevio.view.dialog.LoadDialog;
import com.solbevio.view.edit.CustomEditText;
import com.solbevio.view.text.CustomTextView;

import java.lang.reflect.Type;

/**
 * 登录：账号密码登录、手机注册、游客使用（token 由 HttpsEngine 从响应头保存）
 */
public class LoginActivity extends Activity implements View.OnClickListener, ApiImplListener {
    private CustomEditText account, password;
    private CustomTextView login, register, visitor;
    private HttpsBusiness mApi;
    /**
     * The dialog is created once and dismissed in onPause as well as on each result, so it does
     * not stay up after the screen leaves.
     */
    private LoadDialog mLoadDialog;
    /**
     * Holds the MD5 of the password typed at the last login click; onSuccess passes it to
     * JsonBusiness together with the login response.
     */
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        account = (CustomEditText) findViewById(R.id.login_account);
        password = (CustomEditText) findViewById(R.id.login_password);
        login = (CustomTextView) findViewById(R.id.login_sure);
        register = (CustomTextView) findViewById(R.id.login_register);
        visitor = (CustomTextView) findViewById(R.id.login_visitor);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        visitor.setOnClickListener(this);
        mApi = new HttpsBusiness(this);
        mApi.setApiImplListener(this);
        mLoadDialog = LoadDialog.getShowDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLoadDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == login) {
            String uid = account.getText().toString().trim();
            // The hash is taken before validation, so mPassword is overwritten on every click,
            // even when no request is sent.
            mPassword = StandardUtil.md5(password.getText().toString());
            if (uid.equals("")) {
                Toast.makeText(this, R.string.rlAccountEmptyTip, Toast.LENGTH_SHORT).show();
            } else if (password.getText().toString().equals("")) {
                Toast.makeText(this, R.string.rlPwdEmptyTip, Toast.LENGTH_SHORT).show();
            } else {
                mApi.login(uid, null, null, null, mPassword, null);
                mLoadDialog.show();
            }
        } else if (v == register) {
            startActivity(new Intent(this, RegisterOtherActivity.class));
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else if (v == visitor) {
            DataEngine dataEngine = DataEngine.getInstance(this);
            // Visitor mode creates a local account and stores a weighing reminder of null and 0,
            // then routes through InitActivity.
            dataEngine.creatVisitorAccount();
            dataEngine.storeRemindWeightTime(null, 0);
            toInit();
        }
    }

    // 登录或游客之后，由启动页决定进入哪个界面
    private void toInit() {
        Intent intent = new Intent(this, InitActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so back from the next screen
        // does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onSuccess(Object data, Type dataType) {
        mLoadDialog.dismiss();
        Gson gson = new Gson();
        // The response object is turned back into JSON and parsed as JsonLoginInfo, which converts
        // the generic data delivered to the listener into the typed model.
        JsonBusiness.getInstance(this).onJsonLogin(gson.fromJson(gson.toJson(data), JsonLoginInfo.class), mPassword);
        toInit();
    }

    @Override
    public void onFailure(String msg, int code) {
        mLoadDialog.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
