package ads.signal;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * Receives a generated signal with its ad unit id, or the reason no signal was made.
 */
public interface SignalCallback {
    void onSuccess(String adUnitId, String query, QueryInfo queryInfo);

    void onFailure(String error);
}
