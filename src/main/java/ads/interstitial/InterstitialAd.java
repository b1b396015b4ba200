/*
 * Runs one interstitial or rewarded ad for an activity, from the load request to the close. loadAd
 * asks the content loader for a waterfall, unless the ad is already showing, loading or loaded, or
 * recent failures are still throttled. The loader's listener takes the first waterfall item,
 * resolves its HTML URL and loads it into an HTML web view, moving to the next item when the page
 * reports it is not ready. Readiness, failures, rewards and opens are posted as ContentState
 * events on the default EventBus, named with the placement's unique id, and the object also
 * subscribes to that bus to reload its config on SDK init. showIfLoaded starts a separate ad
 * activity, and the state moves CLOSED, LOADING, LOADED, SHOWING and back to CLOSED through the
 * setState helpers. Open Measurement sessions start when the view loads and finish on close or on
 * failure, and a timer guard holds back the next page load after each finish.
 */
package ads.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewFactory;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlWebViewListener;
import com.dorlebex.sdk.api.ui_views.interstitial.DorlebexAdActivity;

import app.ads.ContentLoader;
import app.ads.ContentState;
import app.ads.ContentStateWithConfig;

import app.util2.Logger;
import app.util2.PrefsStorage;
import app.util2.StorageScope;
import app.util2.StyleConfig;

import core.AppIdentity;
import core.InterstitialKeys;

import placement.PlacementInfo;
import placement.PlacementListener;

import config.ConfigStore;

import widget.WidgetType;

