package com.valdatro.slideandfly;

/**
 * The tutorial choice of the tutorial end dialog starts the tutorial again.
 */
final class StartTutorialTask implements Runnable {
    final SlideAndFlyActivity activity;
    StartTutorialTask(SlideAndFlyActivity activity) {
        this.activity = activity;
    }
    public void run() {
        activity.gameController.startTutorial();                                    
    }
}
