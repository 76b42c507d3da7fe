/*
 * End listener for an AchievementCard view's in-animation. It clears the view's animation and,
 * only when showAfterDelay is set, posts a DelayedDismissTask that runs 5000 ms later on the
 * view's handler.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;

final class AnimationClearListener implements Animation.AnimationListener {
    final AchievementCard card;
    final View view;
    final boolean showAfterDelay;

    AnimationClearListener(AchievementCard card, View targetView, boolean showDelayed) {
        this.card = card;
        view = targetView;
        showAfterDelay = showDelayed;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaches the finished animation so the view stays at its final layout position.
        view.setAnimation(null);
        if (showAfterDelay) {
            view.postDelayed(new DelayedDismissTask(this), 5000L);
        }
    }
}
