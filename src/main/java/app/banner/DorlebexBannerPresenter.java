/*
 * Loads an HTML banner into a DorlebexBannerView and reports readiness through a ReadyCallback.
 * init loads at once if AppIdentity is initialized, otherwise registers on the EventBus until an
 * INIT_SDK ContentState event runs it again. Loading reads a JSON config from ConfigStore, loads
 * its html_url into the view, then polls the page's check() script until it answers. onReady needs
 * both the SDK and the page's answer; onFailed follows a missing config.
 */
package app.banner;

import android.os.Handler;
import android.text.TextUtils;

import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;

import org.json.JSONObject;

import app.ads.ContentState;
import app.util2.Logger;
import config.ConfigStore;
import core.AppIdentity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DorlebexBannerPresenter {
    public enum BannerState {
        LOADING, LOADED, SHOWING, CLOSED, ERROR, HIDDEN
    }

    /**
     * Set to null after onReady or onFailed, so each callback fires at most once.
     */
    private ReadyCallback readyCallback;

    private DorlebexBannerView bannerView;
    private JSONObject config;
    private String styleId, htmlUrl;

    /**
     * callbackAlive turns true once check() returns a non-empty result; sdkReady turns true once
     * init finds the identity initialized.
     */
    private boolean callbackAlive, sdkReady;
    /**
     * Counts the check() calls made by the poll; it stops after five and is never reset.
     */
    private int checkAttempts;

    /**
     * init sets CLOSED, and a missing config or empty URL sets ERROR.
     */
    private BannerState state;

    public DorlebexBannerPresenter(DorlebexBannerView bannerView, ReadyCallback readyCallback) {
        this.bannerView = bannerView;
        this.readyCallback = readyCallback;
    }

    public void setLayoutPosition(AnchorPosition layoutPosition) {
        this.layoutPosition = layoutPosition;
    }

    private AnchorPosition layoutPosition;

    public void init() {
        // Every init call, including the one from the event handler, resets the state to CLOSED.
        state = BannerState.CLOSED;
        Logger.logDebug("DorlebexBannerPresenter | banner init()");
        if (!AppIdentity.isInitialized()) {
            Logger.logDebug("DorlebexBannerPresenter | sdk not init yet, registering event.");
            // Guarded so that a repeated init before SDK setup does not register twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            sdkReady = true;
            loadBanner();
        }
    }

    private void checkReadyConditions() {
        Logger.logDebug("DorlebexBannerPresenter | checkConditionsForBannerReady..");
        // Reached only from the check() result, and loading starts only after sdkReady is set, so
        // the page's answer is what fires onReady.
        if (callbackAlive && sdkReady) {
            Logger.logDebug("DorlebexBannerPresenter | checkConditionsForBannerReady 1");
            if (readyCallback != null) {
                Logger.logDebug("DorlebexBannerPresenter | checkConditionsForBannerReady 2");
                readyCallback.onReady();
                readyCallback = null;
            }
        }
    }

    private void parseConfig() {
        // Missing keys give empty strings from optString, and loadBanner stops on an empty
        // html_url.
        if (config != null) {
            styleId = config.optString("style_id");
            htmlUrl = config.optString("html_url");
        }
    }

    private void validateAndLoadAssets(ParseCallback callback) {
        Logger.logDebugTag("DorlebexBannerPresenter", "validateAndLoadAssets() | start");
        // Stores the fetched config in the field so parseConfig can read it; a null result takes
        // the failure path.
        config = ConfigStore.getInstance().getConfig("DorlebexBannerPresenter");
        if (config != null) {
            if (callback != null) {
                Logger.logDebugTag("DorlebexBannerPresenter", "validateAndLoadAssets() | parse success");
                callback.onParseSucceeded();
            }
        } else {
            Logger.logDebugTag("DorlebexBannerPresenter", "validateAndLoadAssets() | parse failed");
            if (callback != null) {
                callback.onParseFailed();
            }
        }
    }

    /**
     * Unregisters before calling init so that init sees a registered state only if the SDK is
     * still uninitialized.
     */
    @Subscribe
    public void onHandleEvent(ContentState event) {
        if (event.getType() == ContentState.SdkEvent.INIT_SDK) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            Logger.logDebug("DorlebexBanner | Dorlebex wasn't init when presenter was built. calling init() from eventbus after sdk init");
            init();
        }
    }

    private void loadBanner() {
        validateAndLoadAssets(new ParseCallback() {
            @Override
            public void onParseSucceeded() {
                parseConfig();
                // An empty or absent URL stops here with the ERROR state, and the poll and load
                // are skipped.
                if (!TextUtils.isEmpty(htmlUrl)) {
                    // The poll is scheduled before the load starts, and its first check runs two
                    // seconds later.
                    scheduleAliveCheck();
                    loadContent();
                } else {
                    Logger.logError("DorlebexBanner | Dorlebex cannot load banner content. Configuration url is empty.");
                    state = BannerState.ERROR;
                }
            }

            private void loadContent() {
                String contentUrl = htmlUrl;
                Logger.logDebugTag("DorlebexBannerPresenter", "view.load(" + contentUrl + ")");
                bannerView.load(contentUrl);
            }

            @Override
            public void onParseFailed() {
                Logger.logError("DorlebexBanner | Dorlebex cannot load banner content. Style parsing failed.");
                state = BannerState.ERROR;
                if (readyCallback != null) {
                    readyCallback.onFailed();
                    readyCallback = null;
                }
            }
        });
    }

    private void scheduleAliveCheck() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posts itself again after each check, so at most five checks run, at 2, 4, 6, 8
                // and 10 seconds, ending early once the page has answered.
                if (!callbackAlive && checkAttempts < 5) {
                    Logger.logDebug("DorlebexBannerPresenter | calling check, try no. " + checkAttempts);
                    bannerView.evaluateScript("check()", new HtmlViewWrapper.ScriptResultCallback() {
                        @Override
                        public void onResult(String result) {
                            // Any non-empty script result counts as the alive signal; an empty or
                            // null one leaves the poll running.
                            if (!TextUtils.isEmpty(result)) {
                                Logger.logDebug("DorlebexBannerPresenter | mDidGetCallbackAliveSignal = true");
                                callbackAlive = true;
                                checkReadyConditions();
                            }
                        }
                    });
                    checkAttempts++;
                    scheduleAliveCheck();
                }
            }
        }, 2000);
    }

    private interface ParseCallback {
        void onParseSucceeded();

        void onParseFailed();
    }

    public interface ReadyCallback {
        void onReady();

        void onFailed();
    }
}
