/*
 * Converts and formats weights in the unit set in PrefsUtil, grades body readings against the
 * StandardRangeUtilis arrays, and gives reference bone mass and basal metabolism. Display code
 * passes the scale's own reading with its property byte; getWeightExchangeValue reuses that text
 * when the units agree and otherwise converts the kg value. All level methods share getLevel, so
 * changing a range array shifts its grades directly. The class also holds MD5, nickname,
 * text-length and phone-number checks.
 */
package com.solbevio.code.util;

import android.content.Context;
import android.text.TextUtils;

import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.R;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 体重单位换算与显示、BMI 及各项体成分等级
 * scaleProperty：第 3~4 位为称上显示的单位（0 kg，1 斤，2 lb，3 st），第 2 位为 1 时显示两位小数
 */
public class StandardUtil {

    private static StandardUtil instance;
    /**
     * Application context, used only to read the unit setting.
     */
    private Context context;

    /** 年龄 3,6,8,10,12,15,18,30,50,70 岁为界的参考基础代谢（日本 DRI 2015，kcal/天） */
    private static final int[] BMR_AGE = {3, 6, 8, 10, 12, 15, 18, 30, 50, 70};
    /**
     * Each array has one more entry than BMR_AGE, so an age past the last bound still has a value.
     */
    private static final float[] BMR_MAN = {700, 900, 980, 1140, 1330, 1520, 1610, 1520, 1530, 1400, 1290};
    private static final float[] BMR_WOMAN = {660, 840, 920, 1050, 1260, 1410, 1310, 1110, 1150, 1100, 1020};

    private StandardUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StandardUtil getInstance(Context context) {
        if (instance == null) {
            instance = new StandardUtil(context);
        }
        return instance;
    }

