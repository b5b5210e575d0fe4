/*
 * Checks StringUtil's bounded random integers, its one-decimal formatting and its
 * hours:minutes:seconds formatting. In the seconds format, 90061 s is 25 h, 1 min and 1 s, and
 * hours do not wrap. Null and negative input both give zero time. Bounds may be given in either
 * order, and equal bounds return that value.
 */
package cn.drabevex.vibrate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void randomIntStaysInsideBoundsGivenInEitherOrder() {
        for (int i = 0; i < 200; i++) {
            int a = StringUtil.randomInt(5, 2);
            int b = StringUtil.randomInt(2, 5);
            assertTrue(a >= 2 && a <= 5);
            assertTrue(b >= 2 && b <= 5);
        }
        assertEquals(7, StringUtil.randomInt(7, 7));
    }

    @Test
    public void floatFormatRoundsToOneDecimalHalfDown() {
        // 0.25 rounds down to 0.2, while 1.26, past the half, rounds up to 1.3.
        assertEquals("0.2", StringUtil.floatFormat(0.25f));
        assertEquals("1.3", StringUtil.floatFormat(1.26f));
        assertEquals("3.0", StringUtil.floatFormat(3f));
    }

    @Test
    public void second2TimeFormatsHoursMinutesSeconds() {
        assertEquals("00:00:00", StringUtil.second2Time(null, ":"));
        assertEquals("00:00:00", StringUtil.second2Time(-5L, ":"));
        assertEquals("00:01:05", StringUtil.second2Time(65L, ":"));
        assertEquals("25:01:01", StringUtil.second2Time(90061L, ":"));
    }
}
