package dk.lantevik.opengl;

import app.core.OrderedGameObject;

public class SpriteRequest extends OrderedGameObject {
	public Sprite target;
	public float x, y;
	public boolean flipX, flipY;
	public Color tint;
	
	public final void init(final Sprite target, final float x, final float y, final int zOrder, final boolean flipX) {
		this.target = target;
		this.x = x;
		this.y = y;
		this.flipX = flipX;
		this.flipY = false;
		this.zOrder = zOrder;
	    // Every init restores the default tint, so a color from enqueueWithColor never carries
	    // over.
	    this.tint = GlRenderer.defaultColor;
	}
	
	@Override
	public final void update(final float deltaTime) {
		// Don't do anything
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		// tint is not cleared here; init sets it again on reuse.
		target = null;
		x = y = 0.0f;
		flipX = flipY = false;
	}
}
