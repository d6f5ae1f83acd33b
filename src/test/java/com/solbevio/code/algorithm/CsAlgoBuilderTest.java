/*
 * Builds CsAlgoBuilder results for a man and a woman and checks exact figures, then checks extreme
 * bodies against the clamped ends of each measure, and finally checks that an age under 18 gives
 * no visceral fat value.
 */
package com.solbevio.code.algorithm;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CsAlgoBuilderTest {

    private static void assertInBounds(CsAlgoBuilder b) {
        // These are the ranges each output is held to, and visceral fat must also be a whole
        // multiple of 0.5.
        assertTrue(b.getBFR() >= 5 && b.getBFR() <= 45);
        assertTrue(b.getTFR() >= 20 && b.getTFR() <= 85);
        assertTrue(b.getSLM() >= 20 && b.getSLM() <= 70);
        assertTrue(b.getMSW() >= 1 && b.getMSW() <= 4);
        assertTrue(b.getVFR() >= 1 && b.getVFR() <= 59 && b.getVFR() % 0.5f == 0);
        assertTrue(b.getBodyAge() >= 18 && b.getBodyAge() <= 80);
    }

    @Test
    public void manAndWoman() {
        // The arguments are height 175 and weight 70, a sex byte of 1 for a man (0 is used for the
        // woman), age 30, and a fifth value.
        CsAlgoBuilder man = new CsAlgoBuilder(175, 70, (byte) 1, 30, 500);
        assertInBounds(man);
        assertEquals(19.36f, man.getBFR(), 0.001f);
        assertEquals(7f, man.getVFR(), 0);
        assertEquals(1597.8f, man.getBMR(), 0.01f);

        CsAlgoBuilder woman = new CsAlgoBuilder(160, 55, (byte) 0, 28, 600);
        assertInBounds(woman);
        assertEquals(28.21f, woman.getBFR(), 0.001f);
        assertEquals(49.91f, woman.getTFR(), 0.001f);
        assertEquals(1201.3f, woman.getBMR(), 0.01f);
    }

    @Test
    public void clampsAndMinors() {
        // A short, heavy, older body should hit the top of body fat, muscle and body age and the
        // bottom of body water; the tall, light, young body below should hit the opposite ends.
        CsAlgoBuilder heavy = new CsAlgoBuilder(150, 120, (byte) 0, 70, 900);
        assertEquals(45f, heavy.getBFR(), 0);
        assertEquals(20f, heavy.getTFR(), 0);
        assertEquals(4f, heavy.getMSW(), 0);
        assertEquals(80, heavy.getBodyAge());

        CsAlgoBuilder light = new CsAlgoBuilder(190, 45, (byte) 1, 20, 200);
        assertEquals(5f, light.getBFR(), 0);
        assertEquals(85f, light.getTFR(), 0);
        assertEquals(1f, light.getMSW(), 0);
        assertEquals(1f, light.getVFR(), 0);
        assertEquals(18, light.getBodyAge());

        // no visceral fat figure under 18
        assertEquals(0f, new CsAlgoBuilder(170, 60, (byte) 1, 15, 500).getVFR(), 0);
    }
}
