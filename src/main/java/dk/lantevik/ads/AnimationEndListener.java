package dk.lantevik.ads;

import android.view.animation.Animation;

/**
 * Ends the banner's slide-in: the controller's offset returns to zero, then the optional action
 * runs.
 */
final class AnimationEndListener implements Animation.AnimationListener {
    private final AdController controller;
    private final Runnable onEnd;

    AnimationEndListener(AdController controller, Runnable onEnd) {
        this.controller = controller;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The offset is reset before onEnd runs, so the action sees the banner at rest.
        controller.yOffset = 0;
        // onEnd may be null when nothing follows the slide-in.
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
