package omsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Holds actions back for a while: an action posted during a hold runs on the main thread once the
 * hold ends; with no hold it runs at once.
 */
public class TimerGuard {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long releasedAt;

    public synchronized void holdFor(long ms) {
        releasedAt = Math.max(releasedAt, SystemClock.uptimeMillis() + ms);
    }

    public synchronized void postWhenReleased(Runnable action) {
        long wait = releasedAt - SystemClock.uptimeMillis();
        if (wait > 0) {
            handler.postDelayed(action, wait);
        } else {
            action.run();
        }
    }
}
