package omsdk;

import android.view.View;

/**
 * Creates Open Measurement sessions (this project's stand-in for the measurement SDK's entry
 * point).
 */
public class OmSessionProvider {

    public static final OmSessionProvider instance = new OmSessionProvider();

    /**
     * Null when there is no view to measure.
     */
    public OmSession createSession(View adView) {
        return adView == null ? null : new OmSession(adView);
    }
}
