package dk.lantevik.opengl;

import app.core.ObjectPool;

public final class SpritePool extends ObjectPool {
	final SpriteBatch owner;
	
	SpritePool(final SpriteBatch owner, final int initialSize) {
		super(SpriteRequest.class, initialSize);
		this.owner = owner;
	}
	
	@Override
	public final void release(final Object object) {
		final SpriteRequest spriteRequest = (SpriteRequest) object;
		
		final Sprite sprite = spriteRequest.target;
		// A sprite that came from its own pool is cleared and returned to it with the request.
		final ObjectPool spritePool = sprite.getPool();
		if (spritePool != null) {
			sprite.destroy();
		}
		// Clears the request before it goes back, so no stale sprite reference stays in the pool.
		spriteRequest.onDestroy();
		
		super.release(spriteRequest);
	}
	
	@Override
	protected final void fillPool(final int times, final int offset) {
		final Object[] elements = getObjects();
		
		// Fills slots offset to offset+times-1 with new requests.
		for (int i = offset; i < times + offset; i++) {
			elements[i] = new SpriteRequest();
		}
	}
}
