/*
 * Runnable that AchievementCard gives to its rank view's out-animation so the rank name is read
 * again while off screen.
 */
package app.core;

final class RefreshRankTask implements Runnable {
    final AchievementCard card;

    RefreshRankTask(AchievementCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.updateRank();
    }
}
