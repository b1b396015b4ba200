package core;

import android.app.Activity;

import ads.interstitial.AdCallbacks;
import ads.interstitial.InterstitialAd;

/**
 * Wraps a single InterstitialAd kept in the inherited ad field, which the constructor fills.
 */
public class InterstitialKeys extends AdCallbacks {

    public static final String TAG = "InterstitialKeys";

    // Key of the interstitial style in ConfigStore.
    public static final String CONFIG_KEY = "interstitial";

    public enum AdType {
        INTERSTITIAL(0),
        REWARDED_VIDEO(1);

        private int typeId;

        AdType(int typeId) {
            this.typeId = typeId;
        }
    }

    /**
     * initAd must run first, because setup dereferences the ad it creates.
     */
    public InterstitialKeys(Activity ctx, AdType adType) {
        initAd(ctx, adType);
        // any setup needed (not much - requires paused = false)
        setup();
    }

    protected void initAd(Activity ctx, AdType adType) {
        // create the ad instance
        ad = new InterstitialAd(ctx);
        ad.setAdType(adType);
    }

    /**
     * False until the ad exists and reports itself loaded.
     */
    public boolean isReady() {
        if (ad != null) {
            return ad.isLoaded();
        }
        return false;
    }

    /**
     * Unpauses the ad, then requests it for the type stored at construction.
     */
    public synchronized void showAd() {
        ad.setPaused(false);

        if (ad != null) {
            ad.loadAd(ad.getAdType());
        }
    }

    /**
     * Both listener methods delegate to the ad's placement, so initAd must already have run.
     */
    public void addListener(AdCallbacks.AdEventCallback adStateListener) {

        ad.getPlacement().addListener(adStateListener);
    }

    public void addEventListener(AdCallbacks.LoadCallback adStateListener) {

        ad.getPlacement().addLoadListener(adStateListener);
    }

    protected void setup() {
        ad.setPaused(false);
    }
    public synchronized void release() {

        if(ad != null) {
            ad.showIfLoaded();
        }
    }


}
