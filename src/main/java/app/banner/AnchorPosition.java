/*
 * Lists the anchor positions a banner layout can be placed at.
 */
package app.banner;

public enum AnchorPosition {
    @Deprecated
    TOP,
    @Deprecated
    BOTTOM,
    CENTER,
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    BOTTOM_CENTER;

}
