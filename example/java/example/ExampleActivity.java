/*
 * Builds a vertical screen with a banner on top and a parental-gate button below, wires SDK and ad
 * callbacks that each log a line, and starts SDK initialization. The SDK event listener is
 * registered first, then initialize runs, then the interstitial and its two listener sets are
 * attached, then the views are added. When the INIT_SDK event arrives, its listener calls the
 * interstitial, so the interstitial field must be assigned by then.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;

import ads.interstitial.AdCallbacks;
import app.ads.ContentState;
import app.banner.DorlebexBannerPresenter;
import core.AppIdentity;
import core.InterstitialKeys;
import solletix.SolleTixDialog;

/**
 * A publisher's screen: it initializes the SDK, shows an interstitial once it is ready, keeps a
 * banner on screen and opens the parental gate from a button. Each step is reported by report().
 */
public class ExampleActivity extends Activity {

    /**
     * Passed to AppIdentity.initialize together with the activity as context.
     */
    static final String PUBLISHER_ID = "1234";
    static final String SECURITY_TOKEN = "stand-in-token";

    /**
     * Assigned only after initialize has been called; the INIT_SDK handler reads it when the event
     * fires, not when the handler is registered.
     */
    private InterstitialKeys interstitial;
    /**
     * Package-private so ExampleRun can click it and reach the shared root layout through its
     * parent.
     */
    Button gateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);

        // Registered before initialize is called, so the listener is already in place when the SDK
        // reports its events.
        AppIdentity.registerListener(event -> {
            report("SDK event " + event.getType());
            if (event.getType() == ContentState.SdkEvent.INIT_SDK) {
                report("initialized: " + AppIdentity.isInitialized());
                interstitial.showAd();
            }
        });
        AppIdentity.initialize(this, PUBLISHER_ID, SECURITY_TOKEN);

        interstitial = new InterstitialKeys(this, InterstitialKeys.AdType.INTERSTITIAL);
        interstitial.addListener(new AdCallbacks.AdEventCallback() {
            public void onOpened() { report("interstitial opened"); }
            public void onReady() {
                report("interstitial ready: " + interstitial.isReady() + ", showing it");
                interstitial.release();
            }
            public void onRewarded() { report("interstitial rewarded"); }
            public void onError() { report("interstitial error"); }
            public void onClosed() { report("interstitial closed"); }
        });
        // A separate listener set for load outcomes: a failed load and a load that found no offers
        // are told apart here.
        interstitial.addEventListener(new AdCallbacks.LoadCallback() {
            public void onFailure() { report("interstitial failed to load"); }
            public void onNoOffers() { report("interstitial: no offers"); }
        });

        DorlebexBannerView banner = new DorlebexBannerView(this, new DorlebexBannerPresenter.ReadyCallback() {
            public void onReady() { report("banner ready"); }
            public void onFailed() { report("banner failed"); }
        });
        // The width fills the screen and the height is 150 pixels, because LayoutParams sizes are
        // raw pixels. The banner is the first child of root, which ExampleRun relies on.
        root.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));

        gateButton = new Button(this);
        gateButton.setText("Parental gate");
        // Each click creates and shows a new dialog; its listener reports whether the lock was
        // toggled, or that the dialog was closed.
        gateButton.setOnClickListener(v -> SolleTixDialog.createAndShow(this, false, 0.5f, 0.5f, new SolleTixDialog.LockActionListener() {
            public void onUnlock(boolean toggled) { report("parental gate answered, lock toggled: " + toggled); }
            public void onDismiss() { report("parental gate closed"); }
        }));
        root.addView(gateButton);
    }

    /**
     * Static, so ExampleRun can log its own steps on the same stdout stream under the same prefix.
     */
    static void report(String step) {
        System.out.println("[example] " + step);
    }
}
