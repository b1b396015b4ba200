package com.dorlebex.sdk.api.general.custom_views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * Card views of the SDK's dialogs.
 */
public class CustomCardView {

    /**
     * A frame on a solid background with rounded corners, which also clip its children.
     */
    public static class DorlebexCardView extends FrameLayout {

        private final GradientDrawable background = new GradientDrawable();

        public DorlebexCardView(Context context) {
            super(context);
            setBackground(background);
            setClipToOutline(true);
        }

        public void setRadius(float radius) {
            background.setCornerRadius(radius);
        }

        public void setCardBackgroundColor(int color) {
            background.setColor(color);
        }
    }
}
