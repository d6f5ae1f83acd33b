/*
 * Holds, for each of seven body measures, the string and image resources and the table shape that
 * InfoHelpEntityUtil uses to build its reference tables.
 */
package com.solbevio.btcontrol.helper;

import com.solbevio.btcontrol.app.R;

public enum InfoEnum {
    FAT(R.string.detailAxunge,R.mipmap.tagert_axunge,true,5,new int[]{R.string.infoAge,R.string.reportLow,R.string.reportStandard,R.string.reportHigh1,R.string.reportVeryHight}),
    VISCERA(R.string.detailViscera,R.mipmap.tagert_viscera,false,3,new int[]{R.string.reportStandard,R.string.reportHigh1,R.string.reportVeryHight}),
    BMI(R.string.detailBmi,R.mipmap.tagert_bmi,false,4,new int[]{R.string.reportInsufficient,R.string.reportStandard,R.string.reportExtraBaggage,R.string.reportObesity}),
    MUSCLE(R.string.detailMuscle,R.mipmap.tagert_muscle,true,5,new int[]{R.string.infoAge,R.string.reportLow,R.string.reportStandard,R.string.reportHigh1,R.string.reportVeryHight}),
    BONE(R.string.detailBone,R.mipmap.tagert_bone,true,2,new int[]{R.string.infoWeightSetion,R.string.reportReference}),
    WATER(R.string.detailWater,R.mipmap.tagert_water,true,3,new int[]{R.string.reportInsufficient,R.string.reportStandard,R.string.reportHigh1}),
    METABOLISM(R.string.detailMetabolism,R.mipmap.tagert_metabolism,true,2,new int[]{R.string.infoAge,R.string.reportReference});


    int typeName;
    int typeRes;
    /**
     * True for the five constants that InfoHelpEntityUtil builds as a woman and man pair, false
     * for VISCERA and BMI, which it builds once.
     */
    boolean haveSex;
    /**
     * Equals the length of fillValue and the number of strings each InfoStand row adds in
     * InfoHelpEntityUtil, e.g. 5 for FAT: one age cell plus four range cells.
     */
    int rowCount;
    /**
     * String resource ids of the header cells, added to the list before any data rows.
     */
    int[] fillValue;

    InfoEnum(int typeName,int typeRes,boolean haveSex,int rowCount,int[] fillValue){
        this.typeName = typeName;
        this.typeRes = typeRes;
        this.haveSex = haveSex;
        this.rowCount = rowCount;
        this.fillValue = fillValue;
    }

}
