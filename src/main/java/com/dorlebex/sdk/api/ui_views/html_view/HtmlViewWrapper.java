package com.dorlebex.sdk.api.ui_views.html_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.json.JSONObject;

import app.util2.Logger;

/**
 * A view holding an ad page in a WebView. The page talks back through the JavaScript interface
 * named JS_INTERFACE; its calls reach the HtmlWebViewListener on the main thread.
 */
public class HtmlViewWrapper extends FrameLayout {

    public static final String JS_INTERFACE = "DorlebexJs";

    /** False when no WebView could be made, and then nothing loads. */
    public boolean initialized;
    public WebView htmlView;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HtmlWebViewListener listener;
    private String widgetType;

    public HtmlViewWrapper(Context context) {
        super(context);
        try {
            htmlView = new WebView(context);
            htmlView.getSettings().setJavaScriptEnabled(true);
            htmlView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    dispatch(() -> listener.onViewLoaded());
                }
            });
            htmlView.addJavascriptInterface(new JsInterface(), JS_INTERFACE);
            addView(htmlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            initialized = true;
        } catch (Exception e) {
            Logger.logError("HtmlViewWrapper | no WebView: " + e.getMessage());
        }
    }

    public void setHtmlWebViewListener(HtmlWebViewListener listener) {
        this.listener = listener;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public void loadHtml(String url) {
        htmlView.loadUrl(url);
    }

    /** Hands the page its macros and params (both JSON) through its loadParams function. */
    public void loadParams(String macros, String params) {
        htmlView.evaluateJavascript("loadParams(" + macros + "," + params + ")", null);
    }

    private void dispatch(final Runnable call) {
        mainHandler.post(() -> {
            if (listener != null) {
                call.run();
            }
        });
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** Receives the result of a script run in the page. */
    public interface ScriptResultCallback {
        void onResult(String result);
    }

    /** What the page calls, on the WebView's own thread. */
    public class JsInterface {
        @JavascriptInterface
        public void jsInterfaceReady() {
            dispatch(() -> listener.onJsInterfaceReady());
        }

        @JavascriptInterface
        public void viewReady(boolean isReady, String params) {
            dispatch(() -> listener.onViewReady(isReady, parse(params)));
        }

        @JavascriptInterface
        public void htmlReady(boolean isReady, String params) {
            dispatch(() -> listener.onHtmlReady(isReady, parse(params)));
        }

        @JavascriptInterface
        public void rewardedVideoStarted() {
            dispatch(() -> listener.onRewardedVideoStarted());
        }

        @JavascriptInterface
        public void rewarded() {
            dispatch(() -> listener.onRewarded());
        }

        @JavascriptInterface
        public void close() {
            dispatch(() -> listener.onClose());
        }

        @JavascriptInterface
        public String widgetType() {
            return widgetType;
        }
    }
}
