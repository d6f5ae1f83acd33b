/*
 * Has no fields; getType only returns this class as a reflect Type.
 */
package com.solbevio.mode.json;

import java.lang.reflect.Type;

public class JsonRoleDataIdInfo {

    public static Type getType() {
        return JsonRoleDataIdInfo.class;
    }

}
