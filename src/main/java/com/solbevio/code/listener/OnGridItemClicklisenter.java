/*
 * Callback reporting a clicked grid item's RoleInfo together with its position.
 */
package com.solbevio.code.listener;

import com.solbevio.mode.RoleInfo;

public interface OnGridItemClicklisenter {
    void onItemClick(RoleInfo roleInfo, int position);
}
