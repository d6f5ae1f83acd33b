/*
 * Holds one role's profile: id, state, height, nickname, sex, birthday, weight goal, and several
 * times and an icon path kept as strings. It implements Serializable, so a whole role can be
 * stored or passed at once. ROLE_KEY gives callers one fixed key string to use for that.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class RoleInfo implements Serializable {

    /**
     * A single shared constant, so the code that stores a role and the code that reads it back use
     * exactly the same key text.
     */
    public static final String ROLE_KEY = "role_info";

    private int id;
    private int current_state;
    /**
     * Height is a whole-number int, while the weight goal is a float.
     */
    private int height;
    private String nickname;
    /**
     * sex is a String here but an int in InfoStand, so any code that compares the two has to
     * convert between them.
     */
    private String sex;
    /**
     * The birthday is kept as text. TimeUtil.getAgeThroughBirthday accepts such text in yyyy-MM-dd
     * HH:mm:ss or yyyy-MM-dd form.
     */
    private String birthday;
    private String create_time;
    private String modify_time;
    private String period_time;
    private String icon_image_path;
    private String icon_image_create_time;
    private String sync_time;
    private float weight_goal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(int current_state) {
        this.current_state = current_state;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getPeriod_time() {
        return period_time;
    }

    public void setPeriod_time(String period_time) {
        this.period_time = period_time;
    }

    public String getIcon_image_path() {
        return icon_image_path;
    }

    public void setIcon_image_path(String icon_image_path) {
        this.icon_image_path = icon_image_path;
    }

    public String getIcon_image_create_time() {
        return icon_image_create_time;
    }

    public void setIcon_image_create_time(String icon_image_create_time) {
        this.icon_image_create_time = icon_image_create_time;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    public float getWeight_goal() {
        return weight_goal;
    }

    public void setWeight_goal(float weight_goal) {
        this.weight_goal = weight_goal;
    }

}
