/*
 * Callback invoked with a RoleDataInfo when a weight animation reports back.
 */
package com.solbevio.code.listener;

import com.solbevio.mode.RoleDataInfo;

public interface OnWeightAnimBackListener {
    void animBack(RoleDataInfo dataInfo);
}
