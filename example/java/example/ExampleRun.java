/*
 * Drives the whole example in one test. It starts the ad server, builds the activity, plays the
 * interstitial page through its handshake, ready signal and close, and answers the banner's
 * readiness check. It then opens and dismisses the parental gate, and finally prints the Category
 * and Action of each event the server received. Queued main-thread work only runs when the test
 * idles the looper, which is why idling calls sit between the steps.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewFactory;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.interstitial.DorlebexAdActivity;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import core.InterstitialKeys.AdType;
import server.StandInAdServer;
import support.SdkTestSupport;

/**
 * Runs ExampleActivity under Robolectric against the stand-in ad server. A WebView runs no script
 * here, so this plays the pages' part through their JavaScript interface, as a page would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Started before the activity is built, so the SDK's first requests have a server to
        // reach.
        StandInAdServer.start();
        // setup() runs create, start and resume, so onCreate has already registered the listeners
        // and called initialize.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        // The interstitial page loads, tells the SDK it is ready, and the app shows it.
        SdkTestSupport.idleUntil(() -> HtmlViewFactory.get(AdType.INTERSTITIAL) != null
                && shadowOf(HtmlViewFactory.get(AdType.INTERSTITIAL).htmlView).getLastLoadedUrl() != null, 20000);
        ShadowWebView adPage = shadowOf(HtmlViewFactory.get(AdType.INTERSTITIAL).htmlView);
        ExampleActivity.report("ad page loaded: " + adPage.getLastLoadedUrl());
        // The object the SDK registered on the page's WebView; calling its methods does what page
        // script would do.
        HtmlViewWrapper.JsInterface page = (HtmlViewWrapper.JsInterface) adPage.getJavascriptInterface(HtmlViewWrapper.JS_INTERFACE);
        page.jsInterfaceReady();
        // Waits until the SDK has evaluated script in the page, so it has answered the handshake
        // before htmlReady is sent.
        SdkTestSupport.idleUntil(() -> adPage.getLastEvaluatedJavascript() != null, 5000);
        page.htmlReady(true, "{}");
        // A started activity means the SDK launched the interstitial; peek leaves the intent
        // queued for the next line.
        SdkTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not launch started activities, so the ad activity is built by hand from
        // the captured intent.
        Robolectric.buildActivity(DorlebexAdActivity.class, shown).setup();
        // The page's close button.
        page.close();
        // Runs the close handling that the page's call posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // The banner page answers the SDK's check().
        DorlebexBannerView banner = (DorlebexBannerView) ((android.view.ViewGroup) activity.gateButton.getParent()).getChildAt(0);
        // Moves the clock on by two seconds, so the banner's delayed loading and its check() call
        // get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ExampleActivity.report("banner page loaded: " + shadowOf(banner.htmlView).getLastLoadedUrl());
        // evaluateJavascript hands back its result JSON-encoded, so the string ready arrives with
        // quotes around it.
        shadowOf(banner.htmlView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"ready\"");

        activity.gateButton.performClick();
        ExampleActivity.report("parental gate showing: " + ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // The condition never holds, so this wait is bounded only by its 2000 limit; it gives the
        // queued event sends time to reach the server.
        SdkTestSupport.idleUntil(() -> false, 2000);
        for (JSONObject request : StandInAdServer.events()) {
            // Reads only the first entry of each request; any further entries in the same request
            // are not printed.
            JSONObject event = request.getJSONArray("Entries").getJSONObject(0).getJSONObject("EventParams");
            ExampleActivity.report("event reached the server: " + event.optString("Category") + " / " + event.optString("Action"));
        }
    }
}
