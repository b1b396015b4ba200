/*
 * Three ad format kinds: interstitial, rewarded and banner.
 */
package ads.format;

public enum AdType {
   INTERSTITIAL,

   REWARDED,

   BANNER
}
