/*
 * Frames the player with a secondary camera: the floor is ground level or the island's lower
 * height, the view spans at least a screen height above that floor, and zoom is scaled by 0.3.
 */
package app.core;

import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;

public final class FollowCamera extends Camera {
	@Override
	public final void update(float delta) {
		int wx = GlRenderer.screen.width;
		int wy = GlRenderer.screen.height;
		Vector2 v = GameState.player.location;
		float desiredHeight = v.y+40.0f;
		float minY = GameConstants.groundLevel;
		if( GameState.currentIsland.containsX(v.x))
			minY = Math.min(minY, GameState.currentIsland.bottomHeightAt(v.x));
		// Requires at least wy above minY, so zoom is never more than 0.3.
		float height = Math.max(desiredHeight, wy+minY);

		float slide = 0.3f;
		float altitudeFactor = height - minY;
		this.zoom = (wy * slide) / altitudeFactor;
		if(zoom <= 0) {
			throw new IllegalArgumentException("non positive zoom: "+zoom+","+wy+","+height+","+minY+","+1+","+desiredHeight+","+slide);
		}
		this.centerY = (height - minY) / 2.0f + minY;

		float width = wx / this.zoom;
		// Puts the player 10% of the view width in from the left edge.
		this.centerX = v.x + 0.4f * width;
		left = centerX - width / 2.0f;
		right = width / 2.0f + centerX;
	}
}
