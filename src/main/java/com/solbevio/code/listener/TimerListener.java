/*
 * Callback for a switch toggle, passing its view, checked state and position.
 */
package com.solbevio.code.listener;

import android.view.View;

public interface TimerListener {

    public void switchOnChanged(View v, boolean isChecked, int posite);
}
