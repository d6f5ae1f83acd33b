/*
 * Holds a visitor's age, sex and height as public byte fields filled by the constructor.
 */
package com.solbevio.mode;

public class VistorInfo {

    public  byte age;
    public  byte sex;
    public  byte height;

    public VistorInfo(byte age, byte sex, byte height){
        this.age = age;
        this.sex = sex;
        this.height = height;
    }
}
