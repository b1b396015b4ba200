/*
 * Holds one promoted-app click as it goes into or comes out of the promoted-apps table. It is
 * filled field by field through setters and read back through getters, and no setter checks or
 * converts its value.
 */
package model;

/**
 * A promoted app opened from the feed, as it is stored in the promoted-apps table.
 */
public class PromotedAppClick {

    private String packageName;
    private String contentType;
    private String itemName;
    /**
     * This field is an int, so a click that was never given a position reads as 0, while the
     * string fields read as null until they are set.
     */
    private int positionIndex;
    private String itemData;
    /**
     * The timestamp is kept as a String rather than a number or date, so its format is whatever
     * the caller set.
     */
    private String timestamp;
    private String category;
    private String placement;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
}
