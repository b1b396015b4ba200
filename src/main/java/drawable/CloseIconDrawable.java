/*
 * Draws a round close button on a canvas, sized from the drawable's bounds. The circle fills the
 * shorter side, and the word "Close" is centred in it with a text size of a quarter of the bounds'
 * height. Alpha and colour filter reach both paints alike.
 */
package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A close icon: a solid circle in the given colour with the word "Close" on it in white.
 */
public class CloseIconDrawable extends Drawable {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloseIconDrawable(Context context, int color) {
        circlePaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // For bounds of 100 by 60, the circle's radius is 30, centred at (50, 30).
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, circlePaint);
        textPaint.setTextSize(b.height() / 4f);
        // Ascent is negative and descent positive, so subtracting half their sum drops the
        // baseline until the glyphs sit centred vertically.
        canvas.drawText("Close", b.exactCenterX(), b.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
