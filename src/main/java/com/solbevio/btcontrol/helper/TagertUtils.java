/*
 * Turns one body-measurement record into a list of display entries, each with a value, unit,
 * status, tip and labelled reference range, shows them in a three-column grid and opens a detail
 * dialog when an item is clicked. The constructor and setRoleDataInfo both fill the list through
 * initHelepEntity, which calls one builder per metric. setRecyclerView hands that same list to a
 * new adapter. The one list instance is shared by the adapter, getEntity callers and the dialog
 * arguments, so it is cleared and refilled in place rather than replaced.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.adapter.TagertRecyclerViewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.StandardRangeUtilis;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.TagertHelpEntity;

import java.util.ArrayList;

public class TagertUtils {
    private Context context;
    RoleInfo roleInfo;
    RoleDataInfo roleDataInfo;
    StandardUtil standardUtil;
    /**
     * Live list shown by the adapter; only ever cleared and refilled, never reassigned after
     * construction.
     */
    private ArrayList<TagertHelpEntity> entities;

    public TagertUtils(Context context, RoleInfo roleInfo, RoleDataInfo roleDataInfo) {
        this.context = context;
        this.roleInfo = roleInfo;
        this.roleDataInfo = roleDataInfo;
        standardUtil = StandardUtil.getInstance(context);
        entities = new ArrayList<>();
        // Runs after roleInfo and roleDataInfo are assigned, because every builder reads both
        // fields.
        entities.addAll(initHelepEntity());
    }

    RecyclerView recyclerView;

    TagertRecyclerViewAdapter adapter;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each call builds a fresh adapter bound to this instance's click handler, replacing any
        // earlier one; setRoleDataInfo refreshes only the most recent adapter.
        adapter = new TagertRecyclerViewAdapter(context,new TagerItemOnclick());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(layoutManager);
        adapter.setTagertData(entities);
    }

    public ArrayList<TagertHelpEntity> getEntity() {
        // Returns the live list, so its contents change later when setRoleDataInfo is called.
        return entities;
    }


    public void setRoleDataInfo(RoleDataInfo roleDataInfo) {
        this.roleDataInfo = roleDataInfo;
        // Refilling the same list keeps the adapter and any caller of getEntity pointing at
        // current data; adapter is still null if setRecyclerView has not been called yet.
        entities.clear();
        entities.addAll(initHelepEntity());
        if (adapter != null) {
            adapter.setTagertData(entities);
        }
    }

    /**
     * The local list shadows the field. It yields 0 entries when roleDataInfo is null, 2 (weight,
     * BMI) when axunge is zero or less, otherwise 8 in a fixed order that the dialog index relies
     * on.
     */
    public ArrayList<TagertHelpEntity> initHelepEntity() {
        ArrayList<TagertHelpEntity> entities = new ArrayList<>();
        if (roleDataInfo != null) {
            entities.add(getWeightEntity());
            entities.add(getBmiEntity());

            // body composition entries only when a fat value was measured
            if (roleDataInfo.getAxunge() > 0) {

                entities.add(getAxungeEntity());
                entities.add(getVFatEntity());
                entities.add(getMuscleEntity());
                entities.add(getBoneEntity());
                entities.add(getWaterEntity());
                entities.add(getMetabolismEntity());
            }
        }

        return entities;
    }

    public TagertHelpEntity getWeightEntity() {
        // Levels from StandardUtil are treated as 1-based and shifted to array indexes; a level of
        // 0 would index -1 and throw. Weight reuses the BMI level, so weight and BMI always show
        // matching status slots.
        int index = StandardUtil.getBmiLevel(roleDataInfo) - 1;
        TagertHelpEntity weight = new TagertHelpEntity();
        weight.setState(StandardSetEnum.WEIGHT.getStandards()[index]);
        weight.setStateRes(StandardSetEnum.WEIGHT.getStateRes()[index]);
        weight.setValueStr(standardUtil.getWeightExchangeValue(roleDataInfo.getWeight(), roleDataInfo.getScaleWeight(), roleDataInfo.getScaleProperty()));
        weight.setValue(roleDataInfo.getWeight());
        weight.setTagertIcon(StandardSetEnum.WEIGHT.getTagertIcon());
        weight.setUnitStr(String.format(context.getString(R.string.reportWeight), context.getString(standardUtil.getWeightExchangeUnit())));
        weight.setTip(context.getString(StandardSetEnum.WEIGHT.getTips()[index]));

        // The range must hold at least four values: elements 1 to 3 become the three boundary
        // labels and element 0 gets no label.
        float[] weightStandardRange = StandardRangeUtilis.getWeightStandardRange(roleInfo);
        weight.setStandardRange(weightStandardRange);
        String[] percent = new String[3];
        // Each boundary is converted into the user's chosen weight unit, passing an empty
        // scale-weight string so only the range value is formatted.
        percent[0] = standardUtil.getWeightExchangeValue(weightStandardRange[1], "", roleDataInfo.getScaleProperty());
        percent[1] = standardUtil.getWeightExchangeValue(weightStandardRange[2], "", roleDataInfo.getScaleProperty());
        percent[2] = standardUtil.getWeightExchangeValue(weightStandardRange[3], "", roleDataInfo.getScaleProperty());
        weight.setStandardName(StandardSetEnum.WEIGHT.getStandards());
        weight.setPercentRange(percent);
        weight.setProgressBgRes(R.mipmap.progress4);

        return weight;
    }

    public TagertHelpEntity getBmiEntity() {
        int index = StandardUtil.getBmiLevel(roleDataInfo) - 1;
        TagertHelpEntity bmi = new TagertHelpEntity();
        bmi.setState(StandardSetEnum.BMI.getStandards()[index]);
        bmi.setStateRes(StandardSetEnum.BMI.getStateRes()[index]);
        // Float concatenation gives Java's default text, for example 22.5f becomes "22.5" and 20f
        // becomes "20.0".
        bmi.setValueStr(roleDataInfo.getBmi() + "");
        bmi.setValue(roleDataInfo.getBmi());
        bmi.setTagertIcon(StandardSetEnum.BMI.getTagertIcon());
        bmi.setUnitStr(context.getString(R.string.detailBMIUnit));
        bmi.setTip(context.getString(StandardSetEnum.BMI.getTips()[index]));
        float[] weightStandardRange = StandardRangeUtilis.getBMIStandardRange();
        bmi.setStandardRange(weightStandardRange);
        String[] percent = new String[3];
        percent[0] = weightStandardRange[1] + "";
        percent[1] = weightStandardRange[2] + "";
        percent[2] = weightStandardRange[3] + "";
        bmi.setStandardName(StandardSetEnum.BMI.getStandards());
        bmi.setPercentRange(percent);
        bmi.setProgressBgRes(R.mipmap.progress4);
        return bmi;
    }

    private TagertHelpEntity getAxungeEntity() {
        // Fat level depends on both the profile and the measurement, unlike the visceral level
        // which uses the measurement alone.
        int level = StandardUtil.getAxungeLevel(roleInfo, roleDataInfo) - 1;
        TagertHelpEntity axunge = new TagertHelpEntity();
        axunge.setState(StandardSetEnum.FAT.getStandards()[level]);
        axunge.setStateRes(StandardSetEnum.FAT.getStateRes()[level]);
        axunge.setValueStr(roleDataInfo.getAxunge() + "");
        axunge.setValue(roleDataInfo.getAxunge());
        axunge.setTagertIcon(StandardSetEnum.FAT.getTagertIcon());
        axunge.setUnitStr(context.getString(R.string.detailAxungeUnit));
        axunge.setTip(context.getString(StandardSetEnum.FAT.getTips()[level]));
        float[] weightStandardRange = StandardRangeUtilis.getAxungeStandardRange(roleInfo);
        axunge.setStandardRange(weightStandardRange);
        String[] percent = new String[3];
        percent[0] = weightStandardRange[1] + "";
        percent[1] = weightStandardRange[2] + "";
        percent[2] = weightStandardRange[3] + "";
        axunge.setStandardName(StandardSetEnum.FAT.getStandards());
        axunge.setPercentRange(percent);
        axunge.setProgressBgRes(R.mipmap.progress4);
        return axunge;
    }

    private TagertHelpEntity getVFatEntity() {
        int level = StandardUtil.getVisceraLevel(roleDataInfo) - 1;
        TagertHelpEntity vFat = new TagertHelpEntity();
        vFat.setState(StandardSetEnum.VISCERA.getStandards()[level]);
        vFat.setStateRes(StandardSetEnum.VISCERA.getStateRes()[level]);
        vFat.setValueStr(roleDataInfo.getViscera() + "");
        vFat.setValue(roleDataInfo.getViscera());
        vFat.setTagertIcon(StandardSetEnum.VISCERA.getTagertIcon());
        vFat.setUnitStr(context.getString(R.string.detailVisceraUnit));
        vFat.setTip(context.getString(StandardSetEnum.VISCERA.getTips()[level]));
        float[] weightStandardRange = StandardRangeUtilis.getVisceraStandardRange();
        vFat.setStandardRange(weightStandardRange);
        // Visceral fat has only two boundary labels, range elements 1 and 2, matching its
        // three-segment progress background.
        String[] percent = new String[2];
        percent[0] = weightStandardRange[1] + "";
        percent[1] = weightStandardRange[2] + "";
        vFat.setStandardName(StandardSetEnum.VISCERA.getStandards());
        vFat.setPercentRange(percent);
        vFat.setProgressBgRes(R.mipmap.progress3_1);
        return vFat;
    }


    private TagertHelpEntity getMuscleEntity() {
        // Same 1-based level shift as the other graded metrics.
        int level = StandardUtil.getMuscleLevel(roleInfo, roleDataInfo) - 1;

        TagertHelpEntity muscle = new TagertHelpEntity();
        muscle.setState(StandardSetEnum.MUSCLE.getStandards()[level]);
        muscle.setStateRes(StandardSetEnum.MUSCLE.getStateRes()[level]);
        muscle.setValueStr(roleDataInfo.getMuscle() + "");
        muscle.setValue(roleDataInfo.getMuscle());
        muscle.setTagertIcon(StandardSetEnum.MUSCLE.getTagertIcon());
        muscle.setUnitStr(context.getString(R.string.detailMuscleUnit));
        muscle.setTip(context.getString(StandardSetEnum.MUSCLE.getTips()[level]));
        float[] weightStandardRange = StandardRangeUtilis.getMuscleStandardRange(roleInfo);
        muscle.setStandardRange(weightStandardRange);
        String[] percent = new String[3];
        percent[0] = weightStandardRange[1] + "";
        percent[1] = weightStandardRange[2] + "";
        percent[2] = weightStandardRange[3] + "";
        muscle.setStandardName(StandardSetEnum.MUSCLE.getStandards());
        muscle.setPercentRange(percent);
        muscle.setProgressBgRes(R.mipmap.progress4_1);
        return muscle;
    }


    private TagertHelpEntity getBoneEntity() {
        TagertHelpEntity bone = new TagertHelpEntity();

        // Bone has no graded level; its reference value alone defines the scale.
        float boneReference = StandardUtil.getBoneReference(roleInfo, roleDataInfo);
        // The reference label is formatted with a fixed scale-property argument rather than the
        // record's own, which is used for the measured value below.
        String bear = standardUtil.getWeightExchangeValue(boneReference, "", (byte) 0x05);

        // Zero state and state resource mean no status badge is chosen for bone.
        bone.setState(0);
        bone.setStateRes(0);
        bone.setValueStr(standardUtil.getWeightExchangeValue(roleDataInfo.getBone(), "", roleDataInfo.getScaleProperty()));
        bone.setValue(roleDataInfo.getBone());
        bone.setTagertIcon(StandardSetEnum.BONE.getTagertIcon());
        bone.setUnitStr(String.format(context.getString(R.string.detailBoneUnit), context.getString(standardUtil.getWeightExchangeUnit())));
        bone.setTip(context.getString(R.string.reportBoneTip));
        // The reference sits at the midpoint of a scale twice its size, e.g. a reference of 2.5
        // gives {0, 2.5, 5.0} and a single label "2.5"-style text at the centre.
        float[] weightStandardRange = {0, boneReference, boneReference * 2};
        bone.setStandardRange(weightStandardRange);
        String[] percent = new String[1];
        percent[0] = bear;
        bone.setStandardName(StandardSetEnum.BONE.getStandards());
        bone.setPercentRange(percent);
        bone.setProgressBgRes(R.mipmap.progress0);
        return bone;

    }


    private TagertHelpEntity getWaterEntity() {
        // Water level shifted from 1-based to an array index like the others.
        int level = StandardUtil.getWaterLevel(roleInfo, roleDataInfo) - 1;

        TagertHelpEntity water = new TagertHelpEntity();
        water.setState(StandardSetEnum.WATER.getStandards()[level]);
        water.setStateRes(StandardSetEnum.WATER.getStateRes()[level]);
        water.setValueStr(roleDataInfo.getWater() + "");
        water.setValue(roleDataInfo.getWater());
        water.setTagertIcon(StandardSetEnum.WATER.getTagertIcon());
        water.setUnitStr(context.getString(R.string.detailWaterUnit));
        water.setTip(context.getString(StandardSetEnum.WATER.getTips()[level]));
        float[] weightStandardRange = StandardRangeUtilis.getWaterStandardRange(roleInfo);
        water.setStandardRange(weightStandardRange);
        // Two labels from range elements 1 and 2, drawn on a three-segment background.
        String[] percent = new String[2];
        percent[0] = weightStandardRange[1] + "";
        percent[1] = weightStandardRange[2] + "";
        water.setStandardName(StandardSetEnum.WATER.getStandards());
        water.setPercentRange(percent);
        water.setProgressBgRes(R.mipmap.progress3);
        return water;
    }

    private TagertHelpEntity getMetabolismEntity() {
        TagertHelpEntity bmr = new TagertHelpEntity();


        // Metabolism reference depends only on the profile, not on the measurement.
        float bmrReference = StandardUtil.getMetabolismReference(roleInfo);
        String bmrString = bmrReference + "";

        bmr.setState(0);
        bmr.setStateRes(0);
        bmr.setValueStr(roleDataInfo.getMetabolism() + "");
        bmr.setValue(roleDataInfo.getMetabolism());
        bmr.setTagertIcon(StandardSetEnum.METABOLISM.getTagertIcon());
        bmr.setUnitStr(context.getString(R.string.detailMetabolismUnit));
        bmr.setTip(context.getString(R.string.reportMetabolismTip));
        // Same midpoint scale as bone: a reference of 1500 gives {0, 1500, 3000} with label
        // "1500.0".
        float[] weightStandardRange = {0, bmrReference, bmrReference * 2};
        bmr.setStandardRange(weightStandardRange);
        String[] percent = new String[1];
        percent[0] = bmrString;
        bmr.setStandardName(StandardSetEnum.METABOLISM.getStandards());
        bmr.setPercentRange(percent);
        bmr.setProgressBgRes(R.mipmap.progress0);
        return bmr;

    }

    public void showDetalisDialog(int index) {
        // The list is empty when roleDataInfo was null, so there is nothing to open.
        if (entities.size() == 0) {
            return;
        }

        dialog = new TagertDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("showIndex", index);
        // The dialog receives the whole list plus a starting index rather than a single entry,
        // which needs TagertHelpEntity to be Parcelable.
        bundle.putParcelableArrayList("entities", entities);
        dialog.setArguments(bundle);
        // Context must be a MainActivity; any other Context throws ClassCastException here.
        dialog.show(((MainActivity) context).getSupportFragmentManager(), "");

    }

    TagertDetailDialog dialog;

    public class TagerItemOnclick implements TargertItemImp {
        @Override
        public void onItemClick(int position) {
            // The dialog index is the clicked grid position plus two, so clicking position 0 opens
            // with showIndex 2.
            showDetalisDialog(position+2);
        }
    }

    /**
     * Callback the adapter uses to report item clicks; implemented by TagerItemOnclick, which
     * forwards to showDetalisDialog.
     */
    public interface TargertItemImp {
        public void onItemClick(int position);
    }
}
