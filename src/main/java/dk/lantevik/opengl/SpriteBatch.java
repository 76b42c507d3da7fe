/*
 * Collects one frame's draw requests: each enqueue takes a SpriteRequest from the pool, fills it
 * and adds it to a sorted manager keyed by z order. getRenderQueue exposes that manager after
 * pending additions are applied, and flush returns every request to the pool and empties the list.
 * The camera offsets and zoom set here are stored for the frame.
 */
package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

import app.core.ObjectManager;
import app.core.SortedObjectManager;
import app.core.Vector2;

public final class SpriteBatch extends AllocGuard {
	private final SpritePool spritePool = new SpritePool(this, 256);
	private final SortedObjectManager spriteQueue = new SortedObjectManager(256, 256, 2, 2);
	private float offsetX, offsetY, zoom;
	
	/**
	 * Here zoomed decides whether the request is placed by the camera.
	 */
	public final void enqueue(final Sprite source, final float x, final float y, final int zOrder,
			final boolean zoomed) {
		final SpriteRequest spriteRequest = (SpriteRequest) spritePool.acquire();
		spriteRequest.init(source, x, y, zOrder, zoomed);
		spriteQueue.addObject(spriteRequest);
	}
	
	public final void enqueueWithCamera(final Sprite source, final float x, final float y,
			final int zOrder, final Camera camera) {
		final SpriteRequest spriteRequest = (SpriteRequest) spritePool.acquire();
		// This call always sets zoomed, so the request is placed by its camera.
		spriteRequest.init(source, x, y, zOrder, true);
		spriteRequest.camera = camera;
		spriteQueue.addObject(spriteRequest);
	}
	
	public final void enqueueAt(final Sprite source, final Vector2 position, final int zOrder) {
		enqueue(source, position.x, position.y, zOrder, false);
	}

	public final void setCamera(final float offsetX, final float offsetY, final float zoom) {
		// Zero or a negative zoom is rejected before any field changes.
		if (zoom <= 0) {
			throw new IllegalArgumentException("non positive zoom: " + zoom);
		}
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.zoom = zoom;
	}

	/** Clears the screen to this colour for the frame being drawn. */
	public final void setClearColor(final float red, final float green, final float blue) {
		// Clears the colour buffer at once, using the given colour with full alpha.
		GlState.gl.glClearColor(red, green, blue, 1f);
		GlState.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
	
	public final ObjectManager getRenderQueue() {
		// Pending additions are merged first, so the returned queue holds every request made since
		// the last flush.
		spriteQueue.flushPending();
		return spriteQueue;
	}
	
	public final void flush() {
		spriteQueue.flushPending();
		
		final ObjectArray spriteRequests = spriteQueue.getObjects();
		final int n = spriteRequests.size();
		final Object[] array = spriteRequests.getArray();
		final SpritePool pool = spritePool;
		// Walk backwards so each released request is the list's last element
		for (int i = n - 1; i >= 0; i--) {
			// Release also destroys a sprite that has its own pool and clears the request before
			// it is reused.
			pool.release((SpriteRequest) array[i]);
			spriteRequests.removeLast();
		}
	}
}
