package widget;

/**
 * Kinds of ad widget; the value is what the server and the stored settings use for the kind.
 */
public enum WidgetType {
    WIDGET_TYPE_INTERSTITIAL("interstitial"),
    WIDGET_TYPE_INTERSTITIAL_REWARDED("interstitial_rewarded");

    private final String value;

    WidgetType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
