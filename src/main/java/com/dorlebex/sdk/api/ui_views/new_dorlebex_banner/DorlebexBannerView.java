package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;

import java.io.File;

import app.assets.AssetCache;
import app.banner.DorlebexBannerPresenter;
import app.webview.BannerWebChromeClient;

/**
 * The banner a publisher puts on screen. It starts its own presenter, which loads the configured
 * page once the SDK is initialized and tells readyCallback when the page answers.
 */
public class DorlebexBannerView extends HtmlViewWrapper {

    public DorlebexBannerView(Context context, DorlebexBannerPresenter.ReadyCallback readyCallback) {
        super(context);
        if (initialized) {
            htmlView.setWebChromeClient(new BannerWebChromeClient());
            htmlView.getSettings().setAllowFileAccess(true); // the page comes from the asset cache
        }
        new DorlebexBannerPresenter(this, readyCallback).init();
    }

    /**
     * Loads the banner page, from the asset cache when the page is there.
     */
    public void load(String url) {
        File cached = AssetCache.getCachedFile(getContext(), url);
        loadHtml(cached != null ? Uri.fromFile(cached).toString() : url);
    }

    /**
     * Runs a script in the page and hands its result to the callback.
     */
    public void evaluateScript(String script, final ScriptResultCallback callback) {
        htmlView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onResult(value);
            }
        });
    }
}
