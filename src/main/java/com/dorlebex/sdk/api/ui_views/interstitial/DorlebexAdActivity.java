package com.dorlebex.sdk.api.ui_views.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewFactory;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ads.ContentState;
import core.InterstitialKeys;
import placement.PlacementInfo;

/**
 * Shows the loaded ad view of a placement full screen. Back closes it unless disableBack is set;
 * the page's own close closes it too. Closing tells the placement's listener.
 */
public class DorlebexAdActivity extends Activity {

    private PlacementInfo placement;
    private boolean disableBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableBack = getIntent().getBooleanExtra("disableBack", false);
        placement = PlacementInfo.find(getIntent().getStringExtra("unique_placement_id_key"));
        HtmlViewWrapper adView = HtmlViewFactory.get((InterstitialKeys.AdType) getIntent().getSerializableExtra("ad_type_key"));
        if (placement == null || adView == null) {
            finish();
            return;
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        setContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onHandleEvent(ContentState event) {
        if (event.getType() == ContentState.SdkEvent.INTERSTITIAL_AD_CLOSE) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // finish, not super: back on a task's root activity would only move the task behind.
        if (!disableBack) {
            finish();
        }
    }

    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        super.finish();
        if (placement != null && placement.getListener() != null) {
            placement.getListener().onInterstitialClose();
        }
        placement = null;
    }
}
