package app.core;

public final class CountTypedTrigger extends Achievement {
	private final app.core.GameSound tile;
	private final int requiredFlag;
	private final int targetCount;
	private int count;

	/**
	 * Triggers the achievement the counted number of times, but only when
	 * the paused flag is set to the specified value.
	 * 
	 * @param n
	 * @param requiredFlag - The value of GameState.stats.islandCount
	 * required for the count to increase.
	 * @param tile
	 * @param descriptionKey
	 * @param name
	 */
	public CountTypedTrigger(int n, int requiredFlag, GameSound tile, 
			                     int descriptionKey, String name) {
		super(name, descriptionKey);
		this.requiredFlag = requiredFlag;
		this.tile = tile;
		targetCount = n;
		count = 0;
	}

	@Override
	final boolean checkCondition(app.core.GameSound tile) {
		// Tiles that arrive while the flag differs are neither counted nor reset the count.
		if (GameState.stats.islandCount == requiredFlag && this.tile.equals(tile)) {
			count++;
		}
		// Stays true only for the single call that reaches n.
		return count == targetCount;
	}

}
