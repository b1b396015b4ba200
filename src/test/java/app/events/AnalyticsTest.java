package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInAdServer;
import support.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Looks only at the first entry of each request. It copies that entry's EventParams onto the
     * request's top level so callers can read event and device fields from one object. Returns
     * null if no request has the given Action.
     */
    private static JSONObject eventWithAction(String action) throws Exception {
        for (JSONObject request : StandInAdServer.events()) {
            JSONObject params = request.getJSONArray("Entries").getJSONObject(0).getJSONObject("EventParams");
            if (action.equals(params.optString("Action"))) {
                request.put("EventParams", params);
                return request;
            }
        }
        return null;
    }

    private static JSONObject awaitEvent(String action) throws Exception {
        // A parse error counts as "not yet", so polling continues instead of failing.
        SdkTestSupport.idleUntil(() -> {
            try {
                return eventWithAction(action) != null;
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        return eventWithAction(action);
    }

    @Test
    public void loggedEventsReachTheEventsEndpoint() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertTrue(SdkTestSupport.initSdk(activity));
        Analytics analytics = Analytics.getInstance(activity);

        // Level 2 is above the configured level 1, so this event should never be sent.
        analytics.logEventSimple(activity, null, null, 2, "Test", "Verbose Event", null);
        analytics.logEventSimple(activity, "banner", "3", 1, "Test", "Simple Event", "label-1");
        // Starts a timed event under id 7; the end call with the same id closes it, and the sent
        // event should carry a Duration.
        analytics.startEventWithDuration(null, null, 1, 7, "Test", "Timed Event", "label-2", "item-7");
        analytics.endEventWithDuration(activity, null, null, 7);

        JSONObject simple = awaitEvent("Simple Event");
        assertEquals("Test", simple.getJSONObject("EventParams").getString("Category"));
        assertEquals("label-1", simple.getJSONObject("EventParams").getString("Label"));
        assertEquals("banner", simple.getJSONObject("EventParams").getString("WidgetType"));
        assertEquals(StandInAdServer.PUBLISHER_ID, simple.getJSONObject("DeviceParams").getString("DeveloperID"));
        assertEquals("Android", simple.getJSONObject("DeviceParams").getString("OsType"));

        JSONObject timed = awaitEvent("Timed Event");
        assertEquals("item-7", timed.getJSONObject("EventParams").getString("ItemID"));
        assertTrue(timed.getJSONObject("EventParams").has("Duration"));

        // Session Start was logged by initialize; the level-2 event stays below the configured level 1.
        assertTrue(eventWithAction("Session Start") != null);
        assertFalse(eventWithAction("Verbose Event") != null);
        controller.destroy();
    }
}
