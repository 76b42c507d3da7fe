package app.core;

import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.Texture;

/**
 * Parallax camera for the sky background: it scrolls at a third of the main camera's x and zooms
 * halfway between 1 and the main zoom, so a main zoom of 0.4 gives 0.7. Zoom never drops below
 * baseScale, so the texture's height still fills the screen.
 */
public final class SkyViewport extends Camera {

	private float baseScale;

	public SkyViewport() {
		Texture texture = TextureRegistry.createBackgroundTexture();
		if(texture == null) {
			throw new RuntimeException("no texture");
		}
		this.baseScale = GlRenderer.screen.height / texture.height;
	}

	@Override
	public final void update(float delta) {
		centerX = ((PlayerCamera)GlRenderer.camera).centerX * 0.33f;
		zoom = 1.0f - (1.0f - GlRenderer.camera.zoom) * 0.5f;
		if(zoom < this.baseScale) {
			zoom = this.baseScale;
		}
		centerY = GlRenderer.screen.height / zoom / 2.0f;
		float width = GlRenderer.screen.width / this.zoom;
		left = centerX - width / 2.0f;
		right = width / 2.0f + centerX;
	}		
}
