/*
 * Callback delivering a chosen time as separate hour and minute values.
 */
package com.solbevio.code.listener;

public interface SetTimingCallback {
    public void timeResult(int hour, int minute);
}
