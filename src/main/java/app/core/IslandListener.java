/*
 * Callbacks raised when a rider takes off, lands, ends a flight, picks up items or leaves an
 * island, plus a supplier for the next island.
 */
package app.core;

public interface IslandListener {
	void onTakeOff(Rider player, TrackFollower follower);

	void onLanding(Rider player, Vector2 direction, float speedBefore, float speedAfter);

	void onFlightEnd(Rider player, AirborneTask flight);

	void onSpeedVial();

	void onDiamond();

	void onIslandLeft();

	Island nextIsland();
}
