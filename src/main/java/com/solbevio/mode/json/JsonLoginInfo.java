/*
 * Groups a login reply: one account plus lists of roles and reminder settings. getType returns the
 * class as a reflect Type. Both lists and the account start as null until set, so callers should
 * handle an account with no roles or no reminders.
 */
package com.solbevio.mode.json;

import com.solbevio.mode.AccountInfo;
import com.solbevio.mode.RemindeWeightTimeInfo;
import com.solbevio.mode.RoleInfo;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonLoginInfo {

    private AccountInfo account;
    private ArrayList<RoleInfo> role;
    private ArrayList<RemindeWeightTimeInfo> remind;

    public static Type getType() {
        return JsonLoginInfo.class;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public ArrayList<RoleInfo> getRole() {
        return role;
    }

    public void setRole(ArrayList<RoleInfo> role) {
        this.role = role;
    }

    public ArrayList<RemindeWeightTimeInfo> getRemind() {
        return remind;
    }

    public void setRemind(ArrayList<RemindeWeightTimeInfo> remind) {
        this.remind = remind;
    }

}
