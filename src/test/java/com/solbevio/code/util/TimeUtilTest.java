/*
 * Checks TimeUtil's date helpers with plain JUnit and no Android runtime: formatting and
 * converting between "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss", timestamps, date parts, month
 * lengths, week and month ranges, the week index within a quarter, and age from a birthday.
 */
package com.solbevio.code.util;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TimeUtilTest {

    @Test
    public void parsesAndFormatsDateAndDateTime() {
        assertEquals("03/05 14:07", TimeUtil.formatTime("2024-03-05 14:07:09", "MM/dd HH:mm"));
        assertEquals("03/05", TimeUtil.formatTime("2024-03-05", "MM/dd"));
        assertEquals("2024-03-05", TimeUtil.dateFormatChange("2024-03-05 14:07:09", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        assertEquals("14:07", TimeUtil.dateFormatChange("2024-03-05 14:07:09", "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        assertEquals("2024-03-05 00:00:00", TimeUtil.dateFormatChange("2024-03-05", "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"));
        // A date alone parses as midnight, so the difference is 14:07:09 in milliseconds: 50829 s
        // × 1000.
        assertEquals((14 * 3600 + 7 * 60 + 9) * 1000L,
                TimeUtil.getTimestamp("2024-03-05 14:07:09") - TimeUtil.getTimestamp("2024-03-05"));

        // Returns day, zero-based month, year: May comes back as 4, and a one-digit day is
        // accepted.
        assertArrayEquals(new int[]{5, 4, 1989}, TimeUtil.getDate("1989-05-5"));
        assertEquals(29, TimeUtil.getDaysWithDate("2024-02-01"));
        // A Wednesday maps to the Sunday before and the Saturday after it.
        assertArrayEquals(new String[]{"2024-03-03", "2024-03-09"}, TimeUtil.getWeekDateRange("2024-03-06 10:00:00"));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);// 周一为一周之首的地区，仍取周日至周六
        // The default locale is restored in finally, so a failed assertion does not leave FRANCE
        // set for other tests.
        try {
            assertArrayEquals(new String[]{"2024-03-03", "2024-03-09"}, TimeUtil.getWeekDateRange("2024-03-06 10:00:00"));
        } finally {
            Locale.setDefault(locale);
        }
        assertArrayEquals(new String[]{"2024-02-01", "2024-02-29"}, TimeUtil.getMonthDateRange("2024-02-10"));
        // The index counts from 0 at the start of the quarter, and a full date-time string is
        // accepted as well as a date.
        assertEquals(6, TimeUtil.getQuarterWeekIndex("2024-05-15"));
        assertEquals(0, TimeUtil.getQuarterWeekIndex("2024-04-07 23:00:00"));

        // 生日当天满岁，前一天未满；日可不补零
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -30);
        // The day is written unpadded to exercise that form; moving the birthday one day later
        // leaves the person a day short of 30.
        String birthday = String.format(Locale.US, "%d-%02d-%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(30, TimeUtil.getAgeThroughBirthday(birthday));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, TimeUtil.getAgeThroughBirthday(String.format(Locale.US, "%tF", c)));
    }
}
