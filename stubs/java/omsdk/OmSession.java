package omsdk;

import android.view.View;

import app.util2.Logger;

/**
 * Open Measurement session of one shown ad view (this project's stand-in for the measurement
 * SDK's session): it marks when measuring the view starts and ends.
 */
public class OmSession {

    private final View adView;
    private long startedAt;

    OmSession(View adView) {
        this.adView = adView;
    }

    public void start() {
        startedAt = System.currentTimeMillis();
        Logger.logDebug("OmSession | start measuring " + adView);
    }

    public void finish() {
        Logger.logDebug("OmSession | finished after " + (System.currentTimeMillis() - startedAt) + " ms");
    }
}
