/*
 * Stand-in for the legacy AdMob SDK (com.google.ads), which cannot be had here. An ad network is
 * not rebuilt: this holds only the members the app calls.
 */
package com.google.ads;

/** Hears what happens to an AdView's ads. */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
