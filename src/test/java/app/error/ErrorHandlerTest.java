/*
 * Checks that the DEBUG and RELEASE error handlers log only while their log tags are loggable.
 * DEBUG writes to "ParsingErrorLogger" once "DebugLog" is enabled at DEBUG level. RELEASE writes
 * to "ReleaseLog" by default and stops once that tag is raised to ASSERT.
 */
package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    @Test
    public void debugHandlerLogsOnlyWhileDebugLogIsEnabled() {
        Exception error = new IllegalArgumentException("bad tag");
        ErrorHandler.DEBUG.report(error);
        // With "DebugLog" not yet enabled, reporting writes nothing.
        assertEquals(0, ShadowLog.getLogsForTag("ParsingErrorLogger").size());

        ShadowLog.setLoggable("DebugLog", Log.DEBUG);
        ErrorHandler.DEBUG.reportWithMessage(error, "while parsing");
        // The logged entry carries the original exception object, not a copy of it.
        assertSame(error, ShadowLog.getLogsForTag("ParsingErrorLogger").get(0).throwable);
    }

    @Test
    public void releaseHandlerLogsOnlyWhileReleaseLogIsEnabled() {
        Exception error = new IllegalStateException("no fill");
        ErrorHandler.RELEASE.report(error);
        assertEquals("no fill", ShadowLog.getLogsForTag("ReleaseLog").get(0).msg);

        ShadowLog.setLoggable("ReleaseLog", Log.ASSERT);
        ErrorHandler.RELEASE.report(error);
        // Still one entry: the second report was suppressed.
        assertEquals(1, ShadowLog.getLogsForTag("ReleaseLog").size());
    }
}
