package model;

import org.json.JSONObject;

/**
 * One ad source of a waterfall: its kind, its page url (absent when the style names the page for
 * the kind) and the params handed to that page.
 */
public class WaterfallItem {

    public enum SourceType {
        VAST, MRAID, DOUBLE_CLICK, SUPER_AWESOME, JAVASCRIPT
    }

    private final SourceType sourceType;
    private final String url;
    private final JSONObject params;

    public WaterfallItem(JSONObject json) {
        this.sourceType = SourceType.valueOf(json.optString("source_type", SourceType.JAVASCRIPT.name()));
        this.url = json.optString("url", null);
        JSONObject params = json.optJSONObject("params");
        this.params = params != null ? params : new JSONObject();
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getParams() {
        return params;
    }
}
