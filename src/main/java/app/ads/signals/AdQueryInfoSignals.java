/*
 * Produces query-info signals for ads through QueryInfo.generate. The request comes from the
 * injected AdRequestFactory. The caller's success callback and error listener are paired into one
 * SignalCallback, and a QueryInfoCallbackAdapter wraps that pair with the ad unit id, so the
 * asynchronous result arrives together with the id. The bidding entry point only looks up the ad
 * unit id for the ad type and then follows the same path.
 */
package app.ads.signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import ads.admob.AdRequestFactory;
import ads.format.AdType;

import ads.signal.SignalCallback;
import ads.signal.SignalCallbackPair;
import ads.signal.SignalErrorListener;
import ads.signal.SignalProvider;

public class AdQueryInfoSignals extends SignalProvider {

    private AdRequestFactory adRequestProvider;

    public AdQueryInfoSignals(AdRequestFactory requestProvider) {
        this.adRequestProvider = requestProvider;
    }

    @Override
    public void generateSignalFromBidMachine(Context context, AdType adType, com.unity3d.scar.adapter.common.a_2 callback, SignalErrorListener errorListener) {
        // The ad unit id comes from the inherited getAdUnitId for this ad type; everything after
        // that is shared with generateSignalForAd.
        generateSignalForAd(context, getAdUnitId(adType), adType, callback, errorListener);
    }

    @Override
    public void generateSignalForAd(Context context, String adUnitId, AdType adType, com.unity3d.scar.adapter.common.a_2 callback, SignalErrorListener errorListener) {
        AdRequest adRequest = adRequestProvider.buildRequest();

        SignalCallback listener = new SignalCallbackPair<>(callback, errorListener);

        QueryInfoCallbackAdapter queryCallback = new QueryInfoCallbackAdapter(adUnitId, listener);
        // Returns at once; the outcome reaches the caller later through queryCallback.
        QueryInfo.generate(context, toAdFormat(adType), adRequest, queryCallback);
    }

    /**
     * INTERSTITIAL, BANNER and REWARDED map to the matching AdFormat; any other AdType yields
     * AdFormat.UNKNOWN.
     */
    public AdFormat toAdFormat(AdType type) {
        switch (type) {
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.UNKNOWN;
        }
    }
}
