/*
 * Maps each body-composition measure to its display resources: a label string, an icon, the level
 * names, a tip per level and a background drawable per level. Every value is an Android resource
 * id, and each constant is fixed at construction and only read through getters.
 */
package com.solbevio.btcontrol.helper;

import com.solbevio.btcontrol.app.R;

public enum StandardSetEnum {

    /**
     * For BMI the four levels run from slim through standard and extra baggage to obesity, with
     * blue, green, yellow and red backgrounds in the same order.
     */
    BMI(R.string.detailBMIUnit, R.mipmap.detail_bmi,new int[]{R.string.reportSlim, R.string.reportStandard,R.string.reportExtraBaggage, R.string.reportObesity},
            new int[]{R.string.reportBMISlimTip,R.string.reportBMIStandardTip,R.string.reportBMIExtraTip,R.string.reportBMIObesityTip},new int[]{R.drawable.target_blue_bg,R.drawable.target_green_bg,R.drawable.target_yellow_bg,R.drawable.target_red_bg}),
    WEIGHT(R.string.detailWeightUnit, R.mipmap.detail_weight,new int[]{R.string.reportSlim, R.string.reportStandard,R.string.reportExtraBaggage, R.string.reportObesity},
            new int[]{R.string.reportBMISlimTip,R.string.reportBMIStandardTip,R.string.reportBMIExtraTip,R.string.reportBMIObesityTip},new int[]{R.drawable.target_blue_bg,R.drawable.target_green_bg,R.drawable.target_yellow_bg,R.drawable.target_red_bg}),
    FAT(R.string.detailAxungeUnit, R.mipmap.detail_axunge,new int[]{R.string.reportLow, R.string.reportStandard,R.string.reportHigh1, R.string.reportVeryHight},
            new int[]{R.string.reportAxungeSlimTip,R.string.reportAxungeStandardTip,R.string.reportAxungeExtraTip,R.string.reportAxungeObesityTip},new int[]{R.drawable.target_blue_bg,R.drawable.target_green_bg,R.drawable.target_yellow_bg,R.drawable.target_red_bg}),
    /**
     * VISCERA has no low level, so its three entries start at standard.
     */
    VISCERA(R.string.detailVisceraUnit, R.mipmap.detail_viscera,new int[]{ R.string.reportStandard,R.string.reportHigh1, R.string.reportVeryHight},
            new int[]{R.string.reportVisceraStandardTip,R.string.reportVisceraExtraTip,R.string.reportVisceraObesityTip},new int[]{R.drawable.target_green_bg,R.drawable.target_yellow_bg,R.drawable.target_red_bg}),
    WATER(R.string.detailWaterUnit, R.mipmap.detail_water,new int[]{ R.string.reportInsufficient,R.string.reportStandard,R.string.reportHigh1},
            new int[]{R.string.reportWaterLowTip,R.string.reportWaterStandardTip,R.string.reportWaterHightTip},new int[]{R.drawable.target_red_bg,R.drawable.target_green_bg,R.drawable.target_big_green_bg}),

    /**
     * MUSCLE reuses its high tip and big-green background for both of its top two levels.
     */
    MUSCLE(R.string.detailMuscleUnit, R.mipmap.detail_muscle,new int[]{ R.string.reportLow, R.string.reportStandard,R.string.reportHigh1, R.string.reportVeryHight},
            new int[]{R.string.reportMuscleLowTip,R.string.reportMuscleStandardTip,R.string.reportMuscleHightTip,R.string.reportMuscleHightTip},new int[]{R.drawable.target_red_bg,R.drawable.target_green_bg,R.drawable.target_big_green_bg,R.drawable.target_big_green_bg}),

    /**
     * BONE and METABOLISM carry a single reference label in standards while their tips and
     * stateRes hold three and two entries, so standards is not always as long as the other two
     * arrays.
     */
    BONE(R.string.detailBoneUnit, R.mipmap.detail_bone,new int[]{ R.string.reportReference},
            new int[]{R.string.reportBoneLowTip,R.string.reportBoneStandardTip,R.string.reportBoneHightTip},new int[]{R.drawable.target_red_bg,R.drawable.target_green_bg,R.drawable.target_big_green_bg}),
    METABOLISM(R.string.detailMetabolismUnit, R.mipmap.detail_metabolism,new int[]{ R.string.reportReference},
            new int[]{R.string.reportMetabolismStandardTip,R.string.reportMetabolismHightTip},new int[]{R.drawable.target_red_bg,R.drawable.target_green_bg});

    int name;
    int tagertIcon;
    /**
     * For every constant tips and stateRes have the same length, and index i in one matches index
     * i in the other.
     */
    int[] standards;
    int[] tips;
    int[] stateRes;

    StandardSetEnum(int name, int tagertIcon, int[] standards, int[] tips,int[] stateRes) {
        this.name = name;
        this.tagertIcon = tagertIcon;
        this.standards = standards;
        this.tips = tips;
        this.stateRes = stateRes;
    }

    /**
     * The getters return the stored arrays themselves, so a change made by a caller is seen by
     * every later user of the constant.
     */
    public int[] getStateRes() {
        return stateRes;
    }

    public int getName() {
        return name;
    }

    public int[] getStandards() {
        return standards;
    }
    public int[] getTips() {
        return tips;
    }
    public int getTagertIcon() {
        return tagertIcon;
    }
}