    public float getBMI(int cm, double kg) {
        // A height of zero or less returns 0 instead of dividing by zero.
        if (cm <= 0) {
            return 0;
        }
        double m = cm / 100.0;
        // 170 cm and 65 kg give 65 / 2.89 = 22.49, rounded half up to 22.5.
        return new BigDecimal(kg / (m * m)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private int getUnit() {
        // The setting is read on every call, so a unit change applies at once.
        return PrefsUtil.getInstance(context).getIntWeightUnit();
    }

    private static float kgToUnit(float kg, int unit) {
        // INCH yields pounds here, and ST yields decimal stones: 70 kg is about 11.02.
        if (unit == PrefsUtil.INCH) {
            return kg * WeightUnitUtil.LB_PER_KG;
        } else if (unit == PrefsUtil.JIN) {
            return kg * 2;
        } else if (unit == PrefsUtil.ST) {
            return kg * WeightUnitUtil.LB_PER_KG / 14;
        }
        return kg;
    }

    /** scaleProperty 所带的单位，对应 PrefsUtil 的 1400~1403 */
    private static int propertyUnit(byte scaleProperty) {
        // Reads bits 3 and 4: 0x10 gives 2, which is pounds, and 0x18 gives 3, which is stones.
        switch ((scaleProperty >> 3) & 0x03) {
            case 1:
                return PrefsUtil.JIN;
            case 2:
                return PrefsUtil.INCH;
            case 3:
                return PrefsUtil.ST;
            default:
                return PrefsUtil.METRIC;
        }
    }

    /**
     * 按设置的单位显示重量，称上的读数单位相同时直接显示读数；英石显示为 "st:lb"
     */
    public String getWeightExchangeValue(float kg, String scaleWeight, byte scaleProperty) {
        int unit = getUnit();
        if (!TextUtils.isEmpty(scaleWeight) && propertyUnit(scaleProperty) == unit) {
            // Text from the scale is shown as is, keeping the scale's own rounding.
            return scaleWeight;
        }
        if (unit == PrefsUtil.ST) {
            // The sign is handled here, so KG2ST always receives a non-negative value.
            return (kg < 0 ? "-" : "") + WeightUnitUtil.KG2ST(Math.abs(kg));
        }
        // Bit 2 (0x04) selects two decimals, so 70 kg in jin shows "140.00" with it and "140.0"
        // without it.
        int digits = (scaleProperty & 0x04) != 0 ? 2 : 1;
        return String.format(Locale.US, "%." + digits + "f", kgToUnit(kg, unit));
    }

    /** 按设置的单位换算，保留一位小数（英石为小数英石） */
    public float getWeightExchangeValue(float kg) {
        // 70 kg in pounds is 154.32, which rounds to 154.3.
        return Math.round(kgToUnit(kg, getUnit()) * 10) / 10f;
    }

    public int getWeightExchangeUnit() {
        switch (getUnit()) {
            case PrefsUtil.INCH:
                return R.string.weightUnitLb;
            case PrefsUtil.JIN:
                return R.string.weightUnitJin;
            case PrefsUtil.ST:
                return R.string.weightUnitSt;
            default:
                return R.string.weightUnitKg;
        }
    }

    /** 标准体重 {最小, 最大}（kg），即 BMI 正常段 */
    public float[] getWeightStandard(int cm) {
        float[] bmi = StandardRangeUtilis.getBMIStandardRange();
        float m2 = cm * cm / 10000f;
        // 180 cm gives {59.9, 81.0}, the same values as entries 1 and 2 of getWeightStandardRange.
        return new float[]{Math.round(bmi[1] * m2 * 10) / 10f, Math.round(bmi[2] * m2 * 10) / 10f};
    }

    /** "KG" 与 "LB" 互换 */
    public float getExchangeWeight(float value, String from, String to) {
        // Any unit other than "LB", ignoring case, is taken as kg.
        float kg = "LB".equalsIgnoreCase(from) ? WeightUnitUtil.LB2KG(value) : value;
        return "LB".equalsIgnoreCase(to) ? kg * WeightUnitUtil.LB_PER_KG : kg;
    }

    /** 厘米转 {英尺, 英寸} */
    public int[] ExchangeUnitCmToFeetAndInch(float cm) {
        int inch = Math.round(cm / 2.54f);
        // 175 cm is 68.9 inches, rounded to 69, which gives {5, 9}.
        return new int[]{inch / 12, inch % 12};
    }

    /** 称的历史记录转角色数据（时间和 BMI 由调用者补上） */
    public RoleDataInfo csDeviceDataToRoleDataInfo(CsFatScale scale, int productId) {
        RoleDataInfo info = new RoleDataInfo();
        info.setRole_id(scale.getRoleId());
        info.setWeight((float) scale.getWeight());
        info.setAxunge((float) scale.getAxunge());
        info.setBody_age((float) scale.getAge());
        info.setBone((float) scale.getBone());
        info.setMetabolism((float) scale.getBmr());
        info.setMuscle((float) scale.getMuscle());
        info.setViscera((float) scale.getVisceral_fat());
        info.setWater((float) scale.getWater());
        info.setScaleProperty(scale.getScaleProperty());
        info.setScaleWeight(scale.getScaleWeight());
        info.setProductid(productId);
        info.setSync_time("0000-00-00 00:00:00");
        return info;
    }

    public static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte is masked and printed as two lower-case hex digits, giving 32
                // characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /** 昵称只能是文字、数字、下划线、空格、点和横线 */
    public static boolean isNameOk(String name) {
        // Letters and combining marks of any script, plus any Unicode digit, are allowed. The +
        // rejects an empty name, and matches requires the whole string to fit.
        return name.matches("[\\p{L}\\p{M}\\p{N}_ .\\-]+");
    }

    public static boolean isTextLengthLimitOver(String text, int limit) {
        // Counts code points, so a character outside the Basic Multilingual Plane, such as most
        // emoji, counts once rather than twice.
        return text.codePointCount(0, text.length()) > limit;
    }

    /** 中国大陆手机号 */
    public static boolean isMobileNO(String mobile) {
        // Requires exactly 11 digits: 1, then 3 to 9, then nine more digits.
        return mobile.matches("1[3-9]\\d{9}");
    }

    /** 落在第几段（1 起），range 的首尾是上下限 */
    private static int getLevel(float value, float[] range) {
        int level = 1;
        // Counts the inner bounds the value reaches. The outer bounds are never checked, so values
        // below the lower bound stay at level 1 and values above the upper bound stay at the top
        // level. BMI 22.5 against {10, 18.5, 25, 30, 40} gives 2, and exactly 25 gives 3.
        for (int i = 1; i < range.length - 1; i++) {
            if (value >= range[i]) {
                level++;
            }
        }
        return level;
    }

    /** 1 偏瘦，2 标准，3 超重，4 肥胖 */
    public static int getBmiLevel(RoleDataInfo roleDataInfo) {
        return getLevel(roleDataInfo.getBmi(), StandardRangeUtilis.getBMIStandardRange());
    }

    /** 1 偏低，2 标准，3 偏高，4 很高 */
    public static int getAxungeLevel(RoleInfo roleInfo, RoleDataInfo roleDataInfo) {
        return getLevel(roleDataInfo.getAxunge(), StandardRangeUtilis.getAxungeStandardRange(roleInfo));
    }

    /** 1 标准，2 偏高，3 很高 */
    public static int getVisceraLevel(RoleDataInfo roleDataInfo) {
        return getLevel(roleDataInfo.getViscera(), StandardRangeUtilis.getVisceraStandardRange());
    }

    /** 1 偏低，2 标准，3 偏高，4 很高 */
    public static int getMuscleLevel(RoleInfo roleInfo, RoleDataInfo roleDataInfo) {
        return getLevel(roleDataInfo.getMuscle(), StandardRangeUtilis.getMuscleStandardRange(roleInfo));
    }

    /** 1 不足，2 标准，3 偏高 */
    public static int getWaterLevel(RoleInfo roleInfo, RoleDataInfo roleDataInfo) {
        return getLevel(roleDataInfo.getWater(), StandardRangeUtilis.getWaterStandardRange(roleInfo));
    }

    /** 参考骨量（kg），按性别和体重（Tanita） */
    public static float getBoneReference(RoleInfo roleInfo, RoleDataInfo roleDataInfo) {
        float weight = roleDataInfo.getWeight();
        if (StandardRangeUtilis.isMan(roleInfo)) {
            // The middle band includes both of its bounds: a man at 65 or 95 kg gets 3.29, and at
            // 95.1 kg gets 3.69.
            return weight < 65 ? 2.66f : weight <= 95 ? 3.29f : 3.69f;
        }
        return weight < 50 ? 1.95f : weight <= 75 ? 2.40f : 2.95f;
    }

    /** 参考基础代谢（kcal/天），按性别和年龄 */
    public static float getMetabolismReference(RoleInfo roleInfo) {
        int age = TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday());
        int i = 0;
        // Counts the bounds reached: age 35 passes the eight bounds from 3 through 30, so a man
        // gets BMR_MAN[8] = 1530, and any age under 3 gives index 0.
        while (i < BMR_AGE.length && age >= BMR_AGE[i]) {
            i++;
        }
        return (StandardRangeUtilis.isMan(roleInfo) ? BMR_MAN : BMR_WOMAN)[i];
    }
}
