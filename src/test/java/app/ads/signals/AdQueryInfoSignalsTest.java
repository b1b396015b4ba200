/*
 * Checks that query-info signals carry the request's agent and extras and that a failed request
 * reaches the error listener. A rewarded signal is built from a factory holding agent "unity-4.2"
 * and an npa extra, and its JSON is inspected field by field.
 */
package app.ads.signals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.admob.AdRequestFactory;
import ads.format.AdType;
import requestinfo.RequestInfo;

@RunWith(RobolectricTestRunner.class)
public class AdQueryInfoSignalsTest {

    @Test
    public void signalForAdTypeReachesCallbackAndErrorReachesListener() throws Exception {
        Bundle extras = new Bundle();
        // This extra should come back inside the signal under the AdMob adapter's class name.
        extras.putString("npa", "1");
        AdQueryInfoSignals signals = new AdQueryInfoSignals(new AdRequestFactory(new RequestInfo("unity-4.2", extras)));
        List<String> got = new ArrayList<>();

        // The success callback receives the ad unit id first and the JSON signal second, so got
        // holds them at indexes 0 and 1.
        signals.generateSignalFromBidMachine(RuntimeEnvironment.getApplication(), AdType.REWARDED,
                (adUnitId, signal) -> { got.add(adUnitId); got.add(signal); }, error -> fail(error));

        assertEquals("rewarded", got.get(0));
        JSONObject query = new JSONObject(got.get(1));
        assertEquals("REWARDED", query.getString("format"));
        assertEquals("unity-4.2", query.getString("request_agent"));
        assertEquals("1", query.getJSONObject("extras").getJSONObject(AdMobAdapter.class.getName()).getString("npa"));

        got.clear();
        // With a null context the success callback must not run, and the error listener must be
        // called exactly once.
        signals.generateSignalForAd(null, "unit-7", AdType.BANNER, (adUnitId, signal) -> fail(signal), got::add);
        assertEquals(1, got.size());
    }
}
