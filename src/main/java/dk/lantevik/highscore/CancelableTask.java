/*
 * Wraps AsyncTask so a caller can cancel() delivery: onPostExecute passes the result to onResult
 * only while the flag is unset, and subclasses can poll it through wasCancelled.
 */
package dk.lantevik.highscore;

import android.os.AsyncTask;

public abstract class CancelableTask extends AsyncTask {

	private volatile boolean done;

	public final void cancel() {
		done = true;
	}

	public final boolean wasCancelled() {
		return done;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (!done) {
			onResult(result);
		}
	}

	protected abstract void onResult(Object result);
}
