package com.dorlebex.sdk.api.ui_views.html_view;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;

import core.InterstitialKeys;

/**
 * Makes the ad view of each ad type and keeps the latest one, which the ad activity then shows.
 * A new view waits in the host activity at zero size while its page loads.
 */
public class HtmlViewFactory {

    private static final HashMap<InterstitialKeys.AdType, HtmlViewWrapper> views = new HashMap<InterstitialKeys.AdType, HtmlViewWrapper>();

    public static HtmlViewWrapper create(Activity activity, InterstitialKeys.AdType adType) {
        HtmlViewWrapper view = new HtmlViewWrapper(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(0, 0));
        views.put(adType, view);
        return view;
    }

    public static HtmlViewWrapper get(InterstitialKeys.AdType adType) {
        return views.get(adType);
    }
}
