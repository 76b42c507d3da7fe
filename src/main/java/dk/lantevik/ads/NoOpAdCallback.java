package dk.lantevik.ads;

/**
 * Ad callback that does nothing.
 * 
 * Use when ad callback is not needed.
 */
public final class NoOpAdCallback implements AdCallback {
    /**
     * Both callbacks are deliberately empty.
     */
    @Override
    public final void setAdVisibility(boolean visible, boolean visibleAdsClickable) {
        // NOOP
    }

    @Override
    public final void startEntryAnimation() {
        // NOOP
    }
}
