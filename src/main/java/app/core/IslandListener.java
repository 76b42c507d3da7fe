package app.core;

/**
 * Callbacks for rider, island and pickup events; the implementation is picked per game mode.
 */
public interface IslandListener {
	void onEvent(Rider player, TrackFollower event);

	void onPosition(Rider player, Vector2 point, float horizontalDistance, float verticalDistance);

	void onStateChange(Rider player, AirborneTask newState);

	void onStart();

	void onEnd();

	void onReset();

	Island getTerrain();
}
