package events;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.ContentState;
import listeners.EventListener;

/**
 * Sits on the event bus and hands every SDK event to the publisher's listener.
 */
public class EventSubscriber {

    private EventListener listener;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContentState event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
