package com.dorlebex.sdk.api.ui_views.html_view;

import org.json.JSONObject;

import app.util2.Logger;

/**
 * Hears the ad page of an HtmlViewWrapper, on the main thread. Each method only logs here, so a
 * listener overrides what it needs.
 */
public class HtmlWebViewListener {

    private static final String TAG = "HtmlWebViewListener";

    /** The page can take its params now. */
    public void onJsInterfaceReady() {
        Logger.logDebugTag(TAG, "onJsInterfaceReady");
    }

    /** The page has finished loading. */
    public void onViewLoaded() {
        Logger.logDebugTag(TAG, "onViewLoaded");
    }

    public void onViewReady(boolean isReady, JSONObject params) {
        Logger.logDebugTag(TAG, "onViewReady " + isReady);
    }

    /** The page has its ad (or knows it has none), with the params it runs with. */
    public void onHtmlReady(boolean isReady, JSONObject params) {
        Logger.logDebugTag(TAG, "onHtmlReady " + isReady);
    }

    public void onRewardedVideoStarted() {
        Logger.logDebugTag(TAG, "onRewardedVideoStarted");
    }

    public void onRewarded() {
        Logger.logDebugTag(TAG, "onRewarded");
    }

    /** The user closed the ad in the page. */
    public void onClose() {
        Logger.logDebugTag(TAG, "onClose");
    }
}
