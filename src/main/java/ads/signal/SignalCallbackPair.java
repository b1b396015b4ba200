package ads.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

/**
 * Sends a signal to the adapter's callback and a failure to the error listener.
 */
public class SignalCallbackPair<T extends a_2> implements SignalCallback {
    private final T callback;
    private final SignalErrorListener errorListener;

    public SignalCallbackPair(T callback, SignalErrorListener errorListener) {
        this.callback = callback;
        this.errorListener = errorListener;
    }

    @Override
    public void onSuccess(String adUnitId, String query, QueryInfo queryInfo) {
        callback.a(adUnitId, query);
    }

    @Override
    public void onFailure(String error) {
        errorListener.onError(error);
    }
}
