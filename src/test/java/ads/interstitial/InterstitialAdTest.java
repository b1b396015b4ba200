/*
 * Drives interstitial and rewarded ads end to end under Robolectric. The test plays the ad page
 * itself through the view's JavaScript interface and records every callback in order in a string.
 * Main-looper work is run by hand with idle and idleFor, so each check sees only what has been
 * posted so far. Ready, open, close, reward, fallback, backoff, no-offers and bus unregistration
 * are each covered by one test.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewFactory;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.interstitial.DorlebexAdActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import core.InterstitialKeys;
import core.InterstitialKeys.AdType;
import support.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    /**
     * This is the page url that the waterfall data in use is expected to load, with "?fallback"
     * appended for its second source.
     */
    private static final String PAGE = "https://cdn.adsdk.example/assets/interstitial.html";

    private ActivityController<Activity> controller;
    private Activity host;
    /**
     * Each callback appends its name and a space, so the exact string checks both the order and
     * the count of events, for example "ready opened closed ".
     */
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        // The SDK must initialise against this host before any ad is built.
        controller = Robolectric.buildActivity(Activity.class).setup();
        host = controller.get();
        assertTrue(SdkTestSupport.initSdk(host));
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Both kinds of listener are attached before showAd, so no early event is missed. Here showAd
     * starts the load; the ad only goes on screen through show, which calls release.
     */
    private InterstitialKeys loadAd(AdType type) {
        InterstitialKeys ad = new InterstitialKeys(host, type);
        ad.addListener(new AdCallbacks.AdEventCallback() {
            public void onOpened() { heard.append("opened "); }
            public void onReady() { heard.append("ready "); }
            public void onRewarded() { heard.append("rewarded "); }
            public void onError() { heard.append("error "); }
            public void onClosed() { heard.append("closed "); }
        });
        ad.addEventListener(new AdCallbacks.LoadCallback() {
            public void onFailure() { heard.append("failure "); }
            public void onNoOffers() { heard.append("noOffers "); }
        });
        ad.showAd();
        return ad;
    }

    /** Waits until the ad view has loaded the url, then answers as that page does. */
    private HtmlViewWrapper.JsInterface page(AdType type, String url) throws Exception {
        // The view's context must be this test's host and its last url the expected one, so a view
        // left from an earlier test or source does not satisfy the wait.
        assertTrue(SdkTestSupport.idleUntil(() -> HtmlViewFactory.get(type) != null
                && HtmlViewFactory.get(type).getContext() == host && url.equals(web(type).getLastLoadedUrl()), 10000));
        HtmlViewWrapper.JsInterface page = (HtmlViewWrapper.JsInterface) web(type).getJavascriptInterface(HtmlViewWrapper.JS_INTERFACE);
        // This plays the page announcing its script bridge; idle then runs whatever the ad posts
        // in reply.
        page.jsInterfaceReady();
        idle();
        return page;
    }

    private static ShadowWebView web(AdType type) {
        return shadowOf(HtmlViewFactory.get(type).htmlView);
    }

    /**
     * Runs all main-looper work that is due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DorlebexAdActivity show(InterstitialKeys ad, AdType type, boolean disableBack) {
        ad.release();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DorlebexAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getSerializableExtra("ad_type_key"));
        // The fallback is the opposite of the expected value, so a missing extra fails this check
        // instead of passing by default.
        assertEquals(disableBack, intent.getBooleanExtra("disableBack", !disableBack));
        DorlebexAdActivity shown = Robolectric.buildActivity(DorlebexAdActivity.class, intent).setup().get();
        // The same view object that loaded the ad must now be the first child of the ad activity's
        // content.
        assertSame(HtmlViewFactory.get(type), ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0));
        return shown;
    }

    @Test
    public void interstitialLoadsFromWaterfallShowsAndClosesOnBack() throws Exception {
        InterstitialKeys ad = loadAd(AdType.INTERSTITIAL);
        HtmlViewWrapper.JsInterface page = page(AdType.INTERSTITIAL, PAGE);
        // Before the page reports ready, loadParams has been evaluated with these two objects and
        // the ad is not yet ready.
        assertEquals("loadParams({\"close_delay\":3},{\"title\":\"Stand-in interstitial\"})",
                web(AdType.INTERSTITIAL).getLastEvaluatedJavascript());
        assertFalse(ad.isReady());

        // A ready page with empty options is enough to make the ad ready and fire onReady exactly
        // once.
        page.htmlReady(true, "{}");
        idle();
        assertTrue(ad.isReady());
        assertEquals("ready ", heard.toString());

        DorlebexAdActivity shown = show(ad, AdType.INTERSTITIAL, false);
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        assertEquals("ready opened closed ", heard.toString());
        // The closed ad's view waits in the host again, and a new load may start.
        assertSame(host.findViewById(android.R.id.content), HtmlViewFactory.get(AdType.INTERSTITIAL).getParent());
        // After the close, the view is back in the host's content and isReady is false again.
        assertFalse(ad.isReady());
    }

    @Test
    public void rewardedAdRewardsAndKeepsBackLockedUntilThePageCloses() throws Exception {
        InterstitialKeys ad = loadAd(AdType.REWARDED_VIDEO);
        // The item names no url: the style's page for its source type is loaded.
        HtmlViewWrapper.JsInterface page = page(AdType.REWARDED_VIDEO, PAGE);
        // The interstitial_lock option is what makes show expect disableBack to be true.
        page.htmlReady(true, "{\"interstitial_lock\":true}");
        idle();
        assertEquals("interstitial_rewarded", page.widgetType());

        DorlebexAdActivity shown = show(ad, AdType.REWARDED_VIDEO, true);
        // With back locked, pressing it leaves the activity open; only the page's own close
        // finishes it.
        shown.onBackPressed();
        assertFalse(shown.isFinishing());
        page.rewarded();
        page.close();
        idle();
        assertTrue(shown.isFinishing());
        assertEquals("ready opened rewarded closed ", heard.toString());
    }

    @Test
    public void notReadyPagesFallThroughToAnErrorAndTheBackoffRefusesAReload() throws Exception {
        InterstitialKeys ad = loadAd(AdType.INTERSTITIAL);
        HtmlViewWrapper.JsInterface page = page(AdType.INTERSTITIAL, PAGE);
        // The page finishing without reporting ready must not count as a failure by itself.
        web(AdType.INTERSTITIAL).getWebViewClient().onPageFinished(HtmlViewFactory.get(AdType.INTERSTITIAL).htmlView, PAGE);
        idle();

        page.htmlReady(false, null);
        idle();
        // The measurement session of the failed page holds the next page back for a second.
        assertEquals(PAGE, web(AdType.INTERSTITIAL).getLastLoadedUrl());
        // The next source's page stays unloaded until the clock moves by 1000 ms; the url checked
        // above is still the failed one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        page = page(AdType.INTERSTITIAL, PAGE + "?fallback");
        assertEquals("", heard.toString());

        page.htmlReady(false, null);
        idle();
        assertEquals("error failure ", heard.toString());

        // showAd again just after the exhausted waterfall starts no new load: within 600 ms it
        // repeats error and failure, and the ad stays not ready.
        ad.showAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("error failure error failure ", heard.toString());
        assertFalse(ad.isReady());
    }

    @Test
    public void emptyWaterfallGivesNoOffers() throws Exception {
        Path data = Files.createTempDirectory("waterfall");
        Files.writeString(data.resolve("waterfall-interstitial.json"), "{\"waterfall\": []}");
        // Feed items with no ad source to show are no offers too.
        Files.writeString(data.resolve("waterfall-interstitial_rewarded.json"),
                "{\"items\": [{\"package_name\": \"com.example.game\"}], \"waterfall\": []}");
        // The property points the ad loading at the two files written above, whose names end in
        // the widget values "interstitial" and "interstitial_rewarded".
        System.setProperty("stub.data", data.toString());
        try {
            loadAd(AdType.INTERSTITIAL);
            assertTrue(SdkTestSupport.idleUntil(() -> heard.length() > 0, 10000));
            loadAd(AdType.REWARDED_VIDEO);
            // The wait passes only once the second callback's text is longer than the first
            // "noOffers ".
            assertTrue(SdkTestSupport.idleUntil(() -> heard.length() > "noOffers ".length(), 10000));
        } finally {
            // The property is cleared even when a check fails, so later tests load their usual
            // data.
            System.clearProperty("stub.data");
        }
        assertEquals("noOffers noOffers ", heard.toString());
    }

    @Test
    public void adLeavesTheBusWhenItsActivityIsDestroyed() {
        // A separate activity is used so that the host destroyed in tearDown is not this one.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        InterstitialKeys keys = new InterstitialKeys(other.get(), AdType.INTERSTITIAL);
        assertTrue(EventBus.getDefault().isRegistered(keys.ad));
        other.destroy();
        assertFalse(EventBus.getDefault().isRegistered(keys.ad));
    }
}
