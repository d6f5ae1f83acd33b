/*
 * Callback reporting only the position of a clicked swipe list item.
 */
package com.solbevio.code.listener;

public interface OnswipeItemClicklisenter {
    void onItemClick(int position);
}
