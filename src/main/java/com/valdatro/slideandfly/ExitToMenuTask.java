package com.valdatro.slideandfly;

/**
 * Runs from the confirm choice of dialog 3; it returns to the main menu.
 */
final class ExitToMenuTask implements Runnable {
    final SlideAndFlyActivity activity;
    ExitToMenuTask(SlideAndFlyActivity activity) {
        this.activity = activity;
    }
    public void run() {
        activity.gameController.returnToMainMenu();
    }
}
