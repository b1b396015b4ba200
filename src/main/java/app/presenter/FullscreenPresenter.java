package app.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a web page's fullscreen video: the video view goes into the root layout, which is shown
 * while the page (the anchor view) is hidden, and the listener is told of each change.
 */
public class FullscreenPresenter extends WebChromeClient {

    public interface FullscreenListener {
        void onFullscreenChanged(boolean on);
    }

    private final View anchorView;
    private final ViewGroup root;
    private final View videoLayout;
    private View videoView;
    private CustomViewCallback videoCallback;
    private FullscreenListener fullscreenListener;

    /**
     * The video layout is what shows while a video loads; the web view is the page's own.
     */
    public FullscreenPresenter(View anchorView, ViewGroup root, View videoLayout, WebView webView) {
        this.anchorView = anchorView;
        this.root = root;
        this.videoLayout = videoLayout;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoCallback = callback;
        anchorView.setVisibility(View.INVISIBLE);
        root.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        root.setVisibility(View.INVISIBLE);
        root.removeView(videoView);
        anchorView.setVisibility(View.VISIBLE);
        if (videoCallback != null) {
            videoCallback.onCustomViewHidden();
        }
        videoView = null;
        videoCallback = null;
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return videoLayout != null ? videoLayout : super.getVideoLoadingProgressView();
    }
}
