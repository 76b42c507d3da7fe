package app.core;

import java.util.Arrays;
import java.util.List;

/**
 * Issues the achievement if a configurable number of new island serial
 * numbers are encountered before any of the specified stop tiles occurs.
 *
 */
public final class StopThenCountTrigger extends Achievement {
	private final List stopTiles;
	private int count;
	/**
	 * Once a stop tile has been seen, this achievement can never fire.
	 */
	private boolean found = false;
	private final int limit;
	public StopThenCountTrigger(int afterCount, app.core.GameSound[] stopTiles, 
	                            int position, String name) {
		super(name, position);
		this.limit = afterCount;
		this.stopTiles = Arrays.asList(stopTiles);
		// Starts at 1, so a limit of 1 can never be reached through the equality check.
		count = 1;
	}

	@Override
	final boolean checkCondition(app.core.GameSound tile) {
		if( !found) {
			if (stopTiles.contains(tile)) {
				found = true;
			} else if(GameSound.NewIsland.equals(tile)) {
				count++;
				if(count == limit) {
					return true;
				}
			}
		}

		return false;
	}
}
