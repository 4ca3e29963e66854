/*
 * Checks PhoneUtils number rules and TimeUtils wording and duration formats, using fixed numbers
 * and times measured back from now.
 */
package com.valvaza.news.mctutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules that the login checks and the list times rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoreRulesTest {

    @Test
    public void phoneNumbers() {
        // With false, eight digits pass and seven fail; with true, the eleven-digit number passes
        // and the eight-digit one fails.
        assertTrue(PhoneUtils.isValidPhone("12345678", false));
        assertFalse(PhoneUtils.isValidPhone("1234567", false));
        assertTrue(PhoneUtils.isValidPhone("13812345678", true));
        assertFalse(PhoneUtils.isValidPhone("12345678", true));
        // A number starting 855 is flagged as an area error, and one starting 0 is not.
        assertTrue(PhoneUtils.isLoginAreaError("85512345678"));
        assertFalse(PhoneUtils.isLoginAreaError("012345678"));
    }

    @Test
    public void ageOfATime() {
        long now = System.currentTimeMillis();
        assertEquals("Just now", TimeUtils.formatTimestamp(now - 10_000));
        assertEquals("5 minutes ago", TimeUtils.formatTimestamp(now - 5 * 60_000 - 1000));
        // This time is given in seconds rather than milliseconds and still reads "1 hour ago", so
        // formatTimestamp takes both units.
        assertEquals("1 hour ago", TimeUtils.formatTimestamp((now - 3_600_000 - 1000) / 1000));
        // 65 s gives "01:05" with padded minutes; 3601 s adds an unpadded hour field, "1:00:01".
        assertEquals("01:05", TimeUtils.formatDuration(65_000));
        assertEquals("1:00:01", TimeUtils.formatDuration(3_601_000));
    }
}
