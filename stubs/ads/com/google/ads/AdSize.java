/*
 * Stand-in for the legacy AdMob SDK (com.google.ads), which cannot be had here. An ad network is
 * not rebuilt: this holds only the members the app calls.
 */
package com.google.ads;

/** A banner size in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
