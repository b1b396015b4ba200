package listeners;

import app.ads.ContentState;

/**
 * Implemented by the publisher to hear the SDK's events (AppIdentity.registerListener).
 */
public interface EventListener {
    void onEvent(ContentState event);
}
