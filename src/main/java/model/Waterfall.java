/*
 * Parses one ad-server reply into three collections that live as long as the object: feed items,
 * waterfall sources in reply order, and integer macros. load fills them and the getters return
 * those same collections, so a caller who changes a returned list or map changes this object too.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util2.Logger;

/**
 * The ad server's waterfall reply: feed items, the ad sources to try in order, and the numeric
 * macros handed to each source's page. A reply that does not parse leaves all three empty.
 */
public class Waterfall {

    private final List<ContentItem> items = new ArrayList<ContentItem>();
    private final List<WaterfallItem> waterfallItems = new ArrayList<WaterfallItem>();
    private final HashMap<String, Integer> macros = new HashMap<String, Integer>();
    private String category;
    private String placement;

    /**
     * Reads {"items": [...], "waterfall": [...], "macros": {...}}; each key may be absent.
     */
    public void load(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("items");
            // An absent or non-array key gives null and the loop is skipped, but an element that
            // is not an object makes getJSONObject throw, and then the whole reply is dropped.
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(new ContentItem(array.getJSONObject(i)));
            }
            array = root.optJSONArray("waterfall");
            for (int i = 0; array != null && i < array.length(); i++) {
                waterfallItems.add(new WaterfallItem(array.getJSONObject(i)));
            }
            JSONObject macrosJson = root.optJSONObject("macros");
            if (macrosJson != null) {
                for (Iterator<String> keys = macrosJson.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getInt throws on a value it can't read as a number, so one bad macro empties
                    // everything, just as an unknown content_type does.
                    macros.put(key, macrosJson.getInt(key));
                }
            }
        } catch (Exception e) {
            Logger.logError("Waterfall | reply does not parse: " + e.getMessage());
            // load appends rather than replaces, so clearing here also drops whatever an earlier
            // successful load had added.
            items.clear();
            waterfallItems.clear();
            macros.clear();
        }
    }

    /**
     * Feed items alone make this true even when the waterfall lists no source.
     */
    public boolean hasContentToShow() {
        return !items.isEmpty() || !waterfallItems.isEmpty();
    }

    public List<ContentItem> getItems() {
        return items;
    }

    public List<WaterfallItem> getWaterfallItems() {
        return waterfallItems;
    }

    public HashMap<String, Integer> getMacros() {
        return macros;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
}
