package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A close button of a fixed size: a solid circle in the given colour with the word "Close" on it,
 * in black or white, whichever reads on that colour.
 */
public class CloseButtonView extends TextView {

    public CloseButtonView(Context context, int width, int height, int color) {
        super(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
        setText("Close");
        setTextColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 4f);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setIncludeFontPadding(false);
        setPadding(0, 0, 0, 0);
        setWidth(width);
        setHeight(height);
    }
}
