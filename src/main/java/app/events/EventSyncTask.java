/*
 * Each request given to execute is turned into JSON text, and that text is posted through the
 * shared SdkClient on the AsyncTask worker thread.
 */
package app.events;

import android.content.Context;
import android.os.AsyncTask;

import sdk.client.ApiResponse;
import sdk.client.SdkClient;

/**
 * Sends one bulk event request to the events endpoint off the main thread.
 */
public class EventSyncTask extends AsyncTask<BulkEventRequest, Void, ApiResponse<Boolean>> {

    private final Context context;

    public EventSyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected ApiResponse<Boolean> doInBackground(BulkEventRequest... requests) {
        // Stays null when no request is passed or every request yields null JSON; with several
        // requests, only the last sent request's response is returned.
        ApiResponse<Boolean> response = null;
        for (BulkEventRequest request : requests) {
            String json = request.toString();
            if (json != null) {
                response = SdkClient.getInstance(context).sendEvents(json);
            }
        }
        return response;
    }
}
