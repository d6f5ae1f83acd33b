/*
 * Stores one weight-reminder setting: its ids, an overall switch, a one-time switch, one switch
 * for each weekday from Monday to Sunday, and the reminder time as text. All switches are ints,
 * not booleans, and start at 0. The class stores whatever number it is given and does not decide
 * which values count as on.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class RemindeWeightTimeInfo implements Serializable {

    private int id;
    private int account_id;
    /**
     * The class itself never combines is_open with the per-day flags; a caller that wants to know
     * whether a reminder fires on a given day must read both.
     */
    private int is_open;
    private int once_open;
    private int mon_open;
    private int tue_open;
    private int wed_open;
    private int thu_open;
    private int fri_open;
    private int sat_open;
    private int sun_open;
    /**
     * The time is text that is not parsed or validated here, so its format depends on whoever sets
     * it.
     */
    private String remind_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getOnce_open() {
        return once_open;
    }

    public void setOnce_open(int once_open) {
        this.once_open = once_open;
    }

    public int getMon_open() {
        return mon_open;
    }

    public void setMon_open(int mon_open) {
        this.mon_open = mon_open;
    }

    public int getTue_open() {
        return tue_open;
    }

    public void setTue_open(int tue_open) {
        this.tue_open = tue_open;
    }

    public int getWed_open() {
        return wed_open;
    }

    public void setWed_open(int wed_open) {
        this.wed_open = wed_open;
    }

    public int getThu_open() {
        return thu_open;
    }

    public void setThu_open(int thu_open) {
        this.thu_open = thu_open;
    }

    public int getFri_open() {
        return fri_open;
    }

    public void setFri_open(int fri_open) {
        this.fri_open = fri_open;
    }

    public int getSat_open() {
        return sat_open;
    }

    public void setSat_open(int sat_open) {
        this.sat_open = sat_open;
    }

    public int getSun_open() {
        return sun_open;
    }

    public void setSun_open(int sun_open) {
        this.sun_open = sun_open;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

}
