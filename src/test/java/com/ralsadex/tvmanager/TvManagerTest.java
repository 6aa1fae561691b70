/*
 * Checks that switching the power backlight off and on also writes the LED boot property. The
 * property is read back both through the session client and, through reflection, directly from
 * PropertyApi.
 */
package com.ralsadex.tvmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsadex.tosapi.utility.PropertyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class TvManagerTest {
    private static final String LED = "sita.bootup.led.work.without.store";

    @Test
    public void turnsTheBacklightOffAndOnWithTheLed() {
        TvManager tv = TvManager.getInstance(RuntimeEnvironment.getApplication());
        tv.setPowerBacklight(false);
        // With the backlight off, the client's getProperty against "breathing" must answer true.
        assertTrue(TvSession.getInstance().getClient().getProperty(LED, "breathing"));
        assertFalse(tv.getPowerBacklight());
        assertEquals("breathing", led());

        tv.setPowerBacklight(true);
        // Same call as above, but its result is not asserted this time.
        TvSession.getInstance().getClient().getProperty(LED, "off");
        assertTrue(tv.getPowerBacklight());
        assertEquals("off", led());
    }

    /**
     * Reads the LED property straight from PropertyApi by reflection, without going through
     * TvManager.
     */
    private static String led() {
        return ReflectionHelpers.callInstanceMethod(PropertyApi.getInstance(), "get_native",
                ClassParameter.from(String.class, LED), ClassParameter.from(String.class, ""));
    }
}
