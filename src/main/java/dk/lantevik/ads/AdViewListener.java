/*
 * Forwards admob load results to AdController by queueing a message with one flag set, so the
 * controller handles them on its Handler's thread. After a received ad or a presented ad screen,
 * it makes the banner and all its nested views non-focusable.
 */
package dk.lantevik.ads;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public final class AdViewListener implements AdListener {
    private final AdView adView;
    private final AdController controller;

    public AdViewListener(AdController controller, AdView adView) {
        this.controller = controller;
        this.adView = adView;
    }

    @Override
    public final void onReceiveAd(Ad ad) {
        Message msg = controller.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("admobSuccess", true);
        msg.setData(b);
        // sendMessage queues the message rather than handling it inline, unlike setAdVisibility.
        controller.sendMessage(msg);
        disableFocus(adView);
    }

    @Override
    public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        Message msg = controller.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("admobFailed", true);
        msg.setData(b);
        controller.sendMessage(msg);
    }

    @Override
    public final void onPresentScreen(Ad ad) {
        disableFocus(adView);
    }

    @Override
    public final void onDismissScreen(Ad ad) {
        // skip
    }

    @Override
    public final void onLeaveApplication(Ad ad) {
        // skip
    }

    /**
     * Recurses into nested groups, clearing focusability on leaves and then on each group itself.
     */
    private void disableFocus(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewGroup) {
                disableFocus((ViewGroup) v);
            } else {
                v.setFocusable(false);
            }
        }
        group.setFocusable(false);
    }
}
