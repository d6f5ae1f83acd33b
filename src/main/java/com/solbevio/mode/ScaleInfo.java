/*
 * Describes one scale bound to an account: ids, product and type numbers, a version, a name, a
 * last-use time, a protocol-type string and a MAC string, each with a getter and setter. It
 * implements Serializable.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class ScaleInfo implements Serializable {

    private int id;
    private int account_id;
    private int type_id;
    private int product_id;
    private int version;
    private String name;
    private String last_time;
    /**
     * The protocol type is text that is only stored here; this class does not check it against any
     * fixed set of values.
     */
    private String procotalType;
    /**
     * mac starts as "0" rather than null, so getMac returns a non-null string on a new object
     * unless setMac(null) is called. Callers that test for "no MAC" have to compare with "0".
     */
    private String mac = "0";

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

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getProcotalType() {
        return procotalType;
    }

    public void setProcotalType(String procotalType) {
        this.procotalType = procotalType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

}
