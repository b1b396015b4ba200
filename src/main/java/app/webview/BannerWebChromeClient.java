/*
 * Chrome client for banner web views. It supplies a 10x10 bitmap as the video poster and logs page
 * progress at debug level.
 */
package app.webview;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util2.Logger;

public class BannerWebChromeClient extends WebChromeClient {

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A small blank poster instead of the default one.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The superclass poster is used only if bitmap creation returns null.
        if (bitmap != null) {
            return bitmap;
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // view.getUrl() may be null before a page loads, in which case the concatenation prints
        // "null".
        Logger.logDebug("DorlebexBannerPresenter" + " | " + "onProgressChanged" + " | " + "newProgress = " + newProgress + " url = " + view.getUrl());
    }

}
