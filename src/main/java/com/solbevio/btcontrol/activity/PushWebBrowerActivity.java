/*
 * Web browser screen that, when reopened with a new intent, loads the first URL of its webUrl
 * array extra.
 */
package com.solbevio.btcontrol.activity;

import android.content.Intent;
import android.view.KeyEvent;

public class PushWebBrowerActivity extends WebBrowerActivity {

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 重新解析穿过来的参数
		String[] array = intent.getStringArrayExtra("webUrl");
		if (array != null) {
			loadUrl(array[0]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes the screen directly; repeats from a held key go to the base
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
