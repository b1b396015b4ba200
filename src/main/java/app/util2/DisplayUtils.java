/*
 * Display measurements built on AppUtils.getScreenSize. The pixel size is used for dimensions, and
 * the pixel size together with DisplayMetrics dpi gives the physical diagonal. Whether the screen
 * counts as large is read from the configuration's screen-layout bits instead.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static Point getDisplaySize(Context context) {
        return AppUtils.getScreenSize(context, false);
    }

    /**
     * The display's width in pixels when width is true, else its height.
     */
    public static int getDisplayDimension(Context context, boolean width) {
        Point size = getDisplaySize(context);
        return width ? size.x : size.y;
    }

    public static double getScreenDiagonalInches(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Point size = AppUtils.getScreenSize(context, true);
        // Pixels divided by dots per inch give inches per side. For example, 1080 by 1920 pixels
        // at 480 dpi gives 2.25 by 4 inches, so the diagonal is about 4.59 inches.
        double w = size.x / metrics.xdpi;
        double h = size.y / metrics.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    /**
     * True on large and extra-large screens (tablets).
     */
    public static boolean isLargeScreen(Context context) {
        // The mask is needed because screenLayout also packs other flags, such as long-screen and
        // layout-direction bits.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only the size codes above NORMAL (LARGE and XLARGE) pass; SMALL, NORMAL and UNDEFINED
        // return false.
        return size > Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }
}