import model.Waterfall;
import model.WaterfallItem;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import omsdk.OmSession;
import omsdk.OmSessionProvider;
import omsdk.TimerGuard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InterstitialAd  {

    /**
     * Tag for the warnings logged on every state check and every state change.
     */
    private final static String LOG_TAG = "DorlebexInterstitial";

    /**
     * Placement whose unique id names each event from postEvent and goes to the ad activity in the
     * intent; its listener restores the web view after a close.
     */
    private PlacementInfo placementInfo;
    /**
     * True only when the state is LOADED. The onViewReady path sets adReady but not this state, so
     * after that path alone this stays false.
     */
    public boolean isLoaded() {
        return isStateLoaded();
    }

    /**
     * Copy of the current waterfall's items, replaced each time content loads; the index below
     * points into it.
     */
    private java.util.ArrayList< WaterfallItem> waterfallItems = new java.util.ArrayList< WaterfallItem>();
    /**
     * Item whose page is loading now; set to 0 by loadAd and by onContentLoaded, and raised by one
     * in tryNextWaterfallItem.
     */
    private int waterfallIndex;
    /**
     * Read from the config's "style_id"; sent with each waterfall request and put into the show
     * intent.
     */
    protected String styleId;
    /**
     * Last waterfall reply; its macros go to the page together with the current item's params once
     * the JS interface is ready.
     */
    protected Waterfall adResponse;
    protected HtmlViewWrapper webView;
    protected boolean contentReady = false;
    /**
     * Set by onViewReady and cleared when the ad closes; showRequested allows a single showAd per
     * load and is reset by loadAd and on close.
     */
    protected boolean adReady = false;
    protected boolean showRequested = false;
    protected boolean loading = false;
    protected long loadStartTime = 0;
    /**
     * Starts as INTERSTITIAL and is replaced by loadAd; it picks the widget type, the storage key
     * reset on close and the view created by the factory.
     */
    protected InterstitialKeys.AdType adType = InterstitialKeys.AdType.INTERSTITIAL;

    protected Lock stateLock = new ReentrantLock();

    /**
     * Transitions: loadAd sets LOADING, a ready onHtmlReady sets LOADED, showAd sets SHOWING, and
     * close, failure or no offers set CLOSED.
     */
    public enum InterstitialState {
        CLOSED, LOADING, LOADED, SHOWING
    }

    ;
    /**
     * Null until the constructor's first step sets CLOSED.
     */
    private InterstitialState state;


    /**
     * Each of these three checks compares the current state with one value and logs the result on
     * every call.
     */
    private boolean isStateLoaded() {
        if (state == InterstitialState.LOADED) {
            Logger.logWarningTag(LOG_TAG, "isStateLoaded = true");
            return true;
        } else {
            Logger.logWarningTag(LOG_TAG, "isStateLoaded = false");
            return false;
        }
    }

    private boolean isStateLoading() {
        if (state == InterstitialState.LOADING) {
            Logger.logWarningTag(LOG_TAG, "isStateLoading = true");
            return true;
        } else {
            Logger.logWarningTag(LOG_TAG, "isStateLoading = false");
            return false;
        }
    }

    private boolean isStateShowing() {
        if (state == InterstitialState.SHOWING) {
            Logger.logWarningTag(LOG_TAG, "isStateShowing = true");
            return true;
        } else {
            Logger.logWarningTag(LOG_TAG, "isStateShowing = false");
            return false;
        }
    }


    /**
     * Owner activity: it creates the web view, starts the ad activity and gives access to the
     * application for lifecycle callbacks.
     */
    protected Activity activity;
    /**
     * Interstitial config from ConfigStore; when it is null, loadConfig records a failure and
     * posts LOAD_FAILED.
     */
    protected JSONObject config;
    /**
     * Params from the last readiness callback; showAd reads "interstitial_lock" from them to set
     * disableBack.
     */
    protected JSONObject webViewParams;
    /**
     * Taken with tryLock in showAd, so a second concurrent show returns at once instead of
     * waiting.
     */
    protected Lock loadLock;

    protected AdCloseListener closeListener;

    /**
     * Fetches the waterfall; its listener, set in the constructor, drives the rest of the load.
     */
    protected ContentLoader waterfallManager;

    /**
     * Reason kept in lastError and replayed as an event while loads are throttled.
     */
    private enum FailureReason {
        LOAD_FAILED, NO_OFFERS
    }

    ;

    // when set, a loaded ad is shown right away instead of posting load events
    private boolean paused = false;


    public void setAdType(InterstitialKeys.AdType adType) {
        this.adType = adType;
    }

    /**
     * While paused, OPENED, CLOSED and READY are not posted, a ready page is shown at once through
     * showIfLoaded, and a not-ready page does not call failLoad.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Sets the state first so the checks in loadAd see CLOSED, builds the placement before
     * loadConfig can call postEvent, and creates the loader last.
     */
    public InterstitialAd(Activity activity) {

        setStateClosed();


        this.activity = activity;

        placementInfo = new PlacementInfo();
        // On close: finishes the OM session, sets CLOSED, runs the close listener, then attaches
        // the web view to the activity's content at zero size.
        placementInfo.setListener(new PlacementListener() {
            @Override
            public void onInterstitialClose() {
                finishOMSession();
                setStateClosed();
                if (closeListener != null) {
                    closeListener.onAdClose();
                }

                // A view can have only one parent, and addContentView throws on a view that
                // already has one, so the view is detached first.
                ViewGroup parent = ((ViewGroup) webView.getParent());

                if (parent != null) {
                    parent.removeView(webView);
                }

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
                InterstitialAd.this.activity.addContentView(webView, params);


            }
        });

        // Registering the same subscriber twice makes EventBus throw, so a check runs first.
        if (!EventBus.getDefault().isRegistered(InterstitialAd.this)) {
            EventBus.getDefault().register(InterstitialAd.this);
        }
        // Leaves the bus when its activity is destroyed, so the bus keeps neither alive.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityResumed(Activity resumed) {
            }

            @Override
            public void onActivityPaused(Activity pausedActivity) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Only the destruction of this ad's own activity counts; the callback then removes
                // itself, so it acts once.
                if (destroyed == InterstitialAd.this.activity) {
                    EventBus.getDefault().unregister(InterstitialAd.this);
                    destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });


        loadLock = new ReentrantLock();


        // If app identity is not ready yet, the config is loaded later when onHandleEvent sees
        // INIT_SDK.
        if (AppIdentity.isInitialized()) {
            loadConfig();
        }

        // Default close listener: posts OPENED and CLOSED unless paused, clears the show flags and
        // resets the stored widget data for the current ad type.
        closeListener = new AdCloseListener() {
            @Override
            public void onAdOpened() {
                if (!paused) {
                    postEvent(ContentState.SdkEvent.OPENED);
                }
            }

            @Override
            public void onAdClose() {
                if (!paused) {
                    postEvent(ContentState.SdkEvent.CLOSED);
                }

                showRequested = false;
                adReady = false;
                // Rewarded video resets the rewarded widget's storage; any other type, null
                // included, resets the plain interstitial's.
                if (adType != null && adType == InterstitialKeys.AdType.REWARDED_VIDEO) {
                    PrefsStorage.reset(InterstitialAd.this.activity, WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getValue(), StorageScope.WIDGET);
                } else {
                    PrefsStorage.reset(InterstitialAd.this.activity, WidgetType.WIDGET_TYPE_INTERSTITIAL.getValue(), StorageScope.WIDGET);
                }
            }
        };


        waterfallManager = new ContentLoader(new ContentLoader.WaterfallListener() {
            @Override
            public void onContentLoaded(Waterfall adResponse) {
                // Kept so onJsInterfaceReady can read the macros later.
                InterstitialAd.this.adResponse = adResponse;
                waterfallItems = new java.util.ArrayList< WaterfallItem>();
                waterfallItems.addAll(adResponse.getWaterfallItems());

                WaterfallItem item;

                // A reply with feed items but no ad sources counts as no offers.
                if (waterfallItems.size() > 0) {
                    String url;
                    StyleConfig styleConfig;

                    // A new waterfall always starts at its first item.
                    waterfallIndex = 0;
                    item = waterfallItems.get(waterfallIndex);
                    url = resolveHtml(item);
                    styleConfig = ConfigStore.getInstance().getStyleConfig();

                    // The style config's default interstitial URL is used only when the item and
                    // its source type give none.
                    if (url == null && styleConfig != null) {
                        // fall back to default interstitial url
                        url = styleConfig.getInterstitialHtmlUrl();
                    }

                    if (url != null) {
                        // prepareWebView returns false when the view did not initialize, and that
                        // is handled as a load failure.
                        if (!prepareWebView(url)) {
                            failLoad();
                        }
                    }
                } else {
                    // An empty item list takes the same path as a no-offers reply from the loader.
                    onNoOffers();
                }
            }


            @Override
            public void onLoadFailed() {
                failLoad();
            }

            // Records a failure for throttling, posts NO_OFFERS and returns to CLOSED, so a later
            // loadAd is not rejected as already loading.
            @Override
            public void onNoOffers() {
                recordFailure(FailureReason.NO_OFFERS);
                postEvent(ContentState.SdkEvent.NO_OFFERS);
                setStateClosed();
            }
        });

    }

    /**
     * Callers check hasNextWaterfallItem first, so the raised index stays in range; the URL is
     * resolved the same way as for the first item.
     */
    private void tryNextWaterfallItem() {
        String url;
        StyleConfig styleConfig;

        waterfallIndex++;
        url = resolveHtml(waterfallItems.get(waterfallIndex));
        styleConfig = ConfigStore.getInstance().getStyleConfig();

        if (url == null && styleConfig != null) {
            // fall back to default interstitial url
            url = styleConfig.getInterstitialHtmlUrl();
        }

        if (url != null) {
            if (!prepareWebView(url)) {
                failLoad();
            }
        }
    }

    /**
     * Counts the failure for throttling, posts LOAD_FAILED and sets CLOSED so the next loadAd is
     * not turned away as LOADING.
     */
    private void failLoad() {

        recordFailure(FailureReason.LOAD_FAILED);
        postEvent(ContentState.SdkEvent.LOAD_FAILED);
        setStateClosed();

    }

    /**
     * Synchronized. It builds the view and its listener only when needed, sets the widget type,
     * loads the URL only into an initialized view, and returns whether the view is initialized.
     */
    private synchronized boolean prepareWebView(final String url) {
        // create a new view unless the current one is still usable
        if (webView == null || !webView.initialized) {
            createWebView();

            // The listener is attached only to a newly created view; a reused view keeps its
            // listener, which reads this object's fields at call time.
            webView.setHtmlWebViewListener(new HtmlWebViewListener() {

                @Override
                public void onJsInterfaceReady() {
                    super.onJsInterfaceReady();

                    // The size check keeps the index in range; macros and item params go to the
                    // page as two JSON strings.
                    if (waterfallItems.size() > waterfallIndex) {
                        WaterfallItem waterfallItem = waterfallItems.get(waterfallIndex);
                        HashMap<String, Integer> macrosHashMap = adResponse.getMacros();

                        String jsonParams = waterfallItem.getParams().toString();
                        String jsonMacros = new JSONObject(macrosHashMap).toString();
                        webView.loadParams(jsonMacros, jsonParams);
                    }

                    contentReady = true;
                }

                @Override
                public void onRewarded() {
                    super.onRewarded();
                    postEvent(ContentState.SdkEvent.REWARDED);
                }

                @Override
                public void onRewardedVideoStarted() {
                    super.onRewardedVideoStarted();
                    postEvent(ContentState.SdkEvent.REWARDED_VIDEO_STARTED);
                }


                // The OM session is started before the superclass handles the event.
                @Override
                public void onViewLoaded() {
                    startOMSession();
                    super.onViewLoaded();
                }

                // Finishes the OM session, sets CLOSED and posts INTERSTITIAL_AD_CLOSE with the
                // widget type straight to the bus, so this event carries no placement name.
                @Override
                public void onClose() {
                    finishOMSession();
                    super.onClose();
                    ContentStateWithConfig contentState;
                    if (adType != null && adType == InterstitialKeys.AdType.REWARDED_VIDEO) {
                        contentState = new ContentStateWithConfig(ContentState.SdkEvent.INTERSTITIAL_AD_CLOSE, WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED);
                    } else {
                        contentState = new ContentStateWithConfig(ContentState.SdkEvent.INTERSTITIAL_AD_CLOSE, WidgetType.WIDGET_TYPE_INTERSTITIAL);
                    }

                    setStateClosed();
                    EventBus.getDefault().post(contentState);
                }


                // Marks adReady but does not set LOADED, so with paused set the showIfLoaded call
                // shows only if the state is already LOADED.
                @Override
                public void onViewReady(boolean isReady, JSONObject params) {
                    super.onViewReady(isReady, params);
                    webViewParams = params;
                    // Cleared whether or not the page is ready.
                    loading = false;
                    if (isReady) {

                        adReady = true;
                        if (!paused) {
                            resetFailures();
                            postEvent(ContentState.SdkEvent.READY);
                        } else {
                            showIfLoaded();
                        }
                    } else {
                        adReady = false;
                        if (!paused) {
                            failLoad();
                        }
                    }

                    if (adType != null && adType == InterstitialKeys.AdType.REWARDED_VIDEO) {
                        webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getValue());
                    } else {
                        webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL.getValue());
                    }

                }

                // This callback sets LOADED; when the page is not ready it moves on through the
                // waterfall.
                @Override
                public void onHtmlReady(boolean isReady, JSONObject params) {
                    super.onHtmlReady(isReady, params);
                    webViewParams = params;
                    loading = false;
                    if (isReady) {

                        setStateLoaded();

                        if (!paused) {
                            // A success clears the failure count, so the next throttle starts
                            // again from a short delay.
                            resetFailures();
                            postEvent(ContentState.SdkEvent.READY);
                        } else {
                            showIfLoaded();
                        }

                    } else {
                        // this waterfall item failed: try the next one, if any
                        finishOMSession();
                        // With 3 items: index 0 fails, item 1 loads; index 1 fails, item 2 loads;
                        // index 2 fails, there is no next item, so failLoad runs unless paused.
                        if (hasNextWaterfallItem()) {
                            tryNextWaterfallItem();
                        } else {
                            adReady = false;
                            if (!paused) {
                                failLoad();
                            }
                        }
                    }

                    if (adType != null && adType == InterstitialKeys.AdType.REWARDED_VIDEO) {
                        webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getValue());
                    } else {
                        webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL.getValue());
                    }

                }


            });


        }

        // Set on every call, also for a reused view, since adType can change between loads.
        if (adType != null && adType == InterstitialKeys.AdType.REWARDED_VIDEO) {
            webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getValue());
        } else {
            webView.setWidgetType(WidgetType.WIDGET_TYPE_INTERSTITIAL.getValue());
        }


        if (webView.initialized) {

            // A session still open from the last page is finished first, which also starts the
            // one-second hold.
            if (omSession != null) {
                Logger.logErrorTag(LOG_TAG, "OMSDK implementation: safeFinishOMSession is not called before a call to prepareWebViewWithLink, ");
                finishOMSession();
            }

            Logger.logDebug("omSessionTimerGuard.postWhenReleased");
            // The page loads only when the guard's hold is over; webView is read again then,
            // because it can change in the meantime.
            omTimerGuard.postWhenReleased(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        Logger.logDebug("omSessionTimerGuard.complete: webView.loadHtml(url)");
                        webView.loadHtml(url);
                    } else {
                        Logger.logError("omSessionTimerGuard.complete: webView == null, skipping");
                    }
                }
            });

        }


        return webView.initialized;
    }


    // START OM SDK LOGIC

    private OmSession omSession; // Open Measurement session of the current ad
    /**
     * Shared by finishOMSession, which sets the hold, and prepareWebView, which waits for it.
     */
    private TimerGuard omTimerGuard = new TimerGuard();

    /**
     * Does nothing when no session is open; clearing the field lets startOMSession create the next
     * session.
     */
    private void finishOMSession() {
        if (omSession != null) {
            omSession.finish();
            // hold back the next page load for a second
            omTimerGuard.holdFor(1000);
            omSession = null;
        }
    }

    /**
     * A second start while a session is open is logged and ignored; if the provider returns null,
     * nothing starts and the field stays null.
     */
    private void startOMSession() {

        if (omSession != null) {
            Logger.logErrorTag(LOG_TAG, "OMSDK implementation: safeStartOMSession() called twice without safeFinishOMSession(), ignoring the call");
            return;
        }


        omSession = OmSessionProvider.instance.createSession(webView.htmlView);

        if (omSession != null) {
            omSession.start();
        }


    }


    // END OM SDK LOGIC

    private void reportDelayedError(final FailureReason failureReason) {

        // The Handler is bound to the calling thread's Looper, so this must run on a thread that
        // has one; the event is posted 500 ms later, and a null reason gives LOAD_FAILED.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (failureReason != null) {
                    switch (failureReason) {
                        case LOAD_FAILED: {
                            postEvent(ContentState.SdkEvent.LOAD_FAILED);
                            Logger.logWarning("blocking waterfall LOAD_FAILED try = " + failureCount);
                        }
                        break;
                        case NO_OFFERS: {
                            postEvent(ContentState.SdkEvent.NO_OFFERS);
                            Logger.logWarning("blocking waterfall NO_OFFERS try = " + failureCount);
                        }
                        break;

                        default: {
                            postEvent(ContentState.SdkEvent.LOAD_FAILED);
                            Logger.logWarning("blocking waterfall LOAD_FAILED try = " + failureCount);
                        }
                        break;
                    }
                } else {
                    postEvent(ContentState.SdkEvent.LOAD_FAILED);
                    Logger.logWarning("blocking waterfall LOAD_FAILED try = " + failureCount);
                }
            }
        }, 500);


    }

    /**
     * Each event is named with the placement's unique id before it goes onto the default bus.
     */
    private void postEvent(ContentState.SdkEvent event) {

        ContentState contentState = new ContentState(event);
        contentState.setName(getPlacement().getUniqueId());

        EventBus.getDefault().post(contentState);

    }

    /**
     * Failures since the last success; it is the exponent of the throttle delay.
     */
    private long failureCount = 0;
    /**
     * Epoch seconds of the last failure; 0 means no block is active.
     */
    private long blockStartSeconds = 0;
    /**
     * Reason of the last failure, replayed by reportDelayedError while blocked.
     */
    private FailureReason lastError;

    /**
     * Synchronized with the throttle check, so the count and the time change together.
     */
    private synchronized void recordFailure(FailureReason failure) {
        failureCount++;
        //remember the last time a failure occurred
        blockStartSeconds = nowSeconds();
        lastError = failure;
    }

    private synchronized void resetFailures() {
        failureCount = 0;
        blockStartSeconds = 0;
    }

    /**
     * The setState helpers only assign and log; they take no lock.
     */
    private void setStateClosed() {
        Logger.logWarningTag(LOG_TAG, "setStateClosed");
        state = InterstitialState.CLOSED;
    }

    private void setStateLoaded() {
        Logger.logWarningTag(LOG_TAG, "setStateLoaded");
        state = InterstitialState.LOADED;
    }

    private void setStateLoading() {
        Logger.logWarningTag(LOG_TAG, "setStateLoading");
        state = InterstitialState.LOADING;
    }

    private void setStateShowing() {
        Logger.logWarningTag(LOG_TAG, "setStateShowing");
        state = InterstitialState.SHOWING;
    }


    /**
     * Runs from the constructor when identity is ready, and again on each INIT_SDK event.
     */
    private void loadConfig() {
        config = ConfigStore.getInstance().getConfig(InterstitialKeys.CONFIG_KEY);

        if (config != null) {
            styleId = config.optString("style_id");
        } else {
            recordFailure(FailureReason.LOAD_FAILED);
            postEvent(ContentState.SdkEvent.LOAD_FAILED);
        }
    }


    /**
     * Refreshed from getBlockTimeout at the start of every throttle check.
     */
    private int maxBlockSeconds = 30;

    /*
     * logic to block load requests based on previous failures
     */
    private synchronized boolean isBlockingWaterfall() {
        boolean ret = false;

        // A value of zero or less turns throttling off, and the check then returns false.
        maxBlockSeconds = getBlockTimeout();

        if (maxBlockSeconds > 0) {
            try {
                // No failures, or no failure time, means nothing is blocked.
                if (failureCount == 0 || blockStartSeconds == 0) {
                    Logger.logWarning("not blocking waterfall");
                } else {

                    long elapsed = nowSeconds() - blockStartSeconds;

                    // The delay doubles with each failure and is capped: 1 failure gives 2 s, 3
                    // give 8 s, 5 give 32 s, cut to 30 with the default cap.
                    long allowedDelay = (long) Math.pow(2, failureCount);
                    if (allowedDelay > maxBlockSeconds) allowedDelay = maxBlockSeconds;

                    // Whole seconds: with 3 failures and the last one 5 s ago, 5 < 8, so the load
                    // is blocked and the last reason is posted again after 500 ms.
                    if (elapsed < allowedDelay) {
                        //still blocked
                        ret = true;

                        reportDelayedError(lastError);

                    }
                }
            } catch (Exception ex) {
                // Any exception clears the counters, so loads are not blocked after it.
                failureCount = 0;
                blockStartSeconds = 0;
                Logger.logWarning(ex.toString());
            }
        }
        return ret;
    }

    /**
     * 30 seconds when there is no activity or no style config; otherwise the style config's max
     * throttle time, which may be 0 and so turn throttling off.
     */
    private int getBlockTimeout() {

        if (activity == null) {
            return 30;
        }

        int ret = 30;//30 seconds default
        StyleConfig styleConfig = ConfigStore.getInstance().getStyleConfig();

        if (styleConfig != null) {
            ret = styleConfig.getMaxThrottleTime();
        }
        return ret;
    }


    /**
     * Milliseconds are cut down to whole seconds.
     */
    private long nowSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }


    /**
     * The item's own URL wins; if it has none, the URL comes from the style config by source type.
     * Unknown types, no style config or any exception give null, and callers then use the default
     * URL.
     */
    private String resolveHtml(WaterfallItem waterfallItem) {

        String url = null;

        try {
            StyleConfig styleConfig = ConfigStore.getInstance().getStyleConfig();
            url = waterfallItem.getUrl();

            if (url == null) {

                if (styleConfig != null) {
                    switch (waterfallItem.getSourceType()) {
                        case VAST: {
                            url = styleConfig.getDorlebexInterstitialParam("vast");
                        }
                        break;

                        case MRAID: {
                            url = styleConfig.getDorlebexInterstitialParam("mraid");
                        }
                        break;
                        case DOUBLE_CLICK: {
                            url = styleConfig.getDorlebexInterstitialParam("double_click");
                        }
                        break;
                        case SUPER_AWESOME: {
                            url = styleConfig.getDorlebexInterstitialParam("super_awesome");
                        }
                        break;
                        case JAVASCRIPT: {
                            url = styleConfig.getDorlebexInterstitialParam("javascript");
                        }
                        break;
                        default:
                            break;
                    }

                }
            }
        } catch (Exception ex) {
        }

        return url;
    }

    /**
     * With 3 items, index 1 gives true and index 2 gives false; an empty list gives size minus
     * one, -1, so false.
     */
    private boolean hasNextWaterfallItem() {
        return waterfallIndex < waterfallItems.size() - 1;
    }

    /**
     * Returns without effect while showing, loading or loaded, or while throttled; otherwise it
     * requests a waterfall and sets LOADING.
     */
    public synchronized void loadAd(InterstitialKeys.AdType adType) {

        if (isStateShowing()){
            return;
        }

        if (isStateLoading()){
            return;
        }

        if (isStateLoaded()){
            return;
        }


        if (isBlockingWaterfall()) {
            return;
        }

        // Cleared so the new ad can be shown once.
        showRequested = false;
        this.adType = adType;


        // Only INTERSTITIAL takes the first branch with "0"; any other type, null included,
        // requests the rewarded widget with "1".
        if (adType == InterstitialKeys.AdType.INTERSTITIAL) {
            waterfallManager.loadWaterfall(activity, WidgetType.WIDGET_TYPE_INTERSTITIAL.getValue() , styleId, "0");
        } else {
            waterfallManager.loadWaterfall(activity, WidgetType.WIDGET_TYPE_INTERSTITIAL_REWARDED.getValue(), styleId, "1");
        }

        waterfallIndex = 0;

        setStateLoading();


    }

    /**
     * Builds the intent for the ad activity with style, placement id and ad type, runs onAdOpened
     * before starting it and sets SHOWING after; any exception sets CLOSED.
     */
    protected synchronized void showAd() {
        if (loadLock.tryLock()) {
            try {
                Intent intent = new Intent(activity, DorlebexAdActivity.class);

                intent.putExtra("styleId", styleId);
                intent.putExtra("unique_placement_id_key", placementInfo.getUniqueId());
                intent.putExtra("ad_type_key", adType);
                if (webViewParams != null) {
                    // When no readiness params have arrived, disableBack is left out of the
                    // intent.
                    intent.putExtra("disableBack", webViewParams.optBoolean("interstitial_lock", false));
                }
                // NEW_TASK lets the activity start outside the caller's task; SINGLE_TOP and
                // REORDER_TO_FRONT reuse a running instance instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if (closeListener != null) {
                    closeListener.onAdOpened();
                }
                activity.startActivity(intent);

                setStateShowing();

            } catch (Exception ex) {
                setStateClosed();
            } finally {
                loadLock.unlock();
            }
        }


    }

    ;

    public PlacementInfo getPlacement() {
        return placementInfo;
    }

    /**
     * Shows at most once per load: showRequested blocks repeat calls, and after showAd the state
     * is SHOWING, so later calls only log a warning.
     */
    public synchronized void showIfLoaded() {

        if (isStateLoaded()) {
            if (!showRequested) {
                showRequested = true;
                showAd();
            }
        } else {
            Logger.logWarningTag(LOG_TAG, "Interstitial Ad is not loaded! Please call loadAd() first.");
        }

    }

    /**
     * EventBus delivers every ContentState posted, including this object's own events; only
     * INIT_SDK causes any work.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    @Subscribe
    public void onHandleEvent(ContentState event) {
        if (event.getType() == ContentState.SdkEvent.INIT_SDK) {
            loadConfig();
        }
    }

    /**
     * The factory gets the ad type current at creation; a reused view keeps the type it was made
     * with.
     */
    protected void createWebView() {
        webView = HtmlViewFactory.create(activity, adType);
    }

    public InterstitialKeys.AdType getAdType() {
        return adType;
    }

    /**
     * Callbacks for the start and the end of showing; the constructor installs a default one.
     */
    public interface AdCloseListener {
        /**
         * Called when an ad is opened
         */
        void onAdOpened();

        /**
         * Called when the ad is closed
         */
        void onAdClose();
    }


}
