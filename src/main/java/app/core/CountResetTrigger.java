package app.core;

public final class CountResetTrigger extends Achievement {
	private final app.core.GameSound startTile, resetTile;
	private int count;
	private final int targetCount;

	/**
	 * Issues the achievement when a tile has been stepped on
	 * n times without the reset tile in between.
	 * 
	 * @param startTile - Tile that increases count
	 * @param resetTile - Tile that resets count
	 * @param n
	 * @param descriptionKey - The key to the description
	 * @param name
	 */
	public CountResetTrigger(int n, GameSound startTile, GameSound resetTile, int descriptionKey, String name) {
		super(name, descriptionKey);
		this.startTile = startTile;
		targetCount = n;
		this.resetTile = resetTile;
		count = 0;
	}

	@Override
	final boolean checkCondition(app.core.GameSound tile) {
		// The start tile is checked first, so if both tiles are equal the tile only increments the
		// count.
		if (startTile.equals(tile)) {
			count++;
		} else if (resetTile.equals(tile)) {
			count = 0;
		}
		// True only on the exact hit, so a later reset and recount can fire it again.
		return count == targetCount;
	}

}
