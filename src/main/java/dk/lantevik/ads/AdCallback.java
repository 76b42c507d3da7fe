package dk.lantevik.ads;

/**
 * Ad callback.
 */
public interface AdCallback {
    /**
     * Starts the entry animation shown when the ad is first displayed
     */
    void startEntryAnimation();

    /**
     * Determines whether the ad on the top should be visible or not.
     * 
     * @param visible if true the ad is set to visible - hidden otherwise
     * @param visibleAdsClickable selects the top-right layout for the ad instead of the default one
     */
    void setAdVisibility(boolean visible, boolean visibleAdsClickable);
}
