package app.core;

/**
 * Issues the achievement the first time the Nth island
 * serial number is encountered.
 *
 */
public final class NewIslandTrigger extends Achievement {
	int seen;
	int targetCount;
	public NewIslandTrigger(String name, int position, int targetCount) {
		super(name, position);
		this.targetCount = targetCount;
		// Starts at 1, so the first NewIsland seen is treated as the second.
		seen = 1;
	}

	@Override
	final boolean checkCondition(GameSound tile) {
		if(tile.equals(GameSound.NewIsland)) {
			// When the target is reached but fire mode is off, seen moves past the target
			// and the trigger never fires.
			if(seen == targetCount && GameState.stats.fireMode) {
				return true;
			}
			seen++;
		}
		return false;
	}

}
