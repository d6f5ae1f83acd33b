/*
 * Shows a page in a WebView, taken from the first entry of the "webUrl" string-array extra; with
 * no extra the view stays empty. Subclasses can call loadUrl to show other pages.
 */
package com.solbevio.btcontrol.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbevio.btcontrol.app.R;

public class WebBrowerActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_brower);
        webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        String[] array = getIntent().getStringArrayExtra("webUrl");
        if (array != null) {
            loadUrl(array[0]);
        }
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and only closes the screen when no history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
