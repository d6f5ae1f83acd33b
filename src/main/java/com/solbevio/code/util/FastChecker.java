package com.solbevio.code.util;

import android.os.Handler;

/**
 * 超时检查：check(ms) 后 ms 毫秒向 handler 发送 what==256 的消息，重复 check 重新计时
 */
public class FastChecker {
    public static final int WHAT_TIMEOUT = 256;
    private Handler mHandler;

    public FastChecker(Handler handler) {
        mHandler = handler;
    }

    public void check(int ms) {
        // Removes every pending 256 message on this handler, including ones sent by other code.
        mHandler.removeMessages(WHAT_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, ms);
    }
}
