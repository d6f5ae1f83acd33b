/*
 * Callback receiving the changed list of week entries as plain strings.
 */
package com.solbevio.code.listener;

import java.util.List;

public interface WeekSelectChangeListener {

    public void onChanged(List<String> weekList);

}
