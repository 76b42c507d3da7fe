package app.core;

/**
 * Tutorial listener: only the local player's events count.
 */
public final class PlayerIslandListener implements IslandListener {
	public PlayerIslandListener() { super(); }

	@Override
	public void onEvent(Rider player, TrackFollower event) {
		if(player == GameState.player) {
			// The track follower is removed before the airborne task is added, so the rider leaves
			// the track.
			event.removeFromManager();
			player.addObject(new AirborneTask(player));
			GameState.stats.inTransition = true;
		}
	}

	@Override
	public void onPosition(Rider player, Vector2 point, float horizontalDistance, float verticalDistance) {}

	@Override
	public Island getTerrain() {
		// Asking for the terrain also ends the game.
		GameState.stats.finish();
		return GameState.currentIsland;
	}
	
	@Override
	public void onStateChange(Rider player, AirborneTask newState) {}
	
	@Override
	public void onStart() {}

	@Override
	public void onEnd() { }

	@Override
	public void onReset() {
		GameState.currentIsland.removeFromManager();
	}
}
