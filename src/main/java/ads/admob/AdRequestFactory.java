/*
 * Builds AdMob ad requests from the RequestInfo given at construction; both build methods start
 * from newBuilder, so every request shares its settings.
 */
package ads.admob;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import requestinfo.RequestInfo;

public class AdRequestFactory {
    private RequestInfo info;

    public AdRequestFactory(RequestInfo info) {
        this.info = info;
    }

    public AdRequest buildRequest() {
        return newBuilder().build();
    }

    public AdRequest buildRequestWithAdString(String adString) {
        return newBuilder().setAdString(adString).build();
    }

    /**
     * Reads info on each call, so the agent and extras come from the RequestInfo as it is at build
     * time.
     */
    public AdRequest.Builder newBuilder() {
        return new AdRequest.Builder()
                .setRequestAgent(info.getRequestAgent())
                .addNetworkExtrasBundle(AdMobAdapter.class, info.getExtras());
    }
}
