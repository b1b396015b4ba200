/*
 * Carries an SDK event type, fixed at construction, and an optional name that stays null until
 * setName is called.
 */
package app.ads;

public class ContentState {

    private SdkEvent type;
    private String name;

    public ContentState(SdkEvent type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public SdkEvent getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * These are the event kinds a ContentState can carry.
     */
    public enum SdkEvent {
        VIDEO_UNIT_BUTTON_READY,
        INIT_SDK,
        INIT_SDK_FAIL_NO_SERVER_RESULT,
        INIT_SDK_FAIL_VALIDATION_EXCEPTION,
        INIT_FEED_BUTTON,
        PLAYER_OPEN,
        MAXIMIZED_PLAYER_OPEN,
        MAXIMIZED_PLAYER_CLOSE,
        PLAYER_CLOSE,
        HTML_FULL_VIEW_CLOSE,
        INTERSTITIAL_AD_CLOSE,
        PARENTAL_DIALOG_CLOSE,
        WEB_PLAYER_DIALOG_CLOSED,
        CLOSE_VIDEO_UNIT,
        OPENED,
        CLOSED,
        READY,
        LOAD_FAILED,
        NO_OFFERS,
        REWARDED,
        REWARDED_VIDEO_STARTED
    }
}
