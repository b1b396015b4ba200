/*
 * Finishes SDK start-up once the asset prefetch started by ValidationCallback completes, reading
 * the context, publisher id and start time from that callback. Success marks AppIdentity
 * initialized, logs an SDK Init event and posts INIT_SDK; failure posts
 * INIT_SDK_FAIL_NO_SERVER_RESULT.
 */
package core;

import app.ads.ContentState;
import app.assets.AssetCache;
import org.greenrobot.eventbus.EventBus;
import app.events.Analytics;
import app.util2.Logger;

class InitResultListener implements AssetCache.AssetPrefetchTask.OnPrefetchListener {

    final ValidationCallback callback;

    InitResultListener(ValidationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrefetchFinished(boolean isSuccessful) {
        if (isSuccessful) {
            // Set before INIT_SDK is posted, so subscribers handling that event see isInitialized
            // return true.
            AppIdentity.initialized = true;
            Analytics.getInstance(callback.context).logEventSimple(callback.context, null, null, Analytics.defaultLogLevel, "SDK", "SDK Init", callback.publisherId);

            ContentState contentState = new ContentState(ContentState.SdkEvent.INIT_SDK);
            EventBus.getDefault().post(contentState);
            Logger.logDebugTag(AppIdentity.TAG, "CT validateSDK time = " + ((System.currentTimeMillis() - callback.startTime) / 1000.0) + " seconds");
            if (AppIdentity.debugMode)
                Logger.logDebug("Lumo SDK has been successfully Initialized !");
        } else {
            ContentState contentState = new ContentState(ContentState.SdkEvent.INIT_SDK_FAIL_NO_SERVER_RESULT);
            EventBus.getDefault().post(contentState);
        }
    }
}
