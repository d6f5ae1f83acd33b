/*
 * Converts weights between kilograms, jin, pounds and "stones:pounds" text, with every stone
 * conversion passing through pounds and LB_PER_KG.
 */
package com.solbevio.btlib.util;

import java.util.Locale;

/**
 * 重量单位换算：1 kg = 2 斤 = 2.2046226 lb，1 st = 14 lb
 */
public class WeightUnitUtil {

    public static final float LB_PER_KG = 2.2046226f;

    /** "st:lb" 转 kg */
    public static float ST2KG(String stLb) {
        String[] values = stLb.split(":");
        // Stones are parsed as an integer and pounds as a decimal, so "11:0.3" gives 11 * 14 + 0.3
        // = 154.3 lb.
        float lb = Integer.parseInt(values[0].trim()) * 14 + Float.parseFloat(values[1].trim());
        return LB2KG(lb);
    }

    public static float JIN2KG(float jin) {
        return jin / 2;
    }

    public static float LB2KG(float lb) {
        return lb / LB_PER_KG;
    }

    /** kg 转 "st:lb"，磅保留一位小数 */
    public static String KG2ST(float kg) {
        // Works in tenths of a pound, so 140 tenths make one stone: 70 kg gives 1543 tenths, which
        // is 11 stones and 3 tenths, or "11:0.3".
        int tenthLb = Math.round(kg * LB_PER_KG * 10);
        return tenthLb / 140 + ":" + String.format(Locale.US, "%.1f", (tenthLb % 140) / 10f);
    }
}
