/*
 * Checks when the banner view loads its HTML page and how it reports readiness. The banner loads
 * the locally cached copy of the configured html_url, enables WebView file access, and polls the
 * page with check() until the page answers "ready". If the SDK is not yet initialized, loading
 * waits for initSdk. If the presenter's config is missing, the banner reports failure and loads
 * nothing. The ready and failed callbacks append to a shared StringBuilder so each test can assert
 * the exact order of calls.
 */
package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import app.assets.AssetCache;
import config.ConfigStore;
import core.AppIdentity;
import support.SdkTestSupport;

/**
 * Registers DeviceWebView as the shadow of WebView, so every WebView created in these tests starts
 * with file access turned off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DorlebexBannerPresenterTest.DeviceWebView.class)
public class DorlebexBannerPresenterTest {

    /** A WebView whose file access is off until allowed, as on a device for apps that target SDK 30 and above. */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        /**
         * Holding one settings object means getSettings returns the same instance on every call,
         * so a flag the banner sets stays visible to the test.
         */
        private final WebSettings settings = new RoboWebSettings();

        public DeviceWebView() {
            // Because file access starts off, the later getAllowFileAccess check passes only if
            // the banner turns it on itself.
            settings.setAllowFileAccess(false);
        }

        @Implementation
        protected WebSettings getSettings() {
            return settings;
        }
    }

    private ActivityController<Activity> controller;
    private Activity host;
    /**
     * Each callback appends one word and a space, so "ready " means exactly one onReady and no
     * onFailed.
     */
    private final StringBuilder heard = new StringBuilder();
    private final DorlebexBannerPresenter.ReadyCallback callback = new DorlebexBannerPresenter.ReadyCallback() {
        public void onReady() { heard.append("ready "); }
        public void onFailed() { heard.append("failed "); }
    };

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        host = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Exposes the shadow of the banner's htmlView so tests can read the last loaded URL and the
     * last evaluated script.
     */
    private static ShadowWebView web(DorlebexBannerView view) {
        return shadowOf(view.htmlView);
    }

    /**
     * Builds the expected URL: html_url is read from the presenter's config, mapped to its
     * AssetCache file, and turned into a file: URI.
     */
    private String cachedPage() throws Exception {
        String url = ConfigStore.getInstance().getConfig("DorlebexBannerPresenter").getString("html_url");
        return Uri.fromFile(AssetCache.getCachedFile(host, url)).toString();
    }

    @Test
    public void bannerLoadsTheCachedPageAndIsReadyWhenThePageAnswersCheck() throws Exception {
        assertTrue(SdkTestSupport.initSdk(host));
        DorlebexBannerView banner = new DorlebexBannerView(host, callback);
        host.setContentView(banner);
        // The banner must load the cached file, not html_url itself.
        assertEquals(cachedPage(), web(banner).getLastLoadedUrl());
        assertTrue(banner.htmlView.getSettings().getAllowFileAccess());

        // The page is polled every 2 s; the first poll goes unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("check()", web(banner).getLastEvaluatedJavascript());
        // An empty answer does not count as ready, so after another 2 s poll nothing has been
        // heard yet.
        web(banner).getLastEvaluatedJavascriptCallback().onReceiveValue("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", heard.toString());
        // evaluateJavascript returns results JSON-encoded, so a page returning the string ready
        // arrives as a quoted "ready".
        web(banner).getLastEvaluatedJavascriptCallback().onReceiveValue("\"ready\"");
        assertEquals("ready ", heard.toString());
    }

    @Test
    public void bannerMadeBeforeInitWaitsForInitSdkThenLoads() throws Exception {
        // Another test may have left the SDK initialized: destroying the initializing activity clears that.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(SdkTestSupport.initSdk(first.get()));
        first.destroy();
        assertFalse(AppIdentity.isInitialized());

        DorlebexBannerView banner = new DorlebexBannerView(host, callback);
        host.setContentView(banner);
        // Before init, the banner has loaded nothing.
        assertNull(web(banner).getLastLoadedUrl());

        assertTrue(SdkTestSupport.initSdk(host));
        // Initializing afterwards makes the banner that already exists load the cached page.
        assertEquals(cachedPage(), web(banner).getLastLoadedUrl());
    }

    @Test
    public void missingBannerConfigFailsWithoutLoading() throws Exception {
        assertTrue(SdkTestSupport.initSdk(host));
        JSONObject config = ConfigStore.getInstance().getConfig("DorlebexBannerPresenter");
        // ConfigStore is a shared singleton, so the removed entry is put back in finally to keep
        // other tests unaffected.
        ConfigStore.getInstance().putConfig("DorlebexBannerPresenter", null);
        try {
            DorlebexBannerView banner = new DorlebexBannerView(host, callback);
            assertNull(web(banner).getLastLoadedUrl());
            // Failure is reported while the constructor runs, with no page load attempted.
            assertEquals("failed ", heard.toString());
        } finally {
            ConfigStore.getInstance().putConfig("DorlebexBannerPresenter", config);
        }
    }
}
