/*
 * Empty implementations of the CsBtEngine.OnCsBtBusinessListerner callbacks, so a subclass can
 * override only the ones it needs, such as broadcast frames, scale info, user matching, or
 * Bluetooth on, off and state changes, while the rest do nothing.
 */
package com.solbevio.code.util;

import com.solbevio.btlib.model.device.CsFatConfirm;
import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.protocal.solbevioBroadcastFrame;
import com.solbevio.code.engine.CsBtEngine;

public class CsBtBussinessListernerAdapter implements CsBtEngine.OnCsBtBusinessListerner {
    @Override
    public void broadcastSolbevioData(solbevioBroadcastFrame data) {

    }

    @Override
    public void specialFatScaleInfo(CsFatScale scale) {}

    @Override
    public void matchUserMsg(CsFatConfirm info) {

    }

    @Override
    public void BluetoothTurnOn() {

    }

    @Override
    public void bluetoothStateChange(int state) {

    }

    @Override
    public void BluetoothTurnOff() {

    }
}
