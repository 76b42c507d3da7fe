package app.core;

public abstract class BackgroundTask {
    /**
     * Each instance wraps exactly one AsyncTask, and an AsyncTask can be executed only once, so
     * start cannot be called a second time.
     */
    BackgroundTaskImpl task = new BackgroundTaskImpl(this);

    /**
     * Subclasses implement background work here.
     */
    protected abstract void doInBackground();

    /**
     * Subclasses can override this method to do
     * things they want after the background
     * work is finished. This method is invoked on
     * the event thread (i.e. cannot take very long)
     */
    protected void onFinished() {
    }

    /**
     * Subclasses can override this method to do
     * things they want before the background
     * work can start. This method is invoked on
     * the event thread (i.e. cannot take very long)
     */
    protected void onStarted() {
    }

    /**
     * Starts the background work with the given parameters.
     */
    public final void start(Object... identifier) {
        task.execute(identifier);
    }

    public final void cancel() {
        // Passing true lets a task that is already running be interrupted.
        task.cancel(true);
    }
}
