/*
 * Runs after the intro transition: sets gameStarted so the activity starts forwarding input and
 * lifecycle calls, advances the controller, and launches the daily online check.
 */
package com.valdatro.slideandfly;

final class EnableGameTask implements Runnable {
    final StartIntroTask starter; 
    EnableGameTask(StartIntroTask starter) {
        this.starter = starter;
    }
    public void run() {
        // enable the game window
        final SlideAndFlyActivity activity = starter.activity;
        activity.gameStarted = true;
        activity.gameController.transitionToNext();
        DailyCheckTask dailyCheckTask = new DailyCheckTask(activity);
        dailyCheckTask.start(new Object[0]);
    }
}
