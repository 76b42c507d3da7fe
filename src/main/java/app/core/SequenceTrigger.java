package app.core;

import java.util.Arrays;
import java.util.List;

/**
 * Issues the achievement once all TileTypes have been stepped on in the
 * exact order.
 *
 */
public final class SequenceTrigger extends Achievement {
	private final app.core.GameSound[] sequence;

	/**
	 * Resets the position if one of the resetTiles are triggered.
	 */
	private final List resetTiles;

	/**
	 * Points to the tile that must be encountered
	 */
	private int position;

	/**
	 * Creates an achievement that is issued the first time the specified sequence
	 * of tiles occurs. The sequence begins whenever the tile
	 * specified at index zero is emitted. See
	 * {@link StopThenCountTrigger} for a stop tile followed by a count.
	 *
	 */
	public SequenceTrigger(app.core.GameSound[] sequence, app.core.GameSound[] resetTiles,
	                       int position, String name) {
			// The position argument goes to Achievement; the tracking position below always starts
			// at 0.
			super(name, position);
			this.sequence = sequence;
			this.resetTiles = Arrays.asList(resetTiles);
			this.position = 0;
	}

	@Override
	final boolean checkCondition(app.core.GameSound tileEmitted) {
		// A tile that is out of order but not a reset tile neither advances nor resets the
		// sequence.
		if(sequence[position].equals(tileEmitted)) {
			position++;
		} else if(resetTiles.contains(tileEmitted)) {
			position = 0;
		}
		// After a complete match, another call would index past the end of the sequence and throw.
		return position == sequence.length;
	}
}
