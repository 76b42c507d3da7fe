/*
 * Map from map id to default rank data, seeded with a single entry under key 1.
 */
package dk.lantevik.highscore;

import java.util.HashMap;

final class DefaultMessageMap extends HashMap
{

	DefaultMessageMap()
	{
		put(1, "");
	}
}
