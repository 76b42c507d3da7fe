package app.core;

/**
 * Counts the emissions of one tile.
 */
public final class CountTrigger extends Achievement {
	private final app.core.GameSound tile;
	private int matches;
	private final int targetCount;
	
	/**
	 * Issues the achievement when a tile has been stepped on
	 * n times
	 * @param tile - The tile
	 * @param n - The number of times the tile must be stepped on
	 * @param descriptionKey
	 * @param name
	 */
	public CountTrigger(int n, GameSound tile, int descriptionKey, String name) {
		super(name, descriptionKey);
		this.tile = tile;
		targetCount = n;
		matches = 0;
	}

	@Override
	final boolean checkCondition(app.core.GameSound tile) {
		if(this.tile.equals(tile)) {
			matches++;
		}
		// Returns true only at the exact moment the count equals the target; further matches push
		// the count past it, so the result is false again afterwards.
		return matches == targetCount;
	}

	
}
