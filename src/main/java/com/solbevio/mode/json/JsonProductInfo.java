/*
 * Wraps a single company id; getType returns the class so a caller can deserialize into it by
 * type.
 */
package com.solbevio.mode.json;

import java.lang.reflect.Type;

public class JsonProductInfo {

    private int company_id;

    public static Type getType() {
        return JsonProductInfo.class;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

}
