/*
 * Read-only holder for a 0x03 scale notification. It carries the weight in kg, the candidate role
 * IDs the scale could not choose between, the reading text and the raw scaleProperty byte used to
 * format that text.
 */
package com.solbevio.btlib.model.device;

import java.util.ArrayList;

/**
 * 秤无法确定称量者时发来的候选角色
 */
public class CsFatConfirm {

    private double weight;
    private ArrayList<Integer> matchedRoleList;
    private String scaleWeight;
    private byte scaleProperty;

    public CsFatConfirm(double weight, ArrayList<Integer> matchedRoleList, String scaleWeight, byte scaleProperty) {
        this.weight = weight;
        this.matchedRoleList = matchedRoleList;
        this.scaleWeight = scaleWeight;
        this.scaleProperty = scaleProperty;
    }

    public double getWeight() {
        return weight;
    }

    public ArrayList<Integer> getMatchedRoleList() {
        return matchedRoleList;
    }

    public String getScaleWeight() {
        return scaleWeight;
    }

    public byte getScaleProperty() {
        return scaleProperty;
    }
}
