package ads.signal;

/**
 * Told when a signal could not be generated.
 */
public interface SignalErrorListener {
    void onError(String error);
}
