/*
 * Describes one alarm-style timer: an id, a type, date and time parts, open and sync flags, a loop
 * flag and seven weekday flags. The weekday flags can be set three ways: directly through their
 * setters, from a list of weekday names in setCustomStr, or from a preset in initTypeDay, which
 * setTimerType calls. Whichever runs last wins. A preset type set after setCustomStr replaces the
 * custom days, while CUSTOM keeps whatever days are already set. The class is Serializable, so
 * customStr must hold a serializable list whenever the object is serialized.
 */
package com.solbevio.mode;

import java.io.Serializable;
import java.util.List;

public class TimerInfo implements Serializable{

    /**
     * Codes for timerType. setTimerType passes them to initTypeDay to choose the preset days.
     */
    public static class TimerType{
        public static final  int EVERYDAY = 0, WORKDAY = 1, WORKEND = 2, CUSTOM = 3;
    }

    private int timerId;
    private int timerType;
    /**
     * Month, day, hour and minute are stored as signed bytes, which hold values up to 127, so only
     * year needs an int.
     */
    private byte month;
    private byte day;
    private byte hour;
    private byte minute;
    private int year;
    private boolean isOpen;
    private boolean isSynch;
    /**
     * 是否可回弹闹铃
     **/
    private boolean isLoop;

    private boolean isMon;
    private boolean isTue;
    private boolean isWed;
    private boolean isThurs;
    private boolean isFri;
    private boolean isSat;
    private boolean isSun;
    /**
     * setCustomStr derives the weekday flags from these labels. The individual day setters do not
     * update this list, so the list and the flags can disagree.
     */
    private List<String> customStr;

    public List<String> getCustomStr() {
        return customStr;
    }

    public void setCustomStr(List<String> customStr) {
        // Each call resets all seven weekday flags. A day is on only if its exact Chinese label,
        // 周一 (Monday) through 周日 (Sunday), is in the list; other entries are ignored. A null list
        // throws at the first contains check.
        this.customStr = customStr;
        if (customStr.contains("周一")){
            isMon = true;
        }else{
            isMon = false;
        }
        if (customStr.contains("周二")){
            isTue = true;
        }else{
            isTue = false;
        }
        if (customStr.contains("周三")){
            isWed = true;
        }else{
            isWed = false;
        }
        if (customStr.contains("周四")){
            isThurs = true;
        }else{
            isThurs = false;
        }
        if (customStr.contains("周五")){
            isFri = true;
        }else{
            isFri = false;
        }
        if (customStr.contains("周六")){
            isSat = true;
        }else{
            isSat = false;
        }
        if (customStr.contains("周日")){
            isSun = true;
        }else{
            isSun = false;
        }
    }

    public byte getDay() {
        return day;
    }

    public void setDay(byte day) {
        this.day = day;
    }

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public boolean isFri() {
        return isFri;
    }

    public void setFri(boolean fri) {
        isFri = fri;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public boolean isSynch() {
        return isSynch;
    }

    public void setSynch(boolean synch) {
        isSynch = synch;
    }

    public boolean isMon() {
        return isMon;
    }

    public void setMon(boolean mon) {
        isMon = mon;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isSat() {
        return isSat;
    }

    public void setSat(boolean sat) {
        isSat = sat;
    }

    public boolean isSun() {
        return isSun;
    }

    public void setSun(boolean sun) {
        isSun = sun;
    }

    public boolean isThurs() {
        return isThurs;
    }

    public void setThurs(boolean thurs) {
        isThurs = thurs;
    }

    public boolean isTue() {
        return isTue;
    }

    public void setTue(boolean tue) {
        isTue = tue;
    }

    public boolean isWed() {
        return isWed;
    }

    public void setWed(boolean wed) {
        isWed = wed;
    }

    public byte getMinute() {
        return minute;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public byte getMonth() {
        return month;
    }

    public void setMonth(byte month) {
        this.month = month;
    }

    public int getTimerId() {
        return timerId;
    }

    public void setTimerId(int timerId) {
        this.timerId = timerId;
    }

    public int getTimerType() {
        return timerType;
    }

    public void setTimerType(int timerType) {
        this.timerType = timerType;
        // Setting the type applies its preset days at once, which overwrites earlier day choices
        // for every type except CUSTOM.
        initTypeDay(timerType);
    }

    public void initTypeDay(int timerType){
        //根据不同类别设置天
        if (timerType == TimerType.EVERYDAY){
            setLoop(true);
            isMon = true;
            isTue = true;
            isWed = true;
            isThurs = true;
            isFri = true;
            isSat = true;
            isSun = true;
        }else if (timerType == TimerType.WORKDAY){
            setLoop(true);
            isMon = true;
            isTue = true;
            isWed = true;
            isThurs = true;
            isFri = true;
            isSat = false;
            isSun = false;
        }else if (timerType == TimerType.WORKEND){
            setLoop(true);
            isMon = false;
            isTue = false;
            isWed = false;
            isThurs = false;
            isFri = false;
            isSat = true;
            isSun = true;
        }else if (timerType == TimerType.CUSTOM){
            setLoop(true);
        }
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
