/*
 * Checks the typed readers in SettingsAccess against system properties: defaults, clamping to
 * bounds, strict boolean parsing, and per-index keys that fall back to the base key.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

public class SettingsAccessTest {

    @After
    public void clear() {
        // Clears the properties set by the tests so they do not leak into other tests in the same
        // JVM.
        System.clearProperty("sdk.test.count");
        System.clearProperty("sdk.test.flag");
    }

    @Test
    public void typedValuesUseDefaultsAndBounds() {
        System.setProperty("sdk.test.count", "50");
        // 50 is above the maximum of 10, so it is clamped to 10; a missing key gives the default
        // 5.
        assertEquals(10, SettingsAccess.getIntValue("sdk.test.count", 5, 0, 10));
        assertEquals(5, SettingsAccess.getIntValue("sdk.test.absent", 5, 0, 10));
        System.setProperty("sdk.test.count", "many");
        // "many" is not a number, so the long reader returns its default 7 while the string reader
        // still returns the raw text.
        assertEquals(7L, SettingsAccess.getLongValue("sdk.test.count", 7, 0, 100));
        assertEquals("many", SettingsAccess.getStringValue("sdk.test.count"));
        assertEquals("none", SettingsAccess.getStringOrDefault("sdk.test.absent", "none"));

        System.setProperty("sdk.test.flag", "TRUE");
        // "TRUE" parses as true regardless of case; "yes" is not accepted and gives false.
        assertTrue(SettingsAccess.getBooleanValue("sdk.test.flag", false));
        System.setProperty("sdk.test.flag", "yes");
        assertFalse(SettingsAccess.getBooleanValue("sdk.test.flag", false));
        assertTrue(SettingsAccess.getLimit() >= 1);
    }

    @Test
    public void perIndexValueFallsBackToKey() {
        Map<String, String> holder = Map.of("slots.2", "3", "slots", "1");
        // Index 2 finds "slots.2" = 3; index 1 has no "slots.1" and falls back to "slots" = 1;
        // "other" matches neither and gives the default 4.
        assertEquals(3, SettingsAccess.getIntValueFor("slots", 0, 0, 9, 2, holder));
        assertEquals(1L, SettingsAccess.getLongValueFor("slots", 0, 0, 9, 1, holder));
        assertEquals(4, SettingsAccess.getIntValueFor("other", 4, 0, 9, 1, holder));
    }
}
