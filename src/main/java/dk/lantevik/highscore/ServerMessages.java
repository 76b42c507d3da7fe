/*
 * Holds the shared default rank data that HighscoreManager reads when a map has no cached ranks.
 */
package dk.lantevik.highscore;

import java.util.Map;

public final class ServerMessages
{
	public static final Map DEFAULT_MESSAGES = new DefaultMessageMap();
}
