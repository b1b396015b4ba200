/*
 * Handles the server reply to the request started by AppIdentity.validateSdk. A valid StyleConfig
 * reply sets the debug flag, the Analytics style id and the two download hosts, and stores the
 * config in ConfigStore. It then starts an asset prefetch whose result InitResultListener reports;
 * any other reply posts INIT_SDK_FAIL_NO_SERVER_RESULT.
 */
package core;

import android.content.Context;

import app.ads.ContentState;
import app.assets.AssetCache;
import org.greenrobot.eventbus.EventBus;
import sdk.client.ApiResponse;
import sdk.client.FileDownloader;
import sdk.client.ResponseCallback;
import config.ConfigStore;
import app.events.Analytics;
import app.util2.SdkSettings;
import app.util2.StyleConfig;

class ValidationCallback implements ResponseCallback<StyleConfig> {

    /**
     * Kept from AppIdentity so InitResultListener can log and time the completed start-up.
     */
    final Context context;
    final String publisherId;
    final long startTime;

    ValidationCallback(Context context, String publisherId, long startTime) {
        this.context = context;
        this.publisherId = publisherId;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(ApiResponse<?> response) {
        // A response failing any check is reported as onFailure is.
        if (response != null
                && response.getStatus() != null
                && response.getStatus().isSuccess()
                && response.getData() != null
                && response.getData() instanceof StyleConfig) {

            final StyleConfig styleConfig = (StyleConfig) response.getData();

            // save settings
            SdkSettings.setDebugEnabled(styleConfig.isChromeDebugEnabled());

            Analytics.configStyleId = styleConfig.getStyleId();

            // The hosts and the stored config are in place before prefetchAssets is called.
            FileDownloader.setHost(styleConfig.getFeedApiDomain());
            FileDownloader.setCdnHost(styleConfig.getWaterfallApiDomain());

            ConfigStore.getInstance().setStyleConfig(styleConfig);

            InitResultListener listener = new InitResultListener(this);
            AssetCache.prefetchAssets(context, listener);
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure() {
        // This is the same event InitResultListener posts for a failed prefetch, so subscribers
        // cannot tell these two failures apart by the event.
        ContentState contentState = new ContentState(ContentState.SdkEvent.INIT_SDK_FAIL_NO_SERVER_RESULT);
        EventBus.getDefault().post(contentState);
    }
}
