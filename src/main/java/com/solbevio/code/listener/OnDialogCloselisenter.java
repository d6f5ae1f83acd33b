/*
 * Callback pair fired when a dialog is closed or runs past its time.
 */
package com.solbevio.code.listener;

public interface OnDialogCloselisenter {
    void onDialogClose();
    void onDiaglogOverTime();
}
