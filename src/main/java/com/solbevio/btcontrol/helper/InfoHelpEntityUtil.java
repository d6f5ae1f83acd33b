/*
 * Turns stored standard ranges for seven body measures into InfoHelpEntity objects whose
 * recylerData is a flat list of strings. The list holds the header cells from the matching
 * InfoEnum constant, followed by the cells of each InfoStand row that InfoStandTableUtils returns
 * for a type code and a sex code. Each getXxxEntity method fetches the rows and passes them to its
 * getXxxRecylerData formatter, which writes range text such as "<a", "a~b" and ">b". Sex-dependent
 * measures produce a woman entity and then a man entity, the others a single entity, and bone
 * weights go through StandardUtil for unit conversion.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.db.InfoStandTableUtils;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.InfoHelpEntity;
import com.solbevio.mode.InfoStand;

import java.util.ArrayList;
import java.util.List;

public class InfoHelpEntityUtil {


    private Context context;
    private InfoStandTableUtils tableUtils;
    /**
     * Used only by getBoneRecylerData, to format weights and to pick the weight unit.
     */
    StandardUtil standardUtil;

    public InfoHelpEntityUtil(Context context) {
        this.context = context;
        tableUtils = InfoStandTableUtils.getInstance(context);
        standardUtil = StandardUtil.getInstance(context);
    }

    /**
     * Concatenates every measure in a fixed order, giving twelve entities: fat woman and man,
     * viscera, BMI, then woman and man pairs for muscle, bone, water and metabolism.
     */
    public List<InfoHelpEntity> getAllHelpEntity() {
        List<InfoHelpEntity> allEntity = new ArrayList<>();

        allEntity.addAll(getFatEntity());
        allEntity.addAll(getVisceraEntity());
        allEntity.addAll(getBmiEntity());

        allEntity.addAll(getMuscleEntity());
        allEntity.addAll(getBoneEntity());
        allEntity.addAll(getWaterEntity());
        allEntity.addAll(getMetabolismEntity());
        return allEntity;
    }

    /**
     * 脂肪
     */
    public List<InfoHelpEntity> getFatEntity() {
        List<InfoHelpEntity> result = new ArrayList<>();
        InfoHelpEntity womanEntity = new InfoHelpEntity();
        womanEntity.setRowCount(InfoEnum.FAT.rowCount);
        womanEntity.setTypeName(InfoEnum.FAT.typeName);
        womanEntity.setTypeRes(InfoEnum.FAT.typeRes);
        womanEntity.setSexStr(context.getString(R.string.women));
        // Type code 1 selects the fat rows; the sex argument is 0 here and 1 for the man entity
        // below.
        womanEntity.setRecylerData(getFatRecylerData(tableUtils.getTrendStandByTypeAndSex(1, 0)));

        // The second entity of each pair is given only rowCount, sexStr and data, so typeName and
        // typeRes are set on the first entity alone.
        InfoHelpEntity manEntity = new InfoHelpEntity();
        manEntity.setRowCount(InfoEnum.FAT.rowCount);
        manEntity.setSexStr(context.getString(R.string.man));
        manEntity.setRecylerData(getFatRecylerData(tableUtils.getTrendStandByTypeAndSex(1, 1)));

        result.add(womanEntity);
        result.add(manEntity);
        return result;
    }

    public List<String> getFatRecylerData(List<InfoStand> infoStands) {
        List<String> recylerData = new ArrayList<>();
        // Header cells come first, so the list starts with fillValue.length strings before any
        // row.
        for (int fill : InfoEnum.FAT.fillValue) {
            String fillStr = context.getString(fill);
            recylerData.add(fillStr);
        }

        for (InfoStand stan : infoStands) {
            String s;
            // A row whose age bounds are equal prints as one number, e.g. age_min = age_max = 30
            // gives "30"; bounds of 20 and 39 give "20~39".
            if (stan.getAge_max() == stan.getAge_min()) {
                s = stan.getAge_max() + "";
            } else {
                s = stan.getAge_min() + "~" + stan.getAge_max();
            }
            // Three thresholds split the row into four bands; with value1, value2 and value3 of
            // 21, 33 and 39 the cells read "<21%", "21~33%", "33~39%" and ">39%".
            String value1Str = "<" + stan.getValue1() + "%";
            String value2Str = stan.getValue1() + "~" + stan.getValue2() + "%";
            String value3Str = stan.getValue2() + "~" + stan.getValue3() + "%";
            String value4Str = ">" + stan.getValue3() + "%";

            // Five cells per row in this order, matching FAT.rowCount and the five FAT header
            // cells.
            recylerData.add(s);
            recylerData.add(value1Str);
            recylerData.add(value2Str);
            recylerData.add(value3Str);
            recylerData.add(value4Str);
        }
        return recylerData;
    }


    /**
     * 内脏
     */
    public List<InfoHelpEntity> getVisceraEntity() {
        List<InfoHelpEntity> result = new ArrayList<>();
        InfoHelpEntity visceraEntity = new InfoHelpEntity();
        visceraEntity.setRowCount(InfoEnum.VISCERA.rowCount);
        visceraEntity.setTypeName(InfoEnum.VISCERA.typeName);
        visceraEntity.setTypeRes(InfoEnum.VISCERA.typeRes);
        visceraEntity.setSexStr("");
        // Type code 2 with sex code 2; sexStr is left empty because only one entity is built for
        // this measure.
        visceraEntity.setRecylerData(getVisceraRecylerData(tableUtils.getTrendStandByTypeAndSex(2, 2)));
        result.add(visceraEntity);
        return result;
    }

    public List<String> getVisceraRecylerData(List<InfoStand> infoStands) {
        List<String> recylerData = new ArrayList<>();
        for (int fill : InfoEnum.VISCERA.fillValue) {
            String fillStr = context.getString(fill);
            recylerData.add(fillStr);
        }

        for (InfoStand stan : infoStands) {
            // Two thresholds give three bands with no percent sign, e.g. value1 = 9 and value2 =
            // 14 give "<9", "9~14" and ">14".
            String value1Str = "<" + stan.getValue1();
            String value2Str = stan.getValue1() + "~" + stan.getValue2();
            String value3Str = ">" + stan.getValue2();

            recylerData.add(value1Str);
            recylerData.add(value2Str);
            recylerData.add(value3Str);
        }

        return recylerData;
    }

    /**
     * BMI
     */
    public List<InfoHelpEntity> getBmiEntity() {
        List<InfoHelpEntity> result = new ArrayList<>();
        InfoHelpEntity bmiEntity = new InfoHelpEntity();
        bmiEntity.setRowCount(InfoEnum.BMI.rowCount);
        bmiEntity.setTypeName(InfoEnum.BMI.typeName);
        bmiEntity.setTypeRes(InfoEnum.BMI.typeRes);
        bmiEntity.setSexStr("");
        // Type code 3 with sex code 2, a single entity like viscera.
        bmiEntity.setRecylerData(getBmiRecylerData(tableUtils.getTrendStandByTypeAndSex(3, 2)));
        result.add(bmiEntity);
        return result;
    }

    public List<String> getBmiRecylerData(List<InfoStand> infoStands) {
        List<String> recylerData = new ArrayList<>();
        for (int fill : InfoEnum.BMI.fillValue) {
            String fillStr = context.getString(fill);
            recylerData.add(fillStr);
        }

        for (InfoStand stan : infoStands) {
            // Same four-band pattern as fat but with no age cell and no percent sign, matching the
            // four BMI header cells.
            String value1Str = "<" + stan.getValue1();
            String value2Str = stan.getValue1() + "~" + stan.getValue2();
            String value3Str = stan.getValue2() + "~" + stan.getValue3();
            String value4Str = ">" + stan.getValue3();

            recylerData.add(value1Str);
            recylerData.add(value2Str);
            recylerData.add(value3Str);
            recylerData.add(value4Str);
        }

        return recylerData;
    }

    /**
     * 肌肉
     */

    public List<InfoHelpEntity> getMuscleEntity() {
        List<InfoHelpEntity> result = new ArrayList<>();
        InfoHelpEntity womanEntity = new InfoHelpEntity();
        womanEntity.setRowCount(InfoEnum.MUSCLE.rowCount);
        womanEntity.setTypeName(InfoEnum.MUSCLE.typeName);
        womanEntity.setTypeRes(InfoEnum.MUSCLE.typeRes);
        womanEntity.setSexStr(context.getString(R.string.women));
        // Type code 4; sex 0 here and 1 for the man entity below.
        womanEntity.setRecylerData(getMuscleRecylerData(tableUtils.getTrendStandByTypeAndSex(4, 0)));

        InfoHelpEntity manEntity = new InfoHelpEntity();
        manEntity.setRowCount(InfoEnum.MUSCLE.rowCount);
        manEntity.setSexStr(context.getString(R.string.man));
        manEntity.setRecylerData(getMuscleRecylerData(tableUtils.getTrendStandByTypeAndSex(4, 1)));

        result.add(womanEntity);
        result.add(manEntity);
        return result;
    }

    public List<String> getMuscleRecylerData(List<InfoStand> infoStands) {
        List<String> recylerData = new ArrayList<>();
        for (int fill : InfoEnum.MUSCLE.fillValue) {
            String fillStr = context.getString(fill);
            recylerData.add(fillStr);
        }

        // Formats rows exactly as getFatRecylerData does: an age cell, then four percent bands.
        for (InfoStand stan : infoStands) {
            String s;
            if (stan.getAge_max() == stan.getAge_min()) {
                s = stan.getAge_max() + "";
            } else {
                s = stan.getAge_min() + "~" + stan.getAge_max();
            }
            String value1Str = "<" + stan.getValue1() + "%";
            String value2Str = stan.getValue1() + "~" + stan.getValue2() + "%";
            String value3Str = stan.getValue2() + "~" + stan.getValue3() + "%";
            String value4Str = ">" + stan.getValue3() + "%";

            recylerData.add(s);
            recylerData.add(value1Str);
            recylerData.add(value2Str);
            recylerData.add(value3Str);
            recylerData.add(value4Str);
        }
        return recylerData;
    }

    /**
     * 骨质
     */
    public List<InfoHelpEntity> getBoneEntity() {
        List<InfoHelpEntity> result = new ArrayList<>();
        InfoHelpEntity womanEntity = new InfoHelpEntity();
        womanEntity.setRowCount(InfoEnum.BONE.rowCount);
        womanEntity.setTypeName(InfoEnum.BONE.typeName);
        womanEntity.setTypeRes(InfoEnum.BONE.typeRes);
        womanEntity.setSexStr(context.getString(R.string.women));
        // Type code 5; sex 0 here and 1 for the man entity below.
        womanEntity.setRecylerData(getBoneRecylerData(tableUtils.getTrendStandByTypeAndSex(5, 0)));

        InfoHelpEntity manEntity = new InfoHelpEntity();
        manEntity.setRowCount(InfoEnum.BONE.rowCount);
        manEntity.setSexStr(context.getString(R.string.man));
        manEntity.setRecylerData(getBoneRecylerData(tableUtils.getTrendStandByTypeAndSex(5, 1)));

        result.add(womanEntity);
        result.add(manEntity);
        return result;
    }

    public List<String> getBoneRecylerData(List<InfoStand> infoStands) {
        List<String> recylerData = new ArrayList<>();
        for (int fill : InfoEnum.BONE.fillValue) {
            String fillStr = context.getString(fill);
            recylerData.add(fillStr);
        }

        for (InfoStand stan : infoStands) {
            String s;
            // The age_min and age_max fields are rendered as weights through
            // getWeightExchangeValue with an empty string and byte 5, matching the
            // infoWeightSetion header. A single value gets no unit, while a range gets the unit
            // after its upper bound.
            if (stan.getAge_max() == stan.getAge_min()) {
                s = standardUtil.getWeightExchangeValue(stan.getAge_max(), "", (byte) 5);
            } else {
                s = standardUtil.getWeightExchangeValue(stan.getAge_min(), "", (byte) 5)  + "~" + standardUtil.getWeightExchangeValue(stan.getAge_max(), "", (byte) 5)  + " " + context.getString(standardUtil.getWeightExchangeUnit());
            }
            // One reference weight per row, so each row adds two cells, matching BONE.rowCount of
            // 2.
            String value1Str = standardUtil.getWeightExchangeValue(stan.getValue1(), "", (byte) 5) + " " + context.getString(standardUtil.getWeightExchangeUnit());

            recylerData.add(s);
            recylerData.add(value1Str);
        }
        return recylerData;
    }

    /**
     * 水分
     */
    public List<InfoHelpEntity> getWaterEntity() {
        List<InfoHelpEntity> result = new ArrayList<>();
        InfoHelpEntity womanEntity = new InfoHelpEntity();
        womanEntity.setRowCount(InfoEnum.WATER.rowCount);
        womanEntity.setTypeName(InfoEnum.WATER.typeName);
        womanEntity.setTypeRes(InfoEnum.WATER.typeRes);
        womanEntity.setSexStr(context.getString(R.string.women));
        // Type code 6; sex 0 here and 1 for the man entity below.
        womanEntity.setRecylerData(getWaterRecylerData(tableUtils.getTrendStandByTypeAndSex(6, 0)));

        InfoHelpEntity manEntity = new InfoHelpEntity();
        manEntity.setRowCount(InfoEnum.WATER.rowCount);
        manEntity.setSexStr(context.getString(R.string.man));
        manEntity.setRecylerData(getWaterRecylerData(tableUtils.getTrendStandByTypeAndSex(6, 1)));

        result.add(womanEntity);
        result.add(manEntity);
        return result;
    }

    public List<String> getWaterRecylerData(List<InfoStand> infoStands) {
        List<String> recylerData = new ArrayList<>();
        for (int fill : InfoEnum.WATER.fillValue) {
            String fillStr = context.getString(fill);
            recylerData.add(fillStr);
        }

        for (InfoStand stan : infoStands) {
            // Two thresholds give three percent bands with no age cell, matching the three WATER
            // header cells.
            String value1Str = "<" + stan.getValue1() + "%";
            String value2Str = stan.getValue1() + "~" + stan.getValue2() + "%";
            String value3Str = ">" + stan.getValue2() + "%";
            recylerData.add(value1Str);
            recylerData.add(value2Str);
            recylerData.add(value3Str);
        }
        return recylerData;
    }


    /**
     * 代谢
     */
    public List<InfoHelpEntity> getMetabolismEntity() {
        List<InfoHelpEntity> result = new ArrayList<>();
        InfoHelpEntity womanEntity = new InfoHelpEntity();
        womanEntity.setRowCount(InfoEnum.METABOLISM.rowCount);
        womanEntity.setTypeName(InfoEnum.METABOLISM.typeName);
        womanEntity.setTypeRes(InfoEnum.METABOLISM.typeRes);
        womanEntity.setSexStr(context.getString(R.string.women));
        // Type code 7; sex 0 here and 1 for the man entity below.
        womanEntity.setRecylerData(getMetablismRecylerData(tableUtils.getTrendStandByTypeAndSex(7, 0)));

        InfoHelpEntity manEntity = new InfoHelpEntity();
        manEntity.setRowCount(InfoEnum.METABOLISM.rowCount);
        manEntity.setSexStr(context.getString(R.string.man));
        manEntity.setRecylerData(getMetablismRecylerData(tableUtils.getTrendStandByTypeAndSex(7, 1)));

        result.add(womanEntity);
        result.add(manEntity);
        return result;
    }


    public List<String> getMetablismRecylerData(List<InfoStand> infoStands) {
        List<String> recylerData = new ArrayList<>();
        for (int fill : InfoEnum.METABOLISM.fillValue) {
            String fillStr = context.getString(fill);
            recylerData.add(fillStr);
        }

        for (InfoStand stan : infoStands) {
            String s;
            if (stan.getAge_max() == stan.getAge_min()) {
                s = stan.getAge_max() + "";
            } else {
                s = stan.getAge_min() + "~" + stan.getAge_max();
            }
            // Each row adds its age cell and the single value1 with a fixed " kcal/d" suffix, two
            // cells matching METABOLISM.rowCount.
            String value1Str = stan.getValue1() + " kcal/d";
            recylerData.add(s);
            recylerData.add(value1Str);
        }
        return recylerData;
    }
}
