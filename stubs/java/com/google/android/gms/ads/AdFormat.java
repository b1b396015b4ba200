// Stand-in for Google Mobile Ads' AdFormat (play-services-ads is not served): the formats the SDK asks signals for.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    BANNER,
    REWARDED,
    UNKNOWN
}
