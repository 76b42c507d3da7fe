/*
 * Main camera that frames the player above a terrain floor. Over the island the floor is the
 * lowest sampled height behind and ahead of the player. Before the island start it blends toward
 * that start, and past the end it keeps the player the same height above the floor as in the last
 * frame. lowestY, peakOffset and trackedPoint carry this state from one update to the next.
 * ParticleSpawner reads getLowestY.
 */
package app.core;

import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;

public final class PlayerCamera extends Camera {	
    private float lowestY = Float.MAX_VALUE;
    /**
     * Float.MIN_VALUE is the smallest positive float, so this starts near zero.
     */
    private float peakOffset = Float.MIN_VALUE;
    private Vector2 trackedPoint = new Vector2();
    private final SmoothedValue lowerTrack = new SmoothedValue(-100.0f, lookAhead);
    private final SmoothedValue upperTrack = new SmoothedValue(-100.0f, lookAhead);

    /**
     * Read once when the class initializes, so the screen size must be set before the class is
     * first used.
     */
    private static float margin = GlRenderer.screen.width / 16;
	private static float lookAhead = GlRenderer.screen.width * 1.5f;

	@Override
	public final void update(float delta) {
		int wx = GlRenderer.screen.width;
		int wy = GlRenderer.screen.height;
		Vector2 v = GameState.player.location;
		float desiredHeight = v.y+120.0f;

		float startX = GameState.currentIsland.getStartX();
		float endX = GameState.currentIsland.getEndX();
		float minY;
		if(v.x > endX || v.x < startX) {
			if(v.x < startX) {
				minY = computeTargetHeight(startX);
				// More than 1500 units before the start, the floor blends linearly from the last
				// tracked (x, lowestY) toward (startX - 1500, start floor).
				if(v.x < startX - 1500.0f) {
					// blend from the last tracked height towards the island start
					Vector2 previousPoint = (Vector2) GameState.vectorPool.acquire();
					Vector2 targetPoint = (Vector2) GameState.vectorPool.acquire();
					previousPoint.setXY(this.trackedPoint.x, this.lowestY);
					targetPoint.setXY(startX - 1500.0f, minY);
					minY = MathUtil.interpolate(v.x, previousPoint, targetPoint);
					GameState.vectorPool.release(targetPoint);
					GameState.vectorPool.release(previousPoint);
				}
			}
			else {
				// Keeps the last frame's gap between the player and the floor.
				minY = v.y - this.peakOffset;
			}
		} 
		else {
			minY = computeTargetHeight(v.x);
		}
		// Spans at least one screen height, so zoom never goes above 1.
		float height = Math.max(desiredHeight, wy+minY);

		float slide = 1.0f;
		float altitudeFactor = height - minY;
		this.zoom = (wy * slide) / altitudeFactor;
		if(zoom <= 0) {
			throw new IllegalArgumentException("non positive zoom: "+zoom+","+wy+","+height+","+minY+","+1+","+desiredHeight);
		}
		this.centerY = (height - minY) / 2.0f + minY;

		float width = wx / this.zoom;
		// Puts the player 10% of the view width in from the left edge.
		this.centerX = v.x + 0.4f * width;
		left = centerX - width / 2.0f;
		this.right = width / 2.0f + centerX;
		this.lowestY = minY;
		this.peakOffset = v.y - this.lowestY;
		this.trackedPoint.set(v);
	}

	/**
	 * A lower track reset 100 below the island's bottom samples lookAhead behind the player; an
	 * upper track samples ahead to whichever comes first, lookAhead or margin past the start peak.
	 * With an 800-wide screen those distances are 1200 and 50.
	 */
	private float computeTargetHeight(float playerX) {
		Island terrain = GameState.currentIsland;
		float islandStart = terrain.getStartPeak().x;
		float startY = terrain.bottomHeightAt(playerX) - 100;
		this.lowerTrack.reset(playerX, startY);
		float lowerHeight = terrain.sampleRange(playerX - PlayerCamera.lookAhead, playerX, this.lowerTrack);
		float sampleEnd = Math.min(lookAhead + playerX, Math.max(islandStart, playerX) + margin);
		upperTrack.restart();
		float upperHeight = terrain.sampleRange(playerX, sampleEnd, upperTrack);
		return Math.min(lowerHeight, upperHeight);
	}

	public final float getLowestY() { return this.lowestY; }

	public final void adjustLowestY(Vector2 previousPoint, Vector2 newPoint) {
		// Shifts the floor by the same y change as the given points.
		this.lowestY += (newPoint.y - previousPoint.y);
	}
}
