/*
 * Tutorial listener that reacts only to the main player: take-off swaps its TrackFollower for an
 * AirborneTask, asking for the next island ends the game, and leaving removes the current island.
 */
package app.core;

public final class PlayerIslandListener implements IslandListener {
	public PlayerIslandListener() { super(); }

	@Override
	public void onTakeOff(Rider player, TrackFollower follower) {
		if(player == GameState.player) {
			follower.removeFromManager();
			player.addObject(new AirborneTask(player));
			GameState.stats.inTransition = true;
		}
	}

	@Override
	public void onLanding(Rider player, Vector2 direction, float speedBefore, float speedAfter) {}

	@Override
	public Island nextIsland() {
		GameState.stats.finish();
		return GameState.currentIsland;
	}
	
	@Override
	public void onFlightEnd(Rider player, AirborneTask flight) {}
	
	@Override
	public void onSpeedVial() {}

	@Override
	public void onDiamond() { }

	@Override
	public void onIslandLeft() {
		GameState.currentIsland.removeFromManager();
	}
}
