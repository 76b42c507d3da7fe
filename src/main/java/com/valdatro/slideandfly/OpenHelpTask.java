/*
 * Action of the slides choice in the help tips dialog (12): builds an intent for HelpActivity and
 * starts it from the controller's activity.
 */
package com.valdatro.slideandfly;

import android.content.Intent;

import dk.lantevik.gui.help.HelpActivity;

final class OpenHelpTask implements Runnable {
    final SlideAndFlyActivity activity;
    OpenHelpTask(SlideAndFlyActivity activity) {
        this.activity = activity;
    }
    public void run() {
        Intent intent = new Intent(
                activity.gameController.activity, 
                HelpActivity.class);
        activity.gameController.activity.startActivity(intent);
    }
}
