/*
 * Same callback shape as the listener package's OnChangedListener, declared here in util.
 */
package com.solbevio.code.util;

import android.view.View;

public interface OnChangedListener {
	public void OnChanged(View v, int posite);
}
