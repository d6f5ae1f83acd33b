/*
 * Shows the user agreement. It loads the language-dependent page URL from LanguageUIUtil into the
 * shared web layout, framed by CommonActivity with the agreement title.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.LanguageUIUtil;

/**
 * 用户协议
 */
public class LiencesActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_web_brower, R.string.settingAgreement);
        ((WebView) findViewById(R.id.webView)).loadUrl(LanguageUIUtil.getInstance(this).getHtml());
    }
}
