package com.valdatro.slideandfly;

/**
 * The tutorial choice of the help tips dialog starts the tutorial.
 */
final class ShowTutorialTask implements Runnable {
    final SlideAndFlyActivity activity;

    ShowTutorialTask(
            SlideAndFlyActivity activity) {
        this.activity = activity;        
    }
    public void run() {
        activity.gameController.startTutorial();
    }
    
}
