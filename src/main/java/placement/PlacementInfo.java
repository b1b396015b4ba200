/*
 * Each placement gets a random id and, on construction, enters a static registry under that id and
 * subscribes to the default EventBus. Incoming ContentState events are kept only when their name
 * equals that id. They are then turned into calls on the added callbacks, first the event
 * callbacks and then the load callbacks.
 */
package placement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import ads.interstitial.AdCallbacks;
import app.ads.ContentState;

/**
 * One ad placement. It hears the ad events named with its unique id on the bus and hands them to
 * the publisher's listeners; the ad activity finds it by that id.
 */
public class PlacementInfo {

    /**
     * This registry is shared by every instance; the constructor puts each placement here and find
     * looks placements up in it.
     */
    private static final HashMap<String, PlacementInfo> placements = new HashMap<String, PlacementInfo>();

    private final String uniqueId = UUID.randomUUID().toString();
    private final List<AdCallbacks.AdEventCallback> listeners = new ArrayList<AdCallbacks.AdEventCallback>();
    private final List<AdCallbacks.LoadCallback> loadListeners = new ArrayList<AdCallbacks.LoadCallback>();
    private PlacementListener listener;

    /**
     * Registration happens inside the constructor, so the placement can be found and receives
     * events even before any listener is added.
     */
    public PlacementInfo() {
        placements.put(uniqueId, this);
        EventBus.getDefault().register(this);
    }

    public static PlacementInfo find(String uniqueId) {
        return uniqueId == null ? null : placements.get(uniqueId);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public PlacementListener getListener() {
        return listener;
    }

    public void setListener(PlacementListener listener) {
        this.listener = listener;
    }

    public void addListener(AdCallbacks.AdEventCallback listener) {
        listeners.add(listener);
    }

    public void addLoadListener(AdCallbacks.LoadCallback listener) {
        loadListeners.add(listener);
    }

    @Subscribe
    public void onHandleEvent(ContentState event) {
        // Events for every placement travel on the same bus; only a name equal to this id is
        // handled.
        if (!uniqueId.equals(event.getName())) {
            return;
        }
        for (AdCallbacks.AdEventCallback callback : listeners) {
            switch (event.getType()) {
                case READY: callback.onReady(); break;
                case OPENED: callback.onOpened(); break;
                case CLOSED: callback.onClosed(); break;
                case REWARDED: callback.onRewarded(); break;
                // LOAD_FAILED reaches both lists: onError on each event callback here, then
                // onFailure on each load callback below.
                case LOAD_FAILED: callback.onError(); break;
                default: break;
            }
        }
        // Load callbacks only hear LOAD_FAILED and NO_OFFERS; READY, OPENED and the other events
        // are ignored for them.
        for (AdCallbacks.LoadCallback callback : loadListeners) {
            if (event.getType() == ContentState.SdkEvent.LOAD_FAILED) {
                callback.onFailure();
            } else if (event.getType() == ContentState.SdkEvent.NO_OFFERS) {
                callback.onNoOffers();
            }
        }
    }
}
