package com.dorlebex.sdk.api.players.web_player;

import android.content.Context;
import android.webkit.WebView;

/**
 * The SDK's web view: scripts and DOM storage on, as the players' pages need.
 */
public class DorlebexWebView extends WebView {

    public DorlebexWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
