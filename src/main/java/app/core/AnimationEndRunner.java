/*
 * End listener for an AchievementCard view's out-animation. When the animation ends it runs the
 * refresh task, then loads the in_left_decelerate animation and starts it on the same view. It
 * passes animateBack on to an AnimationClearListener, which decides whether a delayed return to
 * game over follows.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mklife.fly.R;

final class AnimationEndRunner implements Animation.AnimationListener {
    final AchievementCard card;
    final Runnable onEnd;
    final View target;
    final boolean animateBack;

    AnimationEndRunner(AchievementCard card, Runnable onEnd, View target, boolean animateBack) {
        this.card = card;
        this.onEnd = onEnd;
        this.target = target;
        this.animateBack = animateBack;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs before the in-animation starts, so the view slides back in already showing the
        // refreshed value.
        onEnd.run();
        Animation inAnim = AnimationUtils.loadAnimation(card.screen.activity, R.anim.in_left_decelerate);
        inAnim.setAnimationListener(new AnimationClearListener(card, target, animateBack));
        target.startAnimation(inAnim);
    }
}
