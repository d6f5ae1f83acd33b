/*
 * Carries one measured value for a detail screen: its display text, unit, tip, state code and
 * image resource ids, plus arrays of range limits, range name ids and percent labels. Callers
 * build it with the no-argument constructor and fill it through the setters. It implements
 * Parcelable so it can be passed between Android components. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.solbevio.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详情辅助类
 */
public class TagertHelpEntity implements Parcelable{

    /**数据相关*/
    private float value;
    /**数据相关*/
    private String valueStr;
    /** 进度背景*/
    private int progressBgRes;
    /**状态对应的资源图片id*/
    private int stateRes;
    /**状态*/
    private int state;
    /**目标值图标*/
    private int tagertIcon;
    /**单位*/
    private String unitStr;
    /**提示语*/
    private String tip;
    /**百分比*/
    private String[] percentRange;
    /**和标准比较的范围*/
    private float[] standardRange;
    /**和标准比较的范围对应的名称*/
    private int[] standardName;

    public int[] getStandardName() {
        return standardName;
    }

    public void setStandardName(int[] standardName) {
        this.standardName = standardName;
    }

    public int getProgressBgRes() {
        return progressBgRes;
    }

    public void setProgressBgRes(int progressBgRes) {
        this.progressBgRes = progressBgRes;
    }

    public String[] getPercentRange() {
        return percentRange;
    }

    public void setPercentRange(String[] percentRange) {
        this.percentRange = percentRange;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float[] getStandardRange() {
        return standardRange;
    }

    public void setStandardRange(float[] standardRange) {
        this.standardRange = standardRange;
    }

    public int getTagertIcon() {
        return tagertIcon;
    }

    public void setTagertIcon(int tagertIcon) {
        this.tagertIcon = tagertIcon;
    }

    public String getUnitStr() {
        return unitStr;
    }

    public void setUnitStr(String unitStr) {
        this.unitStr = unitStr;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getValueStr() {
        return valueStr;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    public int getStateRes() {
        return stateRes;
    }

    public void setStateRes(int stateRes) {
        this.stateRes = stateRes;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, and it differs from field declaration order:
        // progressBgRes comes after tip. The Parcel constructor must read the same types in the
        // same order, so a field added or moved here must change there at the same position, or
        // every later field is read wrong.
        dest.writeFloat(this.value);
        dest.writeString(this.valueStr);
        dest.writeInt(this.stateRes);
        dest.writeInt(this.state);
        dest.writeInt(this.tagertIcon);
        dest.writeString(this.unitStr);
        dest.writeString(this.tip);
        dest.writeInt(this.progressBgRes);
        dest.writeIntArray(this.standardName);
        dest.writeFloatArray(this.standardRange);
        dest.writeStringArray(this.percentRange);
    }

    /**
     * Until setters run, strings and arrays stay null and numbers zero.
     */
    public TagertHelpEntity() {
    }

    /**
     * Mirrors writeToParcel step by step. The arrays come last and are rebuilt as new arrays by
     * the create methods.
     */
    protected TagertHelpEntity(Parcel in) {
        this.value = in.readFloat();
        this.valueStr = in.readString();
        this.stateRes = in.readInt();
        this.state = in.readInt();
        this.tagertIcon = in.readInt();
        this.unitStr = in.readString();
        this.tip = in.readString();
        this.progressBgRes = in.readInt();
        this.standardName = in.createIntArray();
        this.standardRange = in.createFloatArray();
        this.percentRange = in.createStringArray();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel and to
     * size arrays of them.
     */
    public static final Parcelable.Creator<TagertHelpEntity> CREATOR = new Parcelable.Creator<TagertHelpEntity>() {
        @Override
        public TagertHelpEntity createFromParcel(Parcel source) {
            return new TagertHelpEntity(source);
        }

        @Override
        public TagertHelpEntity[] newArray(int size) {
            return new TagertHelpEntity[size];
        }
    };
}
