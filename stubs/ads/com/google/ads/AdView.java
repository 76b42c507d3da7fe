/*
 * Stand-in for the legacy AdMob SDK (com.google.ads), which cannot be had here. An ad network is
 * not rebuilt: with no ad network to ask, every load is answered as a network answers an
 * unfilled request, on the UI thread, so the app's own fallback runs.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/** A banner that loads ads for a publisher id and reports to its listener. */
public final class AdView extends RelativeLayout implements Ad {
    private final AdSize size;
    private final String publisherId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
        this.size = size;
        this.publisherId = publisherId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored, while the SDK sends it to the ad network.
     */
    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }
}
