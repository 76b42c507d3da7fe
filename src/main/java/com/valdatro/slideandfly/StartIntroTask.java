/*
 * Posted by LoadingPoller; hands EnableGameTask to the controller's postAfterTransition.
 */
package com.valdatro.slideandfly;

final class StartIntroTask implements Runnable {
    final SlideAndFlyActivity activity;
    
    StartIntroTask(SlideAndFlyActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        activity.gameController.postAfterTransition(new EnableGameTask(this));
    }    
}
