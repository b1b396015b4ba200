/*
 * Extends FullscreenPresenter so that fullscreen changes of the web content also change the host
 * window. The constructor registers a listener. On entering fullscreen, it sets window flags that
 * hide the status bar and keep the screen on, and sets system UI flags that hide navigation. On
 * leaving, it clears those window flags and resets system UI visibility. Progress updates are
 * ignored.
 */
package app.webview;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import app.presenter.FullscreenPresenter;

public class ImmersiveWebViewPresenter extends FullscreenPresenter {

    /**
     * May be null; fullscreen changes then leave the window untouched.
     */
    private final Window window;

    public ImmersiveWebViewPresenter(View anchorView, ViewGroup root, View videoLayout,
                                     WebView webView, Window window) {
        super(anchorView, root, videoLayout, webView);
        this.window = window;

        // Runs after window is assigned; the listener reads the field each time it fires.
        installFullscreenListener();
    }

    private void installFullscreenListener() {
        setFullscreenListener(new FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean on) {
                if (window != null) {
                    if (on) {
                        // Enter fullscreen and keep the screen on.
                        WindowManager.LayoutParams attrs = window.getAttributes();
                        // The flags are OR'd into the current attributes so other window flags
                        // survive. setAttributes is needed for the change to take effect.
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        window.setAttributes(attrs);

                        // Below API 16 only navigation hiding is requested. API 16 to 18 also lays
                        // content out behind the hidden bars and hides the status bar. API 19 and
                        // up adds IMMERSIVE, so the bars stay hidden while the user interacts,
                        // until an edge swipe reveals them.
                        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                            } else {
                                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                            }
                        }

                        window.getDecorView().setSystemUiVisibility(uiOptions);
                    } else {
                        // Leave fullscreen and stop keeping the screen on.
                        WindowManager.LayoutParams attrs = window.getAttributes();
                        // AND with the complement removes only these two flags and leaves the rest
                        // unchanged.
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        window.setAttributes(attrs);

                        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag set on entry,
                        // including the layout flags.
                        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                        // Applied only on API 14 and up; on older devices only the window flags
                        // are restored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            window.getDecorView()
                                    .setSystemUiVisibility(uiOptions);
                        }
                    }
                }
            }
        });

    }

    /**
     * Empty override; the superclass progress handling is not invoked.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
