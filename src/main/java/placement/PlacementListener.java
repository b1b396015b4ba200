package placement;

/**
 * Told by the ad activity when the shown ad is closed.
 */
public interface PlacementListener {
    void onInterstitialClose();
}
