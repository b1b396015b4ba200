/*
 * Checks that PriorityMapping converts every Priority to an int and back, maps HIGHEST to 2, and
 * rejects the value 3.
 */
package app.priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.transport.Priority;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {

    @Test
    public void mapsEachPriorityBackAndRefusesUnknownValue() {
        for (Priority priority : Priority.values()) {
            assertEquals(priority, PriorityMapping.fromValue(PriorityMapping.toValue(priority)));
        }
        assertEquals(2, PriorityMapping.toValue(Priority.HIGHEST));
        assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(3));
    }
}
