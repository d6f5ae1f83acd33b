/*
 * Holds one standard entry: a type, a sex code, an age range and three float values, all readable
 * and writable through accessors. Nothing here checks that age_min is at most age_max, or links
 * the values to one another. Any lookup that picks an entry by age must decide for itself whether
 * the bounds are inclusive.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class InfoStand implements Serializable {

    private int type;
    private int sex;
    private int age_min;
    private int age_max;
    private float value1;
    private float value2;
    private float value3;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge_min() {
        return age_min;
    }

    public void setAge_min(int age_min) {
        this.age_min = age_min;
    }

    public int getAge_max() {
        return age_max;
    }

    public void setAge_max(int age_max) {
        this.age_max = age_max;
    }

    public float getValue1() {
        return value1;
    }

    public void setValue1(float value1) {
        this.value1 = value1;
    }

    public float getValue2() {
        return value2;
    }

    public void setValue2(float value2) {
        this.value2 = value2;
    }

    public float getValue3() {
        return value3;
    }

    public void setValue3(float value3) {
        this.value3 = value3;
    }

}
