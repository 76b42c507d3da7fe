/*
 * Stand-in for the legacy AdMob SDK (com.google.ads), which cannot be had here. An ad network is
 * not rebuilt: this holds only the members the app calls.
 */
package com.google.ads;

import android.location.Location;

import java.util.HashSet;
import java.util.Set;

/** What an ad is asked for with: location, keywords and test mode. */
public final class AdRequest {
    /** Why no ad came. */
    public enum ErrorCode {
        NO_FILL, NETWORK_ERROR, INVALID_REQUEST, INTERNAL_ERROR
    }

    Location location;
    final Set<String> keywords = new HashSet<String>();
    boolean testing;

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setKeywords(Set<String> keywords) {
        this.keywords.clear();
        this.keywords.addAll(keywords);
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }
}
