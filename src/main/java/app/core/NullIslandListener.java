package app.core;

/**
 * Listener that ignores every event, used by the scene with cached islands.
 */
public final class NullIslandListener implements IslandListener {
	@Override
	public void onEvent(Rider player, TrackFollower event) {}

	@Override
	public void onPosition(Rider player, Vector2 point, float horizontalDistance, float verticalDistance) {}

	@Override
	public Island getTerrain() { return null; }
	
	@Override
	public void onStateChange(Rider player, AirborneTask newState) {}

	@Override
	public void onStart() {}

	@Override
	public void onEnd() {}

	@Override
	public void onReset() {}
}
