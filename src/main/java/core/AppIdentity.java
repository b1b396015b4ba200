/*
 * Starts the SDK for a publisher and keeps its identity in static state. initialize checks the
 * publisher id and security token, stores them, raises a persisted session counter, and sets up
 * Analytics and SdkClient. It then asks the server to validate through validateSdk. The reply goes
 * to ValidationCallback and, after assets are prefetched, InitResultListener sets initialized.
 * Results reach subscribers as ContentState events on the default EventBus, which registerListener
 * connects to a publisher EventListener, and a lifecycle callback clears initialized when the
 * Activity given to initialize is destroyed.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.json.JSONObject;

import app.ads.ContentState;
import org.greenrobot.eventbus.EventBus;
import sdk.client.SdkClient;
import sdk.client.StreamReader;
import config.ConfigStore;
import app.events.Analytics;
import events.EventSubscriber;
import listeners.EventListener;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.PrefsStorage;
import app.util2.PrefsStore;
import app.util2.SdkSettings;
import app.util2.StorageScope;
import app.util2.StyleConfig;

public final class AppIdentity {

    public static final String TAG = "AppIdentity";
    /**
     * Set to true only by InitResultListener after a successful prefetch, and cleared by the
     * destroy callback. initialize reads it but does not set it.
     */
    static boolean initialized;
    private static String publisherId;
    private static String securityToken;
    /**
     * Kept so the lifecycle callback can recognise, by hash code, the Activity given to initialize
     * when that Activity is destroyed.
     */
    private static Context appContext;
    /**
     * Package-private so InitResultListener can read it; both SdkClient.init calls in this class
     * pass it on.
     */
    static boolean debugMode;
    private static String appNameOverride;
    /**
     * Current subscriber; registerListener replaces it only when it is not registered on the
     * default EventBus.
     */
    private static EventSubscriber eventSubscriber;
    /**
     * The callback registered last, kept so registerActivityCallbacks can unregister it before
     * adding a new one.
     */
    private static Application.ActivityLifecycleCallbacks activityCallbacks;

    static {
        // Reads build_properties.txt from the class path and parses its whole text as an int into
        // SdkSettings.defaultCount, so the content "12" gives 12.
        try {
            final ClassLoader classLoader = AppIdentity.class.getClassLoader();
            InputStream is = classLoader.getResourceAsStream("build_properties.txt");
            // When the resource is absent, defaultCount keeps whatever value it already has.
            if (is != null) {
                final String count = StreamReader.readToString(new BufferedInputStream(is), null, false);
                SdkSettings.defaultCount = Integer.parseInt(count);
            }
        } catch (Exception e) {
            // Any failure, such as text that Integer.parseInt rejects, falls back to
            // SdkSettings.initialCount.
            SdkSettings.defaultCount = SdkSettings.initialCount;
        }
    }

    /**
     * The SDK base
     *
     * @param context - the context of your application
     * @return The SdkClient
     */
    private static SdkClient getManager(Context context) {
        // initialize SDK manager
        SdkClient.init(context, publisherId, securityToken, debugMode);

        // SdkClient is initialized with the stored publisher id, token and debug flag before the
        // instance is fetched, so validateSdk gets a client set up with the current field values.
        return SdkClient.getInstance(context);
    }

    public static String getAppName() {
        return appNameOverride;
    }



    public static String getSecurityToken() {
        return securityToken;
    }


    public static String getPublisherId() {
        return publisherId;
    }

    /**
     * This is the main entry point of the SDK
     *
     * @param context  - the application context
     * @param pubId    - The unique publisher id
     * @param secToken - Security token (at most 48 chars)
     */
    public static void initialize(Context context, String pubId, String secToken) {

        // Runs first, so its RuntimeException reaches the caller and a rejected id or token is
        // never stored.
        validateParameters(context, pubId, secToken);

        // Stored before the callback is registered, so the destroy check has a context to compare
        // against.
        AppIdentity.appContext = context;
        if (context instanceof Activity) {
            // Only an Activity context gets a new lifecycle callback; with any other context, no
            // callback is added.
            registerActivityCallbacks((Activity) context);
        }

        // save pub id
        PrefsStore.putString(context, "PUBLISHER_ID", pubId);

        // put pubId and securityToken
        publisherId = pubId;
        // Set before validateSdk runs, because getManager reads these fields and not its own
        // arguments.
        securityToken = secToken;

        Logger.logDebugTag(TAG, "initialize : " + initialized);
        // Each CT log below prints the seconds since this point; 1500 ms elapsed is logged as 1.5
        // seconds.
        long startTime = System.currentTimeMillis();

        Logger.logDebugTag(TAG, "CT validateParameters time = " + ((System.currentTimeMillis() - startTime) / 1000.0) + " seconds");

        notifyUserUsingDemoPublisherId(context, pubId);
        Logger.logDebugTag(TAG, "CT notifyUserUsingDemoPublisherID time = " + ((System.currentTimeMillis() - startTime) / 1000.0) + " seconds");

        Logger.logDebugTag(TAG, "CT checkManifestDeclarations time = " + ((System.currentTimeMillis() - startTime) / 1000.0) + " seconds");

        try {

            Logger.logDebugTag(TAG, "CT getGoogleAdvertisingID time = " + ((System.currentTimeMillis() - startTime) / 1000.0) + " seconds");
            AppUtils.refreshChromeSupported(context);

            Logger.logDebugTag(TAG, "CT preInitiate time = " + ((System.currentTimeMillis() - startTime) / 1000.0) + " seconds");

            // The counter lasts across launches: a stored 0, or no stored value, becomes session
            // 1, and a stored 41 becomes 42. apply writes it asynchronously.
            long sessionId;
            {
                SharedPreferences prefs = context.getSharedPreferences("events_shared_preferences", Context.MODE_PRIVATE);
                sessionId = prefs.getLong("last_session_id", 0);
                sessionId++;
                // save to store
                final SharedPreferences.Editor edit = prefs.edit();
                edit.putLong("last_session_id", sessionId);
                edit.apply();
            }

            Logger.logDebugTag(TAG, "CT SharedPreferences time = " + ((System.currentTimeMillis() - startTime) / 1000.0) + " seconds");

            //********************************* initialize  Event Manager ***********************************************//
            JSONObject eventParams = new JSONObject();
            eventParams.put("DeveloperID", pubId);
            eventParams.put("log_level", Analytics.logEventLevel);
            eventParams.put("SessionID", sessionId);
            Analytics.getInstance(context).init(context, eventParams);

            Analytics.getInstance(context).logEventSimple(context, null, null, Analytics.defaultLogLevel,
                    "Session",
                    "Session Start",
                    pubId);

            // A repeat call while still initialized is logged, yet the whole setup below still
            // runs again.
            if (initialized) {
                Analytics.getInstance(context).logEventSimple(context, null, null, Analytics.defaultLogLevel,
                        "SDK",
                        "SDK Already Initiated",
                        pubId);
            }

            Logger.logDebugTag(TAG, "CT EventManager time = " + ((System.currentTimeMillis() - startTime) / 1000.0) + " seconds");

            //********************************* initialize  SDK ***********************************************//

            // reset session params
            PrefsStorage.reset(context, null, StorageScope.SESSION);

            SdkClient.init(context, pubId, secToken, debugMode);

            // The outcome reaches callers as ContentState events, not as a return value of
            // initialize.
            validateSdk(context, pubId);

            Logger.logDebugTag(TAG, "CT initialize time = " + ((System.currentTimeMillis() - startTime) / 1000.0) + " seconds");
        } catch (Exception e) {
            // Failures after parameter validation are only logged, so initialize returns normally
            // and initialized keeps its previous value.
            Logger.logErrorTag(TAG, "Error when trying to init SDK: " + e.getMessage());
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static void notifyUserUsingDemoPublisherId(final Context context, final String pubId) {
        Logger.logDebugTag(TAG, "notifyUserUsingDemoPublisherID");
        // For publisher ids 5, 7 or 8, shows a long toast on the UI thread when the context is an
        // Activity, and otherwise logs an error. Both messages name getAppName, or the package
        // name when that is null.
        if (pubId.equals("5") || pubId.equals("7") || pubId.equals("8")) {
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, new StringBuilder().append("Notice ! You are using Demo PUBLISHER ID ! ").append(getAppName() != null ? getAppName() : context.getPackageName()).toString(), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Logger.logError(new StringBuilder().append("Notice ! You are using Demo PUBLISHER ID ! , Package Name :").append(getAppName() != null ? getAppName() : context.getPackageName()).toString());
            }
        }
    }

    /**
     * Each call replaces the callback that an earlier call registered.
     */
    public static void registerActivityCallbacks(Activity activity) {

        final Application application = activity.getApplication();
        if (activityCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
        Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears initialized only when the destroyed activity's hash code equals that of
                // the stored context, as it does for the Activity passed to initialize.
                if (appContext != null && activity != null && appContext.hashCode() == activity.hashCode()) {
                    AppIdentity.initialized = false;
                }
            }
        };
        activityCallbacks = callback;
        application.registerActivityLifecycleCallbacks(callback);
    }


    /**
     * The publisher may register to these events by implementing the {@link EventListener}
     * interface
     *
     * @param eventListener - The listener to receive app events
     */
    public static void registerListener(EventListener eventListener) {
        // A new subscriber wrapping the listener is created only when none is registered; while
        // one is registered, later listeners are ignored.
        if (!EventBus.getDefault().isRegistered(eventSubscriber)) {
            eventSubscriber = new EventSubscriber();
            eventSubscriber.setListener(eventListener);
            EventBus.getDefault().register(eventSubscriber);
        }
    }

    private static void validateParameters(Context context, String publisherId, String securityToken) {
        Logger.logDebugTag(TAG, "validateParameters");

        if (context == null) throw new RuntimeException("Context can't be null!");

        // Tokens of up to 48 characters pass; a 49-character token throws.
        if ((securityToken == null) || (securityToken.length() > 48))
            throw new RuntimeException("Invalid Security Token! Please recheck you security token..");

        if (publisherId == null)
            throw new RuntimeException("Invalid publisher id! Please check you publisher id..");
        try {
            // The id must parse as a long: "12345" passes, while "12a45" and values above
            // Long.MAX_VALUE throw.
            Long.parseLong(publisherId);
        } catch (NumberFormatException e) {
            throw new RuntimeException("Invalid publisher id! Please check you publisher id..");
        }
    }

    private static void validateSdk(Context context, String publisherId) {
        Logger.logDebugTag(TAG, "validateSDK");
        // Passed into ValidationCallback, so the time InitResultListener logs covers the server
        // check plus the asset prefetch.
        long startTime = System.currentTimeMillis();
        if (context != null) {
            try {
                final StyleConfig styleConfig = ConfigStore.getInstance().getStyleConfig();
                // Copies a style id that ConfigStore already holds into Analytics before the
                // server replies; on success, ValidationCallback overwrites it with the new id.
                if(styleConfig != null) {
                    Analytics.configStyleId = styleConfig.getStyleId();
                }
                SdkClient sdkClient = getManager(context);
                ValidationCallback callback = new ValidationCallback(context, publisherId, startTime);
                sdkClient.initSdk(context, callback);
            } catch (Exception e) {
                Logger.logErrorTag(TAG, "Error when trying to validateSDK: " + e.getMessage());
                // Exceptions thrown while starting validation post their own failure event instead
                // of reaching the catch in initialize.
                ContentState contentState = new ContentState(ContentState.SdkEvent.INIT_SDK_FAIL_VALIDATION_EXCEPTION);
                EventBus.getDefault().post(contentState);
            }
        }
    }

    public static String getVersion() {
        // A fixed version string, separate from the build properties read above.
        return "8.9.9";
    }
}
