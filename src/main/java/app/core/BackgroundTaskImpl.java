/*
 * Bridges AsyncTask to a BackgroundTask owner, forwarding the pre-execute, background and
 * post-execute callbacks to the owner's onStarted, doInBackground and onFinished.
 */
package app.core;

import android.os.AsyncTask;

final class BackgroundTaskImpl extends AsyncTask {
    final BackgroundTask owner;

    BackgroundTaskImpl(BackgroundTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] ignore) {
        owner.doInBackground();
        // The result is unused; onPostExecute ignores it.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        owner.onFinished();
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so a cancelled task skips the
     * owner's onFinished.
     */
    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPreExecute() {
        owner.onStarted();
    }
}
