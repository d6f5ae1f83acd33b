/*
 * Reads the body standards table through InfoHelpEntityUtil and checks sample cells from the fat
 * and metabolism tables, the total of 12 entities, and the water rows built from two bounds.
 */
package com.solbevio.btcontrol.helper;

import com.solbevio.mode.InfoHelpEntity;
import com.solbevio.mode.InfoStand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoHelpEntityUtilTest {

    // the app copies assets/stand.db on start; the Info tab reads its rows for women and men
    @Test
    public void standTableGivesRowsForWomenAndMen() {
        InfoHelpEntityUtil util = new InfoHelpEntityUtil(RuntimeEnvironment.getApplication());
        List<InfoHelpEntity> fat = util.getFatEntity();
        // Cells 5 to 9 form one data row after the header cells: an age band followed by four fat
        // ranges.
        assertEquals(Arrays.asList("20~39", "<21.0%", "21.0~33.0%", "33.0~39.0%", ">39.0%"), fat.get(0).getRecylerData().subList(5, 10));
        assertEquals(Arrays.asList("20~39", "<8.0%"), fat.get(1).getRecylerData().subList(5, 7));
        assertEquals(Arrays.asList("18~29", "1110.0 kcal/d"), util.getMetabolismEntity().get(0).getRecylerData().subList(16, 18));
        List<InfoHelpEntity> all = util.getAllHelpEntity();
        assertEquals(12, all.size());
        for (InfoHelpEntity entity : all) {
            // Each entity holds more cells than rows, so every row has at least one cell beyond
            // its label.
            assertTrue(entity.getRecylerData().size() > entity.getRowCount());
        }
        InfoStand water = new InfoStand();
        water.setValue1(45);
        water.setValue2(60);
        List<String> waterRows = util.getWaterRecylerData(Arrays.asList(water));
        // Bounds of 45 and 60 give three ranges, each printed with one decimal place and a percent
        // sign.
        assertEquals(Arrays.asList("<45.0%", "45.0~60.0%", ">60.0%"), waterRows.subList(waterRows.size() - 3, waterRows.size()));
    }
}
