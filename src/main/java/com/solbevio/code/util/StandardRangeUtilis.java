/*
 * Builds boundary arrays for weight, BMI, body fat, muscle, visceral fat and water; the fat and
 * muscle tables are chosen by sex and by age band.
 */
package com.solbevio.code.util;

import com.solbevio.mode.RoleInfo;

/**
 * 各指标的分段边界 {下限, 分界1, 分界2, (分界3,) 上限}，供进度条和 StandardUtil 的等级判断共用
 * BMI 按 WHO；体脂率按 Gallagher 2000；骨骼肌率、内脏脂肪按 Omron；水分按常用参考值
 */
public class StandardRangeUtilis {

    /** 男，女；年龄 <40，40~59，>=60 */
    private static final float[][] AXUNGE_MAN = {{8, 20, 25}, {11, 22, 28}, {13, 25, 30}};
    private static final float[][] AXUNGE_WOMAN = {{21, 33, 39}, {23, 34, 40}, {24, 36, 42}};
    private static final float[][] MUSCLE_MAN = {{33.3f, 39.4f, 44.1f}, {33.1f, 39.2f, 43.9f}, {32.9f, 39.0f, 43.7f}};
    private static final float[][] MUSCLE_WOMAN = {{24.3f, 30.4f, 35.4f}, {24.1f, 30.2f, 35.2f}, {23.9f, 30.0f, 35.0f}};

    static boolean isMan(RoleInfo roleInfo) {
        // Any other value, null included, is treated as female.
        return "男".equals(roleInfo.getSex());
    }

    private static int ageIndex(RoleInfo roleInfo) {
        int age = TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday());
        // Under 40 selects row 0, 40 to 59 selects row 1, and 60 or over selects row 2.
        return age < 40 ? 0 : age < 60 ? 1 : 2;
    }

    /** 由 BMI 分段按身高换算的体重分段（kg） */
    public static float[] getWeightStandardRange(RoleInfo roleInfo) {
        float[] bmi = getBMIStandardRange();
        float m2 = roleInfo.getHeight() * roleInfo.getHeight() / 10000f;
        float[] range = new float[bmi.length];
        for (int i = 0; i < bmi.length; i++) {
            // A height of 180 cm gives 3.24 m², so the BMI bound 18.5 becomes 59.94, rounded to
            // 59.9 kg.
            range[i] = Math.round(bmi[i] * m2 * 10) / 10f;
        }
        return range;
    }

    public static float[] getBMIStandardRange() {
        return new float[]{10, 18.5f, 25, 30, 40};
    }

    public static float[] getAxungeStandardRange(RoleInfo roleInfo) {
        float[] b = (isMan(roleInfo) ? AXUNGE_MAN : AXUNGE_WOMAN)[ageIndex(roleInfo)];
        // The table row supplies the middle bounds, so a man under 40 gets {5, 8, 20, 25, 45}.
        return new float[]{5, b[0], b[1], b[2], 45};
    }

    public static float[] getMuscleStandardRange(RoleInfo roleInfo) {
        float[] b = (isMan(roleInfo) ? MUSCLE_MAN : MUSCLE_WOMAN)[ageIndex(roleInfo)];
        return new float[]{10, b[0], b[1], b[2], 60};
    }

    public static float[] getVisceraStandardRange() {
        // Four entries give only three segments in StandardUtil.getLevel.
        return new float[]{0, 10, 15, 30};
    }

    public static float[] getWaterStandardRange(RoleInfo roleInfo) {
        return isMan(roleInfo) ? new float[]{20, 55, 65, 85} : new float[]{20, 45, 60, 85};
    }
}
