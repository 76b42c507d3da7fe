/*
 * Runnable that AchievementCard gives to its multiplier view's out-animation so the target text is
 * read again while off screen.
 */
package app.core;

final class RefreshMultiplierTask implements Runnable {
    final AchievementCard card;

    RefreshMultiplierTask(AchievementCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.updateMultiplier();
    }
}
