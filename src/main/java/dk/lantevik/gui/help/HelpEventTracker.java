/*
 * Tracks which help pages the player has already triggered, loading the flags from the stored
 * "GameEventOccured_" plus ordinal keys. The first recordEvent call for a page posts a HelpMessage
 * to the GL renderer's handler and persists the flag, so later calls for that page do nothing.
 */
package dk.lantevik.gui.help;

import app.core.HandlerMessage;
import app.core.HelpMessage;
import app.core.PrefsStore;
import dk.lantevik.opengl.GlRenderer;

public final class HelpEventTracker {

	private final boolean[] eventSeen;

	public HelpEventTracker() {
		eventSeen = new boolean[HelpPage.values().length];

		for (int i = 0; i < eventSeen.length; i++) {
			if (i != HelpPage.values()[i].ordinal()) {
				throw new RuntimeException("error");
			}
			eventSeen[i] = PrefsStore.getBoolean("GameEventOccured_" + i);
		}
	}

	public final void recordEvent(final HelpPage helpItem) {
		if (eventSeen[helpItem.ordinal()] == false) {
			HelpMessage helpMessage = new HelpMessage(helpItem);
			HandlerMessage.post(4, helpMessage,
					GlRenderer.messageHandler);
			eventSeen[helpItem.ordinal()] = true;
			PrefsStore.putBoolean("GameEventOccured_" + helpItem.ordinal(),
					true);
		}
	}
}
