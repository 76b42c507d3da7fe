/*
 * Draws an FPS readout in the top-right corner: a banner sprite from the HUD labels and the
 * current FpsCounter number beside it. Positions come from the screen size and label size when the
 * overlay is constructed, so a later screen resize is not picked up. Each draw call takes a sprite
 * from the renderer pool and queues it on the sprite batch.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.NumberLabel;
import dk.lantevik.opengl.Sprite;
import dk.lantevik.opengl.Texture;

public final class HudOverlay {
	private float textX;
	private float textY;
	private float bannerX;
	float[] letterPositions;

	public HudOverlay() {
		this.letterPositions = HudOverlay.computeLetterPositions(FpsCounter.getText());
		this.textY = GlRenderer.screen.height - GlRenderer.hudLabels.fpsLabel.height;
		this.textX = GlRenderer.screen.width - GlRenderer.hudLabels.fpsLabel.width - 2.0f * GlRenderer.numberLabel.getCharWidth(0);
		this.bannerX = GlRenderer.screen.width - GlRenderer.hudLabels.fpsLabel.width;
	}

	public final void draw() {
		NumberLabel countLabel = GlRenderer.numberLabel;
		Texture texture = GlRenderer.hudLabels.fpsLabel;

		float bannerX = this.bannerX;
		float bannerY = this.textY;
		// Converts the top-based textY into a y measured from the bottom, one line height lower.
		float bannerBottomEdge = GlRenderer.screen.height - bannerY - countLabel.getLineHeight();
		Sprite sprite = ((Sprite)(GlRenderer.pools.sprites.acquire()));
		sprite.setTexture(texture);
		sprite.setColor(-4070029);
		GlRenderer.spriteBatch.enqueue(sprite, bannerX, bannerBottomEdge, 999999, false);

		countLabel.draw(FpsCounter.getFps(), this.textX, this.textY, -4070029);
	}

	/**
	 * Lays out x,y pairs from (50, 310) and steps 8 right for each char, so three chars give x
	 * values of 50, 58 and 66.
	 */
	private static float[] computeLetterPositions(char[] chars) {
		float[] coords = new float[chars.length * 2];
		float x = 50.0f;
		float row = 310.0f;	
		for(int i=0;i<chars.length*2;i+=2) {
			coords[i  ] = x;
			coords[i+1] = row;
			x+=8.0f;
		}
		return coords;
	}
}
