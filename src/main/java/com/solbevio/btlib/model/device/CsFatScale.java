/*
 * Mutable record that CsBtUtil_v11.parseRecord fills from a 0x01 live or 0x02 history notification
 * and then passes to the listener. Fat, water and muscle are percentages with one decimal. Bone is
 * kg with one decimal and bmr is kcal. Visceral fat and body age are whole numbers. Fields that
 * are not set stay at 0 or null.
 */
package com.solbevio.btlib.model.device;

import java.util.Date;

/**
 * 体脂称的一次称量（实时或历史记录），由蓝牙解码填入
 */
public class CsFatScale {

    /**
     * 1 once the scale has locked the reading, 0 while it is still changing; history records are
     * always set to 1.
     */
    private byte lockFlag;
    private boolean historyData;
    /**
     * Set only for history records; live readings leave it null.
     */
    private Date weighingDate;
    /**
     * Role ID reported by the scale, 0 when it matched no one.
     */
    private int roleId;
    private double weight;
    private double axunge;
    private double age;
    private double bone;
    private double bmr;
    private double muscle;
    private double visceral_fat;
    private double water;
    private byte scaleProperty;
    /**
     * Display text in the scale's unit, set only for live readings.
     */
    private String scaleWeight;

    /** 清除体成分数据，只留体重 */
    public void cleanFatInfo() {
        // Weight, role ID, date, flags and reading text are left unchanged.
        axunge = 0;
        age = 0;
        bone = 0;
        bmr = 0;
        muscle = 0;
        visceral_fat = 0;
        water = 0;
    }

    public byte getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(byte lockFlag) {
        this.lockFlag = lockFlag;
    }

    public boolean isHistoryData() {
        return historyData;
    }

    public void setHistoryData(boolean historyData) {
        this.historyData = historyData;
    }

    public Date getWeighingDate() {
        return weighingDate;
    }

    public void setWeighingDate(Date weighingDate) {
        this.weighingDate = weighingDate;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getAxunge() {
        return axunge;
    }

    public void setAxunge(double axunge) {
        this.axunge = axunge;
    }

    public double getAge() {
        return age;
    }

    public void setAge(double age) {
        this.age = age;
    }

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public double getBmr() {
        return bmr;
    }

    public void setBmr(double bmr) {
        this.bmr = bmr;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getVisceral_fat() {
        return visceral_fat;
    }

    public void setVisceral_fat(double visceral_fat) {
        this.visceral_fat = visceral_fat;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public byte getScaleProperty() {
        return scaleProperty;
    }

    public void setScaleProperty(byte scaleProperty) {
        this.scaleProperty = scaleProperty;
    }

    public String getScaleWeight() {
        return scaleWeight;
    }

    public void setScaleWeight(String scaleWeight) {
        this.scaleWeight = scaleWeight;
    }
}
