/*
 * Requests a waterfall of content for a category and placement from the SDK client, then reports
 * to a WaterfallListener that content loaded, that there are no offers, or that loading failed. A
 * loading flag allows one request per loader at a time, and calls made while one is pending are
 * dropped, not queued. Each non-null response logs an impression event with the number of promoted
 * items.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import app.events.Analytics;
import sdk.client.ApiResponse;
import sdk.client.ResponseCallback;
import sdk.client.SdkClient;
import model.ContentItem;
import model.Waterfall;

public class ContentLoader {

    /**
     * This may be null. Responses are then still logged but not delivered.
     */
    WaterfallListener listener;
    private boolean loading;


    public ContentLoader(WaterfallListener listener) {
        this.listener = listener;
    }

    /**
     * The client receives placement before category, which is the reverse of this method's order.
     * filterId is passed through unchanged.
     */
    public void loadWaterfall(final Context context, final String category, final String placement, final String filterId) {
        if (!loading) {
            loading = true;
            SdkClient.getInstance(context).loadWaterfall(context, placement, category, filterId, new ResponseCallback<Waterfall>() {
                @Override
                public void onSuccess(ApiResponse<?> response) {
                    if (response != null && response.getData() != null) {
                        Waterfall waterfall = (Waterfall) response.getData();
                        // Category and placement are stamped onto the result so listeners can read
                        // them from the waterfall.
                        waterfall.setCategory(category);
                        waterfall.setPlacement(placement);

                        // The count stays 0 when there is nothing to show, and the event is still
                        // logged with 0.
                        int promotedItemCount = 0;
                        if (waterfall.hasContentToShow()) {
                            for (ContentItem item : waterfall.getItems()) {
                                if (item.isPromoted()) {
                                    promotedItemCount++;
                                }
                            }
                        }
                        Analytics.getInstance(context).logEventWithIntField(context, category, placement, Analytics.IMPRESSION_LEVEL, "Sponsored Content", "Impression Served", null,
                                promotedItemCount);

                        if (waterfall.hasContentToShow()) {
                            if (listener != null) {
                                for (ContentItem item : waterfall.getItems()) {

                                }
                                listener.onContentLoaded(waterfall);
                            }
                        } else {
                            if (listener != null) {
                                Log.d("ContentLogicLoader", "loadWaterfall | isHasContentToShow() = false. No offers.");
                                listener.onNoOffers();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }
                    // The flag is cleared on both success and failure so the next call can request
                    // again.
                    loading = false;
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                    loading = false;
                }
            });

        }
    }


    public interface WaterfallListener {
        void onContentLoaded(Waterfall waterFall);

        void onLoadFailed();

        void onNoOffers();
    }


}
