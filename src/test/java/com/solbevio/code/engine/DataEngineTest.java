/*
 * Checks DataEngine's storage paths against the Robolectric database: weighings and their per-day
 * averages, role storage, lookup, update, matching by weight and deletion, and default weighing
 * reminders per account. The helpers weigh and role write straight through the engine, while some
 * tests read back through RoleDataDayDBUtil and RemindWeightDBUtil directly, which shows how row
 * ids and account scoping behave beneath the engine.
 */
package com.solbevio.code.engine;

import com.solbevio.code.db.RemindWeightDBUtil;
import com.solbevio.code.db.RoleDataDayDBUtil;
import com.solbevio.mode.AccountInfo;
import com.solbevio.mode.RemindeWeightTimeInfo;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataEngineTest {
    /**
     * Fetched per test instance from the Robolectric application.
     */
    private final DataEngine engine = DataEngine.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Stores one weighing with only role, weight and time set; the time is "yyyy-MM-dd HH:mm:ss",
     * and the day queries key on its date part.
     */
    private void weigh(int roleId, float weight, String time) {
        RoleDataInfo data = new RoleDataInfo();
        data.setRole_id(roleId);
        data.setWeight(weight);
        data.setWeight_time(time);
        engine.storeRoleData(data);
    }

    private RoleInfo role(int id, String name, int height) {
        RoleInfo role = new RoleInfo();
        role.setId(id);
        role.setNickname(name);
        role.setSex("女");
        role.setHeight(height);
        role.setBirthday("1990-01-02");
        role.setWeight_goal(55.5f);
        engine.storeRole(role);
        return role;
    }

    @Test
    public void weighingIsStoredAndAveragedPerDay() {
        weigh(501, 60f, "2024-03-05 08:00:00");
        assertEquals(1, engine.findRoleDataByTime(501, "2024-03-05").size());
        List<RoleDataInfo> days = engine.findRoleDataDay(501);
        assertEquals(1, days.size());
        // The day row's time holds the date alone, with the hour dropped.
        assertEquals("2024-03-05", days.get(0).getWeight_time());
        assertEquals(60f, days.get(0).getWeight(), 0.001f);

        // A second weighing the same day adds a raw row but still yields one day row, whose weight
        // is the mean: (60 + 62) / 2 = 61.
        weigh(501, 62f, "2024-03-05 20:00:00");
        assertEquals(2, engine.findRoleDataByTime(501, "2024-03-05").size());
        days = engine.findRoleDataDay(501);
        assertEquals(1, days.size());
        assertEquals(61f, days.get(0).getWeight(), 0.001f);
    }

    @Test
    public void rolesAreStoredFoundMatchedAndDeleted() {
        // loginOut first, so the role lists below see only the roles made here.
        engine.loginOut();
        RoleInfo main = role(601, "Ann", 165);
        RoleInfo member = role(602, "Bob", 180);
        assertEquals("Ann", engine.findRole(601).getNickname());
        assertEquals(55.5f, engine.findRole(601).getWeight_goal(), 0.001f);
        assertNull(engine.findRole(603));
        // findRoleALL starts with the first stored role 601, while findRoles returns only 602, so
        // the first role is left out of findRoles.
        assertEquals(601, engine.findRoleALL().get(0).getId());
        assertEquals(602, engine.findRoles().get(0).getId());
        assertEquals(1, engine.findRoles().size());

        member.setHeight(170);
        engine.updateRole(member);
        assertEquals(170, engine.findRole(602).getHeight());

        weigh(601, 70.5f, "2024-03-05 08:00:00");
        weigh(602, 80f, "2024-03-05 09:00:00");
        // Only 601, last weighed 70.5, comes back for 71; 602 at 80 does not.
        assertEquals(Arrays.asList(601), ids(engine.matchRole(71f)));
        // With a candidate list, 79 picks 602 (1 kg from 80), while 75 returns 0 for no match,
        // being 4.5 from 601 and 5 from 602.
        assertEquals(602, engine.matchRole(79f, new ArrayList<>(Arrays.asList(601, 602))));
        assertEquals(0, engine.matchRole(75f, new ArrayList<>(Arrays.asList(601, 602))));

        // Deleting a role also removes its day rows, and the role count drops from 2 to 1.
        engine.clearRoleAndRoleData(member);
        assertNull(engine.findRole(602));
        assertTrue(engine.findRoleDataDay(602).isEmpty());
        assertEquals(1, engine.findRoleALL().size());

        // clearTables empties the roles as well, including the first one.
        engine.clearTables();
        assertTrue(engine.findRoleALL().isEmpty());
        assertNull(engine.findRole(main.getId()));
    }

    @Test
    public void defaultRemindersBelongToTheAccount() {
        // Passing null makes the engine store the account's default set: three rows, the first at
        // 08:00 and the third at 18:00.
        engine.storeRemindWeightTime(null, 7);
        ArrayList<RemindeWeightTimeInfo> reminds = RemindWeightDBUtil.getInstance(RuntimeEnvironment.getApplication())
                .findWeightRemindAllByAccountId(7);
        assertEquals(3, reminds.size());
        assertEquals("08:00", reminds.get(0).getRemind_time());
        assertEquals("18:00", reminds.get(2).getRemind_time());
    }

    // a day row is found by its own id; reminders share ids across accounts, so a change or a lookup keeps to one account
    @Test
    public void rowsAreFoundAndChangedByTheirOwnKeys() {
        RoleDataInfo day = new RoleDataInfo();
        day.setId(9001);
        day.setRole_id(501);
        day.setWeight_time("2024-03-05");
        RoleDataDayDBUtil days = RoleDataDayDBUtil.getInstance(RuntimeEnvironment.getApplication());
        // The day row is created with an explicit id 9001 and read back by that id, not by role or
        // date.
        days.createRoleDataDay(day);
        assertEquals(501, days.findRoleDataDayById(9001).getRole_id());

        RemindWeightDBUtil reminds = RemindWeightDBUtil.getInstance(RuntimeEnvironment.getApplication());
        // Both accounts get the default set; changing account 8's first row must leave account 7's
        // first row at 08:00.
        engine.storeRemindWeightTime(null, 7);
        engine.storeRemindWeightTime(null, 8);
        RemindeWeightTimeInfo changed = reminds.findWeightRemindAllByAccountId(8).get(0);
        changed.setRemind_time("09:15");
        reminds.modifyWeightRemind(changed);
        assertEquals("08:00", reminds.findWeightRemindAllByAccountId(7).get(0).getRemind_time());
        AccountInfo account = new AccountInfo();
        account.setId(8);
        // Account 8 is made current before the id lookup, which must then return the changed 09:15
        // row.
        engine.setAccount(account);
        assertEquals("09:15", reminds.findWeightRemindById(changed.getId()).getRemind_time());
    }

    private static List<Integer> ids(List<RoleInfo> roles) {
        List<Integer> ids = new ArrayList<>();
        for (RoleInfo role : roles) {
            ids.add(role.getId());
        }
        return ids;
    }
}
