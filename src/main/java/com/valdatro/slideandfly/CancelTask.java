/*
 * Runnable whose run does nothing; dialog 3 uses it as its cancel action.
 */
package com.valdatro.slideandfly;

final class CancelTask implements Runnable {
    final SlideAndFlyActivity activity;
    CancelTask(SlideAndFlyActivity activity) {
        this.activity = activity;
    }
    public void run() {
        // nothing
    }
}
