/*
 * Applies parsed style sections. The global section can set the parental lock through
 * SolleTixDialog. The banner section is stored in ConfigStore only after its html_url asset
 * resolves through AssetCache, and the interstitial section is stored as given.
 */
package app.assets;

import android.content.Context;

import config.ConfigStore;

import solletix.SolleTixDialog;

import core.InterstitialKeys;

import app.util2.Logger;

import org.json.JSONObject;

public final class StyleConfigurer {

    /**
     * Configure global style functionality parameters:
     * - Parental lock.
     */
    public static boolean applyGlobalStyle(Context ctx, JSONObject globalStyle){

        // Stays true even when the key is absent or an exception is logged.
        boolean ok = true;

        try {
            // The lock changes only while it is not already enabled; an enableSolleTixByDefault of
            // 1 activates it, and any other value deactivates it.
            if(globalStyle != null && globalStyle.has("enableSolleTixByDefault") && !SolleTixDialog.isLockEnabled(ctx)) {
                SolleTixDialog.setLockActive(
                        ctx,
                        globalStyle.optInt("enableSolleTixByDefault", 0) == 1
                );
            }
        } catch (Exception e) {
            Logger.logErrorTag("", "Error when trying to parse global style properties" + e.getMessage());
        }
        return ok;
    }

    /**
     * Configure banner view: all functionality and style parameters
     */
    public static boolean applyBannerStyle(Context ctx, JSONObject bannerStyle){
        boolean ok = false;

        if(bannerStyle != null){
            try {
                // The stored banner config is compared with the incoming one, so an unchanged,
                // already cached asset is reused; resolveAsset rewrites html_url in bannerStyle to
                // the chosen candidate.
                ok = AssetCache.resolveAsset(ctx, ConfigStore.getInstance().getConfig("DorlebexBannerPresenter"), bannerStyle, "html_url");
                if(ok) {
                    // Saved only on success, so a failed download leaves the previous banner
                    // config in place.
                    ConfigStore.getInstance().putConfig("DorlebexBannerPresenter", bannerStyle);
                }
            } catch (Exception e) {
                Logger.logErrorTag("DorlebexBannerPresenter", "Error when trying to parse banner properties: "+e.getMessage());
            }
        }

        return ok;
    }

    /**
     * Configure interstitial view
     */
    public static boolean applyInterstitialStyle(Context ctx, JSONObject interstitialStyle) {

        boolean ok = false;

        if (interstitialStyle != null) {
            try {
                ConfigStore.getInstance().getConfig(InterstitialKeys.CONFIG_KEY);
                // The interstitial section is stored without any asset download or check.
                ConfigStore.getInstance().putConfig(InterstitialKeys.CONFIG_KEY, interstitialStyle);
                ok = true;
            } catch (Exception e) {
                Logger.logErrorTag("", "Error when trying to parse acme interstitial view properties" + e.getMessage());
            }
        }

        return ok;
    }

}
