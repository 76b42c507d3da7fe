/*
 * Runnable that AchievementCard gives to its icon's out-animation so the icon is loaded again
 * while off screen.
 */
package app.core;

final class RefreshIconTask implements Runnable {
    final AchievementCard card;

    RefreshIconTask(AchievementCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.updateIcon();
    }
}
