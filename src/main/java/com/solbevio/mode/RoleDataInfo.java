/*
 * Holds one measurement record for a role: the role and product ids, a delete marker, the body
 * readings weight, bmi, axunge, bone, muscle, water, metabolism, body_age, viscera and r1, and two
 * times as text. It also keeps the scale's reading as a string next to the float weight, and a
 * one-byte property. Every field has a getter and a setter. It implements Serializable, so a
 * record can be passed or stored whole.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class RoleDataInfo implements Serializable {

    private int id;
    private int role_id;
    /**
     * isdelete is an int flag that is only stored here; this class never filters records by it.
     */
    private int isdelete;
    private int productid;
    /**
     * The float readings default to 0.0, so a reading that was never set looks the same as a real
     * zero.
     */
    private float weight;
    private float bmi;
    private float axunge;
    private float bone;
    private float muscle;
    private float water;
    private float metabolism;
    private float body_age;
    private float viscera;
    private float r1;
    private String weight_time;
    private String sync_time;
    /**
     * scaleWeight is text and weight is a float. Nothing here keeps the two in step, so updating
     * one does not change the other.
     */
    private String scaleWeight;
    /**
     * A Java byte is signed and ranges from -128 to 127, so a property byte with its high bit set,
     * such as 0x80, reads as negative unless it is masked with 0xFF.
     */
    private byte scaleProperty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getAxunge() {
        return axunge;
    }

    public void setAxunge(float axunge) {
        this.axunge = axunge;
    }

    public float getBone() {
        return bone;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public float getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(float metabolism) {
        this.metabolism = metabolism;
    }

    public float getBody_age() {
        return body_age;
    }

    public void setBody_age(float body_age) {
        this.body_age = body_age;
    }

    public float getViscera() {
        return viscera;
    }

    public void setViscera(float viscera) {
        this.viscera = viscera;
    }

    public float getR1() {
        return r1;
    }

    public void setR1(float r1) {
        this.r1 = r1;
    }

    public String getWeight_time() {
        return weight_time;
    }

    public void setWeight_time(String weight_time) {
        this.weight_time = weight_time;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    public String getScaleWeight() {
        return scaleWeight;
    }

    public void setScaleWeight(String scaleWeight) {
        this.scaleWeight = scaleWeight;
    }

    public byte getScaleProperty() {
        return scaleProperty;
    }

    public void setScaleProperty(byte scaleProperty) {
        this.scaleProperty = scaleProperty;
    }

}
