package requestinfo;

import android.os.Bundle;

/**
 * What every AdMob request carries: the request agent and the AdMob network extras.
 */
public class RequestInfo {
    private final String requestAgent;
    private final Bundle extras;

    public RequestInfo(String requestAgent, Bundle extras) {
        this.requestAgent = requestAgent;
        this.extras = extras;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    public Bundle getExtras() {
        return extras;
    }
}
