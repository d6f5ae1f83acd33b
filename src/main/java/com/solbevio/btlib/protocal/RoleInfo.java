package com.solbevio.btlib.protocal;

/**
 * 下发给秤的角色信息
 */
public class RoleInfo {
    /**
     * Sent as a single byte, so only the low 8 bits reach the scale.
     */
    public int roleId;
    /** 1 男 0 女 */
    public byte sex;
    public byte age;
    /** cm */
    public byte height;
    /** kg*10 */
    public short weight;
}
