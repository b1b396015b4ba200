package app.util2;

import org.json.JSONObject;

/**
 * The style config of the initSDK reply's "data" object. The style sections are kept as JSON
 * text under their section name, as AssetCache.applyAssetsJson reads them.
 */
public class StyleConfig {

    private final JSONObject data;

    public StyleConfig(JSONObject data) {
        this.data = data != null ? data : new JSONObject();
    }

    public int getStyleId() {
        return data.optInt("style_id", 0);
    }

    public boolean isChromeDebugEnabled() {
        return data.optBoolean("chrome_debug", false);
    }

    public String getFeedApiDomain() {
        return data.optString("feed_api_domain", null);
    }

    public String getWaterfallApiDomain() {
        return data.optString("waterfall_api_domain", null);
    }

    public String getGlobalStyle() {
        return section("globalStyleParams");
    }

    public String getInterstitialStyle() {
        return section("interstitial");
    }

    public String getBannerStyle() {
        return section("banner");
    }

    public String getInterstitialHtmlUrl() {
        return data.optString("interstitial_html_url", null);
    }

    public int getMaxThrottleTime() {
        return data.optInt("max_throttle_time", 0);
    }

    /**
     * A page url of the interstitial params, by source name; null when absent.
     */
    public String getDorlebexInterstitialParam(String name) {
        JSONObject params = data.optJSONObject("interstitial_params");
        return params != null ? params.optString(name, null) : null;
    }

    private String section(String name) {
        JSONObject section = data.optJSONObject(name);
        if (section == null) {
            return null;
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put(name, section);
        } catch (Exception e) {
            return null;
        }
        return ret.toString();
    }
}
