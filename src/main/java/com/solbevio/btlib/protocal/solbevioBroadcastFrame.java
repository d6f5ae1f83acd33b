/*
 * Decoded fields of one scale advertisement, filled in by the scan callback in CsBtUtil_v11.
 */
package com.solbevio.btlib.protocal;

/**
 * 秤的一帧广播数据（格式见 CsBtUtil_v11）
 */
public class solbevioBroadcastFrame {
    public String mac;
    /**
     * Holds the enum name, "OKOK" or "JD".
     */
    public String procotalType;
    public byte version;
    public byte deviceType;
    public int productId;
    /** 1 为锁定 */
    public byte cmdId;
    public byte scaleProperty;
    /** kg */
    public double weight;
    /** 称上显示的读数 */
    public String scaleWeight;
}
