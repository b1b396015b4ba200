package com.dorlebex.sdk.api.players.web_player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.ui_views.CloseButtonView;

import app.util2.AppUtils;
import app.util2.DisplayUtils;
import launch.OpenTarget;
import model.ContentItem;

/**
 * Plays a feed item: a dialog whose web view opens the item's url. A fullscreen player covers the
 * screen, any other sits over the app at 90% of each side. Game players (online game, HTML, Rovio)
 * start media without a tap; browser players (web browser, external link) wait for one. Links that
 * are not web pages (a store link, mail) open outside the player, and in promoted-app mode such a
 * link also closes it.
 */
public class WebPlayerDialog extends BaseDialog {

    private final ContentItem item;
    private final OpenTarget type;
    private final boolean fullscreen;
    private boolean promotedAppMode;

    public WebPlayerDialog(Context context, ContentItem item, String cat, String placement, OpenTarget type, boolean fullscreen) {
        super(context, fullscreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Translucent_NoTitleBar);
        this.item = item;
        this.type = type;
        this.fullscreen = fullscreen;
    }

    public void setPromotedAppMode() {
        promotedAppMode = true;
    }

    public void openDialog() {
        showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(getContext());
        root.setBackgroundColor(fullscreen ? Color.BLACK : Color.parseColor("#80000000"));

        WebView webView = new DorlebexWebView(getContext());
        webView.getSettings().setMediaPlaybackRequiresUserGesture(type == OpenTarget.WEB_BROWSER || type == OpenTarget.EXTERNAL_LINK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception ignored) {
                }
                if (promotedAppMode) {
                    dismissDialog();
                }
                return true;
            }
        });
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (!fullscreen) {
            width = (int) (DisplayUtils.getDisplayDimension(getContext(), true) * 0.9f);
            height = (int) (DisplayUtils.getDisplayDimension(getContext(), false) * 0.9f);
        }
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(width, height);
        webParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(webView, webParams);

        int closeSize = AppUtils.dpToPx(getContext(), 40);
        CloseButtonView close = new CloseButtonView(getContext(), closeSize, closeSize, Color.WHITE);
        close.setOnClickListener(v -> dismissDialog());
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(0, AppUtils.dpToPx(getContext(), 5), AppUtils.dpToPx(getContext(), 5), 0);
        root.addView(close, closeParams);

        setContentView(root);
        webView.loadUrl(item.getUrl());
    }
}
