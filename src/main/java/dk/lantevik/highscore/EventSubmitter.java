/*
 * Sends a named numeric event to the server, starting a new background thread on each call.
 */
package dk.lantevik.highscore;

public final class EventSubmitter {

	public final void submitEvent(String eventName, int eventValue) {
		new SubmitEventThread(this, eventName, eventValue).start();
	}
}
