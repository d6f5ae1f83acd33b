/*
 * Callback handed the TrendPoint that was checked, with nothing else passed.
 */
package com.solbevio.code.listener;

import com.solbevio.mode.TrendPoint;

public interface TrendCheckImp {
    public void checkedPoint(TrendPoint point);
}
