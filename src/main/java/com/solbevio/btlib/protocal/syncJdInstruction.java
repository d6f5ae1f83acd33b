package com.solbevio.btlib.protocal;

/**
 * JD 协议下发指令（格式见 CsBtUtil_v11）
 */
public class syncJdInstruction {

    /** 0x20 用户信息；身高按无符号处理，调用方由 byte 转 short 时会符号扩展 */
    public static byte[] syncUserInformation(byte sex, byte age, short height) {
        // Height 170 arrives as -86. Masking with 0xFF restores 170, which is sent as 0x00 0xAA.
        int cm = height & 0xFF;
        return new byte[]{0x20, sex, age, (byte) (cm >> 8), (byte) cm};
    }
}
