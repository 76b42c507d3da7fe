/*
 * Background task that resetPanels starts fresh on each return to the menu. It requests one render
 * from the GL host and, once finished, starts the background music unless the activity is
 * finishing.
 */
package app.core;

final class AmbientScreenTask extends BackgroundTask {
    final MainController screen;

    AmbientScreenTask(MainController screen) {
        this.screen = screen;
    }

    @Override
    protected void onStarted() {
    }

    @Override
    protected void doInBackground() {
        screen.host.requestRender();
    }

    @Override
    protected void onFinished() {
        if (!screen.activity.isFinishing()) {
            MusicPlayer.getInstance().playBackground();
        }
    }
}
