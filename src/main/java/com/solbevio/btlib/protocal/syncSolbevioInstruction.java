/*
 * Builds the raw command frames that are written to the scale's write characteristic; each method
 * only packs bytes and sends nothing.
 */
package com.solbevio.btlib.protocal;

import java.util.ArrayList;

/**
 * OKOK 协议下发指令（格式见 CsBtUtil_v11）
 */
public class syncSolbevioInstruction {

    /** 0x10 角色信息 v1.0 */
    public static byte[] syncRoleInfo_v10(int roleId, byte sex, byte height, String birthday) {
        // The birthday is split on '-' into year, month and day. The year takes two bytes, so 1990
        // becomes 0x07, 0xC6.
        String[] date = birthday.split("-");
        int year = Integer.parseInt(date[0]);
        return new byte[]{0x10, (byte) roleId, sex, height, (byte) (year >> 8), (byte) year,
                (byte) Integer.parseInt(date[1]), (byte) Integer.parseInt(date[2].trim())};
    }

    /** 0x11 全部角色 v1.1，每个角色一帧 */
    public static ArrayList<byte[]> sycnAllRoleInfo_v11(ArrayList<RoleInfo> roles) {
        ArrayList<byte[]> frames = new ArrayList<byte[]>();
        for (int i = 0; i < roles.size(); i++) {
            RoleInfo r = roles.get(i);
            // Each role frame carries its index and the total count. The ID is cut to its low byte
            // and the kg*10 weight to two bytes.
            frames.add(new byte[]{0x11, (byte) i, (byte) roles.size(), (byte) r.roleId, r.sex, r.age, r.height,
                    (byte) (r.weight >> 8), (byte) r.weight});
        }
        return frames;
    }

    /** 0x12 用户选定的角色 */
    public static byte[] syncSelectedUserId(int roleId) {
        return new byte[]{0x12, (byte) roleId};
    }

    /** 0x13 取历史数据 */
    public static byte[] sycnRetrieveHistoryData_v11() {
        return new byte[]{0x13};
    }
}
