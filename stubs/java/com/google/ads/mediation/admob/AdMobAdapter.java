// Stand-in for Google Mobile Ads' AdMobAdapter (play-services-ads is not served): only the key of the AdMob network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
