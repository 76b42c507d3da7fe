package app.core;

import dk.lantevik.opengl.GlRenderer;

/**
 * Spawns dust particles as the main camera's right edge moves forward, so more ground revealed
 * means more dust. GlRenderer.camera must be a PlayerCamera, because particle heights start from
 * its lowest y.
 */
public final class ParticleSpawner extends GameObject {
	private final float screenHeight;
	float spawnChance;
	float lastX;

	public ParticleSpawner() {
		super();
		this.screenHeight = GlRenderer.screen.height;
		this.spawnChance = 0.0025f;
		this.lastX = GlRenderer.camera.right;
	}

	@Override
	public final void update(float deltaTime) {
		float cameraX = GlRenderer.camera.right;
		// lastX is not updated when moving back, so dust resumes only after the earlier maximum is
		// passed.
		if(cameraX < this.lastX) { return; }
		final float cameraSpeed = cameraX - this.lastX;
		// 40 units of travel gives a 10% chance to spawn.
		if(XorShiftRandom.INSTANCE.nextFloat() < this.spawnChance * cameraSpeed) {
			final float minY = ((PlayerCamera)GlRenderer.camera).getLowestY();
			float xDelta = (cameraSpeed * XorShiftRandom.INSTANCE.nextFloat());
			// Places the particle somewhere in the strip that has just come into view.
			float particleX = this.lastX + xDelta;
			float particleY = minY + XorShiftRandom.INSTANCE.nextFloat() * this.screenHeight;
			// When the layer is full, this frame's particle is dropped.
			if(GameState.particleLayer.hasCapacity()) {
				DustParticle dustParticle = ((DustParticle)GameState.classPool.obtain(DustParticle.class));
				dustParticle.spawn(particleX,particleY);
				GameState.particleLayer.addObject(dustParticle);
			}
		}
		this.lastX = cameraX;
	}
}
