/*
 * Checks that the metrica event and exception reporters hand their data on, seen through the log
 * that ShadowLog captures. It also checks that a failure while handing it on never reaches the
 * caller.
 */
package metrica.reporting;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.yandex.metrica.rtm.client.ExceptionProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ReportersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventBundleReachesServiceAndItsFailureIsSwallowed() {
        Bundle event = new Bundle();
        event.putString("event", "impression");
        // Runnable::run as the executor runs the report on this thread, so the log line exists
        // when the assertion reads it.
        new EventReporterImpl(new CrashStorage(), context, Runnable::run, new DefaultValuesConfig()).reportData(event);
        assertTrue(ShadowLog.getLogsForTag("EventToReporterProxy").get(0).msg.contains("impression"));

        // A shut-down executor rejects the task, and the test passes only if reportData doesn't
        // throw.
        ExecutorService stopped = Executors.newSingleThreadExecutor();
        stopped.shutdown();
        new EventReporterImpl(new CrashStorage(), context, stopped, new DefaultValuesConfig()).reportData(event);
    }

    @Test
    public void exceptionReachesServiceAndItsFailureIsSwallowed() throws Throwable {
        Exception crash = new IllegalStateException("boom");
        new ExceptionReporterImpl(new CrashStorage(), context).reportException("crash", crash);
        // assertSame rather than equality: the very same exception object must reach the log.
        assertSame(crash, ShadowLog.getLogsForTag("ExceptionProcessor").get(0).throwable);

        // This processor throws from onException, and reportException must swallow that.
        new ExceptionReporterImpl(new ExceptionProcessor(context, null) {
            @Override
            public void onException(String message, Throwable throwable) {
                throw new IllegalStateException("service gone");
            }
        }).reportException("crash", crash);
    }
}
