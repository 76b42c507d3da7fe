/*
 * Stand-in for the legacy AdMob SDK (com.google.ads), which cannot be had here. An ad network is
 * not rebuilt: this holds only the members the app calls.
 */
package com.google.ads;

/** An ad, as reported to an AdListener. */
public interface Ad {
}
