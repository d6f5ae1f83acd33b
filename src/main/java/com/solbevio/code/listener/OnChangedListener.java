/*
 * Callback receiving a view and an int position when something changes.
 */
package com.solbevio.code.listener;

import android.view.View;

public interface OnChangedListener {
    void OnChanged(View v, int posite);
}
