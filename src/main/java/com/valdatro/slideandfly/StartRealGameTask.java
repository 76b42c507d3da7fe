/*
 * Action of the real-game choice in the tutorial end dialog (10); starts the default game.
 */
package com.valdatro.slideandfly;

final class StartRealGameTask implements Runnable {
    final SlideAndFlyActivity activity;
    StartRealGameTask(SlideAndFlyActivity activity) {
        this.activity = activity;
    }
    public void run() {
        activity.gameController.startDefaultGame();
    }
}
