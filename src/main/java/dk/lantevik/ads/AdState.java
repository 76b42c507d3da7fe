package dk.lantevik.ads;

/**
 * State of an ad, holding: number of times same ad was returned, number of times failed, and whether the last ad attempt resulted in failure/same ad returned
 * 
 * Not thread safe.
 */
public final class AdState {
    private int sameLimit;
    private int failLimit;

    int sameCount;
    int failCount;

    boolean same;
    boolean failed;

    public final void reset() {
        same = false;
        failed = false;
        failCount = 0;
        sameCount = 0;
    }

    public final void markSame() {
        same = true;
        failed = false;
    }

    /**
     * Reaching the fail limit clears all state, so after failLimit failures admob is tried again.
     */
    public final boolean isFailed() {
        if (this.failCount >= this.failLimit) {
            reset();
        }
        return this.failed;
    }

    /**
     * Same as isFailed, but using sameLimit. With the default limit of 0 it resets on every call.
     */
    public final boolean isSame() {
        if (this.sameCount >= this.sameLimit) {
            reset();
        }
        return this.same;
    }

    /**
     * The order is (fail, same), which is the reverse of the field declarations.
     */
    public final void setLimits(int failLimit, int sameLimit) {
        this.failLimit = failLimit;
        this.sameLimit = sameLimit;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (failed) {
            sb.append("failed");
        }
        if (same) {
            sb.append(" same ");
        }
        if (!failed && !same) {
            sb.append("success");
        }
        if (failCount > 0) {
            sb.append(", failCounter=" + this.failCount);
        }
        if (sameCount > 0) {
            sb.append(", sameCounter=" + this.sameCount);
        }
        sb.append("]");
        return sb.toString();
    }
}
