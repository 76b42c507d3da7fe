/*
 * Ignores every event and returns null from nextIsland; GameLauncher installs it so that no
 * progression or pickup reaction happens.
 */
package app.core;

public final class NullIslandListener implements IslandListener {
	@Override
	public void onTakeOff(Rider player, TrackFollower follower) {}

	@Override
	public void onLanding(Rider player, Vector2 direction, float speedBefore, float speedAfter) {}

	@Override
	public Island nextIsland() { return null; }
	
	@Override
	public void onFlightEnd(Rider player, AirborneTask flight) {}

	@Override
	public void onSpeedVial() {}

	@Override
	public void onDiamond() {}

	@Override
	public void onIslandLeft() {}
}
