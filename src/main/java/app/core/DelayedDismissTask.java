/*
 * Returns the level-up card to the game-over panel 5 s after its last in-animation ends, unless
 * the activity is finishing.
 */
package app.core;

final class DelayedDismissTask implements Runnable {
    final AnimationClearListener owner;

    DelayedDismissTask(AnimationClearListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        if (!owner.card.screen.activity.isFinishing()) {
            owner.card.handleBack();
        }
    }
}
