/*
 * Holds one account's record as private fields with accessors: numeric ids, day count, unit
 * settings, contact strings, password text and last login time. Fields start at Java defaults, 0
 * for ints and null for strings, until a setter or a serializer fills them. It implements
 * Serializable, so it can be written and read as a whole.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    private int id;
    private int company_id;
    private int grade_id;
    private int days;
    /**
     * weight_unit and length_unit have getters but no setters, so ordinary callers can read these
     * two values but cannot change them.
     */
    private int weight_unit;
    private int length_unit;
    private String email;
    private String password;
    private String qq;
    private String sina_blog;
    private String phone;
    /**
     * The last login time is plain text; nothing here parses or checks its format.
     */
    private String last_login;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getWeight_unit() {
        return weight_unit;
    }

    public int getLength_unit() {
        return length_unit;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSina_blog() {
        return sina_blog;
    }

    public void setSina_blog(String sina_blog) {
        this.sina_blog = sina_blog;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLast_login() {
        return last_login;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

}
