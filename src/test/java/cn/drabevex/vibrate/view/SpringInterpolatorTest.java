/*
 * Checks SpringInterpolator's curve: it starts at 0, its maximum over 100 even steps goes above
 * 1.1 (an overshoot), and it ends within 0.01 of 1.
 */
package cn.drabevex.vibrate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpringInterpolatorTest {

    @Test
    public void startsAtZeroOvershootsAndSettlesNearOne() {
        SpringInterpolator spring = new SpringInterpolator();
        assertEquals(0f, spring.getInterpolation(0f), 1e-6f);
        float peak = 0f;
        for (int i = 1; i <= 100; i++) {
            peak = Math.max(peak, spring.getInterpolation(i / 100f));
        }
        assertTrue(peak > 1.1f);
        assertEquals(1f, spring.getInterpolation(1f), 0.01f);
    }
}
