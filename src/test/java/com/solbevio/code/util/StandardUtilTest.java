/*
 * Checks StandardUtil's body metrics: BMI from height and weight, the standard weight range, cm to
 * feet and inches, weight shown in each unit preference, and the level bands for BMI, fat, muscle,
 * viscera and water at their edges, plus bone and metabolism references. The helpers build a 175
 * cm RoleInfo of a given sex and age and a RoleDataInfo with only the fields a level reads. show
 * writes the unit preference through PrefsUtil before formatting, so every call depends on that
 * shared preference.
 */
package com.solbevio.code.util;

import android.app.Application;
import android.content.Context;

import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandardUtilTest {

    private Context context;
    private StandardUtil util;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        util = StandardUtil.getInstance(context);
    }

    /**
     * The birthday falls on the first day of the year age years back, so the computed age equals
     * age throughout the current year.
     */
    private static RoleInfo role(String sex, int age) {
        RoleInfo role = new RoleInfo();
        role.setSex(sex);
        role.setBirthday((Calendar.getInstance().get(Calendar.YEAR) - age) + "-01-01");
        role.setHeight(175);
        return role;
    }

    private static RoleDataInfo data(float bmi, float fat, float viscera, float muscle, float water) {
        RoleDataInfo d = new RoleDataInfo();
        d.setBmi(bmi);
        d.setAxunge(fat);
        d.setViscera(viscera);
        d.setMuscle(muscle);
        d.setWater(water);
        return d;
    }

    /**
     * Formats kg in the current unit and appends that unit's string resource; scaleWeight and
     * property carry the scale's own reading, which some property values show in place of a
     * conversion.
     */
    private String show(int unit, float kg, String scaleWeight, int property) {
        PrefsUtil.getInstance(context).setIntWeightUnit(unit);
        return util.getWeightExchangeValue(kg, scaleWeight, (byte) property) + context.getString(util.getWeightExchangeUnit());
    }

    @Test
    public void bmiAndStandardWeight() {
        // 70 / 1.75² = 22.857, shown as 22.9; a zero height yields 0 instead of a division by
        // zero.
        assertEquals(22.9f, util.getBMI(175, 70.0), 0);
        assertEquals(0f, util.getBMI(0, 70.0), 0);
        // At 1.75 m, BMI 18.5 and 25 give 56.66 and 76.56 kg, rounded to 56.7 and 76.6; 175 cm is
        // 68.9 in, that is 5 ft 8.9 in, shown as 5 and 9.
        assertArrayEquals(new float[]{56.7f, 76.6f}, util.getWeightStandard(175), 0);
        assertArrayEquals(new int[]{5, 9}, util.ExchangeUnitCmToFeetAndInch(175));
    }

    @Test
    public void weightUnits() {
        assertEquals("65.7kg", show(PrefsUtil.METRIC, 65.7f, "", 1));
        // Property 5 keeps two decimals, 2.66, where property 1 shows one.
        assertEquals("2.66kg", show(PrefsUtil.METRIC, 2.66f, "", 5));
        assertEquals("144.8lb", show(PrefsUtil.INCH, 65.7f, "65.7", 1));
        // With property 17 the scale's own "144.9" is shown as is, whereas with property 1 the
        // 65.7 kg is converted to 144.8 and the "65.7" string is ignored.
        assertEquals("144.9lb", show(PrefsUtil.INCH, 65.7f, "144.9", 17));
        assertEquals(144.8f, util.getWeightExchangeValue(65.7f), 0);
        // One kg is two jin: 65.7 becomes 131.4.
        assertEquals("131.4jin", show(PrefsUtil.JIN, 65.7f, "", 0));
        // Stone is shown as stones:pounds; 65.7 kg is about 144.84 lb, which is 10 st (140 lb) and
        // 4.8 lb.
        assertEquals("10:4.8st", show(PrefsUtil.ST, 65.7f, "", 1));
        assertEquals("10:5.0st", show(PrefsUtil.ST, 65.7f, "10:5.0", 25));
        // A negative weight keeps its sign in front: -1 kg is about 2.2 lb, so the stone part is
        // 0.
        assertEquals("-0:2.2st", show(PrefsUtil.ST, -1f, "", 1));

        // 63.5 kg is exactly 140 lb, so 10 stones and 0.0 pounds.
        assertEquals("10:0.0", WeightUnitUtil.KG2ST(63.5f));
        assertEquals(65.7f, WeightUnitUtil.ST2KG("10:4.8"), 0.05f);
        assertEquals(65.7f, WeightUnitUtil.JIN2KG(131.4f), 0.001f);
        assertEquals(65.7f, WeightUnitUtil.LB2KG(144.84f), 0.01f);
        assertEquals(220.46f, util.getExchangeWeight(100, "KG", "LB"), 0.01f);
        assertEquals(100f, util.getExchangeWeight(220.46f, "LB", "KG"), 0.01f);
    }

    @Test
    public void levelsAtBandEdges() {
        RoleInfo man = role("男", 30), woman = role("女", 65);
        int[] bmi = new int[6];
        // BMI edges: below 18.5 is band 1, 18.5 up to just under 25 is 2, 25 starts 3, and 30 is
        // 4; 0 falls in band 1.
        float[] bmis = {0, 18.4f, 18.5f, 24.9f, 25, 30};
        for (int i = 0; i < bmis.length; i++) {
            bmi[i] = StandardUtil.getBmiLevel(data(bmis[i], 0, 0, 0, 0));
        }
        assertArrayEquals(new int[]{1, 1, 2, 2, 3, 4}, bmi);

        // For the 30-year-old man 8 is the lower edge of band 2 and 25 already lies in band 4; for
        // the 65-year-old woman 23.9 is still band 1.
        assertEquals(1, StandardUtil.getAxungeLevel(man, data(0, 7.9f, 0, 0, 0)));
        assertEquals(2, StandardUtil.getAxungeLevel(man, data(0, 8, 0, 0, 0)));
        assertEquals(4, StandardUtil.getAxungeLevel(man, data(0, 25, 0, 0, 0)));
        assertEquals(1, StandardUtil.getAxungeLevel(woman, data(0, 23.9f, 0, 0, 0)));
        assertEquals(3, StandardUtil.getAxungeLevel(woman, data(0, 36, 0, 0, 0)));
        assertEquals(1, StandardUtil.getMuscleLevel(man, data(0, 0, 0, 33.2f, 0)));
        assertEquals(4, StandardUtil.getMuscleLevel(man, data(0, 0, 0, 44.1f, 0)));
        // Viscera ignores sex: 10 starts band 2 and 15 lies in band 3.
        assertEquals(1, StandardUtil.getVisceraLevel(data(0, 0, 9.5f, 0, 0)));
        assertEquals(2, StandardUtil.getVisceraLevel(data(0, 0, 10, 0, 0)));
        assertEquals(3, StandardUtil.getVisceraLevel(data(0, 0, 15, 0, 0)));
        assertEquals(1, StandardUtil.getWaterLevel(woman, data(0, 0, 0, 0, 44.9f)));
        assertEquals(2, StandardUtil.getWaterLevel(man, data(0, 0, 0, 0, 55)));
        assertEquals(3, StandardUtil.getWaterLevel(woman, data(0, 0, 0, 0, 60)));

        // The man's five-point scale places the 56.7–76.6 standard range in the middle, with 30.6
        // below it and 91.9 and 122.5 above.
        assertArrayEquals(new float[]{30.6f, 56.7f, 76.6f, 91.9f, 122.5f}, StandardRangeUtilis.getWeightStandardRange(man), 0);
        RoleDataInfo w = data(0, 0, 0, 0, 0);
        w.setWeight(65);
        // At 65 kg the bone reference is 3.29 for the man and 2.40 for the woman; metabolism takes
        // only the role, 1530 against 1100.
        assertEquals(3.29f, StandardUtil.getBoneReference(man, w), 0);
        assertEquals(2.40f, StandardUtil.getBoneReference(woman, w), 0);
        assertEquals(1530f, StandardUtil.getMetabolismReference(man), 0);
        assertEquals(1100f, StandardUtil.getMetabolismReference(woman), 0);
    }
}
