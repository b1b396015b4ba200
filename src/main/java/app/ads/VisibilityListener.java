/*
 * Callback receiving true when a tracked window becomes visible and false when it stops being
 * visible.
 */
package app.ads;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);
}
