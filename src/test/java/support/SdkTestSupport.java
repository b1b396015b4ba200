package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.function.BooleanSupplier;

import app.ads.ContentState;
import core.AppIdentity;
import server.StandInAdServer;

/**
 * Starts the stand-in ad server and initializes the SDK against it, as a publisher app does.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * Initializes the SDK with the publisher that the stand-in knows and waits for the outcome
     * that InitResultListener posts; answers whether it was INIT_SDK.
     */
    public static boolean initSdk(Activity activity) throws Exception {
        StandInAdServer.start();
        InitWatcher watcher = new InitWatcher();
        EventBus.getDefault().register(watcher);
        try {
            AppIdentity.initialize(activity, StandInAdServer.PUBLISHER_ID, StandInAdServer.TOKEN);
            idleUntil(() -> watcher.outcome != null, 20000);
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
        return watcher.outcome == ContentState.SdkEvent.INIT_SDK && AppIdentity.isInitialized();
    }

    /**
     * Runs the main looper's due work, with short sleeps for background threads, until the
     * condition holds or the time is up.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    public static class InitWatcher {
        public volatile ContentState.SdkEvent outcome;

        @Subscribe
        public void onEvent(ContentState state) {
            if (state.getType().name().startsWith("INIT_SDK")) {
                outcome = state.getType();
            }
        }
    }
}
