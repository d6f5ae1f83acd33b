/*
 * Carries a token, its expiry time, a device id and a user-agent string as private string fields
 * with getters and setters, each null until set. The expiry time is kept as text and never parsed
 * here, so any check against the current time has to be done by the caller.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class HeadInfo implements Serializable {

    private String token;
    private String token_expirytime;
    private String device_id;
    private String user_agent;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken_expirytime() {
        return token_expirytime;
    }

    public void setToken_expirytime(String token_expirytime) {
        this.token_expirytime = token_expirytime;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

}
