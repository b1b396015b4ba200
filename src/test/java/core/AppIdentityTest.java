/*
 * Checks SDK start-up under Robolectric. A full initialization must fire INIT_SDK, store the style
 * and widget configs, cache the banner page and turn the parental lock on. A server reply with
 * success false must end in INIT_SDK_FAIL_NO_SERVER_RESULT, and malformed ids must throw. Each
 * test builds its own activity, because the initialized flag follows that activity's life, as the
 * first test shows.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.ads.ContentState;
import app.assets.AssetCache;
import config.ConfigStore;
import server.StandInAdServer;
import solletix.SolleTixDialog;
import support.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppIdentityTest {

    @Test
    public void initializeAgainstServerStoresConfigCachesBannerAndTellsListener() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        List<ContentState.SdkEvent> heard = new ArrayList<>();
        // Only the event types are collected, so the check below asks whether INIT_SDK was among
        // them and doesn't depend on the order of events.
        AppIdentity.registerListener(event -> heard.add(event.getType()));

        assertTrue(SdkTestSupport.initSdk(activity));

        assertTrue(heard.contains(ContentState.SdkEvent.INIT_SDK));
        // The style id arrives as the number 3 in the style config and as the string "3" inside
        // the interstitial config, so both stores are checked.
        assertEquals(3, ConfigStore.getInstance().getStyleConfig().getStyleId());
        assertEquals("3", ConfigStore.getInstance().getConfig(InterstitialKeys.CONFIG_KEY).getString("style_id"));
        JSONObject banner = ConfigStore.getInstance().getConfig("DorlebexBannerPresenter");
        // The banner config's html_url must already be in the asset cache; that is what lets the
        // banner view load the page from a local file.
        assertNotNull(AssetCache.getCachedFile(activity, banner.getString("html_url")));
        // The global style turns the parental lock on by default.
        assertTrue(SolleTixDialog.isLockEnabled(activity));

        // Destroying the initializing activity clears the flag.
        controller.destroy();
        assertFalse(AppIdentity.isInitialized());
    }

    @Test
    public void replyWithSuccessFalseLeavesSdkUninitialized() throws Exception {
        // The server is started directly here instead of through initSdk, so the test can pass its
        // own app id.
        StandInAdServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The watcher goes on the bus before initialize is called, so an event posted early isn't
        // missed.
        SdkTestSupport.InitWatcher watcher = new SdkTestSupport.InitWatcher();
        EventBus.getDefault().register(watcher);

        AppIdentity.initialize(activity, "999", StandInAdServer.TOKEN);

        // Polls, with a limit of 10000, until the watcher records the failure outcome rather than
        // INIT_SDK.
        assertTrue(SdkTestSupport.idleUntil(() -> watcher.outcome == ContentState.SdkEvent.INIT_SDK_FAIL_NO_SERVER_RESULT, 10000));
        EventBus.getDefault().unregister(watcher);
        assertFalse(AppIdentity.isInitialized());
    }

    @Test
    public void badIdsAreRejected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A non-numeric app id and a token of 49 characters must each throw on the calling thread,
        // since assertThrows only sees exceptions thrown there.
        assertThrows(RuntimeException.class, () -> AppIdentity.initialize(activity, "abc", "token"));
        assertThrows(RuntimeException.class, () -> AppIdentity.initialize(activity, "1234", "x".repeat(49)));
    }
}
