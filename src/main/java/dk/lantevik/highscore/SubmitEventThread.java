/*
 * A thread that reports one event to the server. It builds the submitEvent URL from the name and
 * number, replaces spaces, appends the same checksum used for highscore fetches, and reads and
 * discards the reply. I/O errors are dropped silently; other exceptions are logged with the URL.
 */
package dk.lantevik.highscore;

import android.util.Log;

import app.core.CompletableThread;

import java.net.URL;

final class SubmitEventThread extends CompletableThread {
	final EventSubmitter submitter;
	private String eventName;
	private int eventValue;

	public SubmitEventThread(EventSubmitter eventSubsciber, String eventName,
			int eventValue) {
		this.submitter = eventSubsciber;
		this.eventName = eventName;
		this.eventValue = eventValue;
	}

	@Override
	public final void runTask() {
		String urlString = HighscoreClient.server() + "highscore/php/submitEvent.php?" + "&event=" + eventName;
		urlString += "&number=" + eventValue;
		// The event name is not URL-encoded, so spaces are turned into '+' by hand; for example,
		// "level done" becomes "level+done".
		urlString = urlString.replace(' ', '+');
		// The checksum must come after the space replacement, because it covers the exact URL text
		// that is sent.
		urlString += HighscoreClient.checksum(urlString);
		try {
            // Only sending the request matters here; the reply text is thrown away.
            HighscoreFetcher.readUrl(new URL(urlString));
		} catch (java.io.IOException exc) {
			// ignored
		} catch (Exception exc) {
			Log.e("GameScores", "Url: " + urlString, exc);
		}
	}
}
