package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Holds the privacy policy page and the close icon laid over it.
 */
public class AboutDorlebexWebViewContainer extends RelativeLayout {

    public AboutDorlebexWebViewContainer(Context context) {
        super(context);
    }
}
