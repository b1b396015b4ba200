/*
 * Reads one feed item from its JSON object into fields that are set once in the constructor and
 * never changed; the getters only hand them back.
 */
package model;

import org.json.JSONObject;

import types.ContentType;

/**
 * One feed item as the server sends it.
 */
public class ContentItem {

    private final ContentType contentType;
    private final String itemName;
    private final String itemData;
    private final String packageName;
    private final String url;
    private final boolean promoted;

    public ContentItem(JSONObject json) {
        // A missing content_type falls back to HTML, but a name that is no ContentType constant
        // makes valueOf throw IllegalArgumentException and the item is not built.
        this.contentType = ContentType.valueOf(json.optString("content_type", ContentType.HTML.name()));
        this.itemName = json.optString("item_name", null);
        this.itemData = json.optString("item_data", null);
        this.packageName = json.optString("package_name", null);
        this.url = json.optString("url", null);
        // An absent is_promoted reads as false.
        this.promoted = json.optBoolean("is_promoted", false);
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemData() {
        return itemData;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPromoted() {
        return promoted;
    }
}
