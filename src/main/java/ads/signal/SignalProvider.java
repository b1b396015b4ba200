package ads.signal;

import android.content.Context;

import java.util.Locale;

import ads.format.AdType;

/**
 * Makes bidding signals for the Unity ads adapter, for a named ad unit or for an ad type alone.
 */
public abstract class SignalProvider {

    /**
     * The ad unit id a signal is made for when only the ad type is known: the type's own name.
     */
    public String getAdUnitId(AdType adType) {
        return adType.name().toLowerCase(Locale.ROOT);
    }

    public abstract void generateSignalFromBidMachine(Context context, AdType adType, com.unity3d.scar.adapter.common.a_2 callback, SignalErrorListener errorListener);

    public abstract void generateSignalForAd(Context context, String adUnitId, AdType adType, com.unity3d.scar.adapter.common.a_2 callback, SignalErrorListener errorListener);
}
