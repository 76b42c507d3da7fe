/*
 * Background task that switchTrack starts each time a game track begins. It shows the fallback
 * panel when it starts and requests a render in the background step. When finished, it calls
 * hideAds unless the activity is finishing.
 */
package app.core;

final class LevelTransitionTask extends BackgroundTask {
    final MainController screen;

    LevelTransitionTask(MainController screen) {
        this.screen = screen;
    }

    @Override
    protected void onStarted() {
        screen.fallbackPanel.show();
    }

    @Override
    protected void doInBackground() {
        screen.host.requestRender();
    }

    @Override
    protected void onFinished() {
        if (!screen.activity.isFinishing()) {
            screen.hideAds();
        }
    }
}
