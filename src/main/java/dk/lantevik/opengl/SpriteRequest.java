package dk.lantevik.opengl;

import app.core.OrderedGameObject;

public class SpriteRequest extends OrderedGameObject {
	public Sprite target;
	public float x, y;
	public boolean zoomed, fixedY;
	public Camera camera;
	
	public final void init(final Sprite target, final float x, final float y, final int zOrder, final boolean zoomed) {
		this.target = target;
		this.x = x;
		this.y = y;
		this.zoomed = zoomed;
		this.fixedY = false;
		this.zOrder = zOrder;
	    // Every init restores the default camera, so a camera from enqueueWithCamera never carries
	    // over.
	    this.camera = GlRenderer.camera;
	}
	
	@Override
	public final void update(final float deltaTime) {
		// Don't do anything
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		// camera is not cleared here; init sets it again on reuse.
		target = null;
		x = y = 0.0f;
		zoomed = fixedY = false;
	}
}
