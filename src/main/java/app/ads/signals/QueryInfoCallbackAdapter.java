/*
 * Adapts QueryInfo generation results to a SignalCallback. Failures are forwarded as the error
 * string; successes carry the ad unit id given at construction, the query string and the QueryInfo
 * itself.
 */
package app.ads.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import ads.signal.SignalCallback;

public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback {
    private String adUnitId;
    private SignalCallback callback;

    public QueryInfoCallbackAdapter (String adUnitId, SignalCallback callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo qi) {
        callback.onSuccess(adUnitId, qi.getQuery(), qi);
    }
}
