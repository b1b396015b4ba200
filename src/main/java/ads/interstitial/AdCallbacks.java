package ads.interstitial;

/**
 * Holder for ad callback interfaces; the ad field is left for subclasses to set.
 */
public class AdCallbacks {


    public interface LoadCallback {
        void onFailure();

        void onNoOffers();
    }

    /**
     * Ad lifecycle callbacks.
     */
    public interface AdEventCallback {
        void onOpened();

        void onReady();

        void onRewarded();

        void onError();

        void onClosed();
    }

    protected InterstitialAd ad;
}
