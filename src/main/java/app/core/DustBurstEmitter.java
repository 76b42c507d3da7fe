/*
 * Spawns pooled dust particles when a rider lands. emitBurst turns the speed into a particle count
 * plus a shared base direction and centre. emitParticle then gives each particle its own spread,
 * speed, offset, life and colour, and adds it to the particle layer. The static scratch vectors
 * are shared by every call, so these methods must not run on two threads at once. update fades and
 * grows each particle over its life before the base class moves and draws it.
 */
package app.core;

public class DustBurstEmitter extends Particle {

	private static Vector2 tmpDirection = new Vector2();
	private static Vector2 tmpCentre = new Vector2();
	private static Vector2 tmpVelocity = new Vector2();
	private static Vector2 tmpRotation = new Vector2();

	private int initialLife;

	public DustBurstEmitter() {
		sprite = TextureRegistry.getTexture(TextureId.dust);
	}

	public static void emitBurst(final Vector2 direction, float speed, Rider sender) {

		// The count grows slower than the speed: speed 20 gives about 12.76, and 0.4 of that is
		// about 5.1 particles.
		float amount = (float) Math.pow(speed, 0.85f);

		// The spawn centre sits 20 units along the perpendicular of direction. The negated
		// perpendicular is the base direction of the particle velocity.
		tmpDirection.set(direction).perpendicularRight();
		tmpCentre.set(sender.location).addScaledVector(20, tmpDirection);
		tmpDirection.negate();

		float perc = amount * 0.4f;
		// The whole part is always emitted and the fraction becomes the chance of one more, so 5.1
		// gives five particles, plus a sixth about one time in ten.
		int whole = (int) perc;

		for (int i = 0; i < whole; i++) {
			emitParticle(amount, tmpDirection, tmpCentre);
		}

		float remainder = perc - whole;
		if (XorShiftRandom.INSTANCE.nextFloat() < remainder) {
			emitParticle(amount, tmpDirection, tmpCentre);
		}

	}

	private static void emitParticle(float speed, final Vector2 direction,
			Vector2 centre) {

		// When the layer is full the particle is skipped, because addObject would throw.
		if (GameState.particleLayer.hasCapacity()) {

			DustBurstEmitter p = (DustBurstEmitter) GameState.classPool.obtain(DustBurstEmitter.class);

			// The spread is uniform within 30 degrees either side of the base direction.
			final float spreadAngle = (XorShiftRandom.INSTANCE.nextFloat() - 0.5f)
					* (float) (60 * Math.PI / 180);

			tmpVelocity.set(direction).rotate(spreadAngle);

			// The speed is a random base plus a random part proportional to the burst amount.
			float mx = XorShiftRandom.INSTANCE.nextFloatInRange(0.003f,
					0.00125f)
					+ XorShiftRandom.INSTANCE.nextFloatInRange(0.001f, 0.0035f)
							* speed;
			
			tmpVelocity.scale(mx);
			
			// The offset is up to 25 units from the centre, in a random direction.
			float alen = XorShiftRandom.INSTANCE.nextFloat() * 25;
			float polar = (float) (2 * Math.PI * XorShiftRandom.INSTANCE
					.nextFloat());
			
			tmpRotation.setPolar(polar, alen);
			// Each particle of one burst starts at its own offset from the shared spawn point.
			p.location.setXY(centre.x + tmpRotation.x, centre.y + tmpRotation.y);
			p.momentum.setXY(tmpVelocity.x, tmpVelocity.y);
			p.initialLife = (int) XorShiftRandom.INSTANCE.nextFloatInRange(500,
					1000);
			p.lifeLeft = p.initialLife;
			p.sprite = TextureRegistry.getTexture(TextureId.dust);
			p.lifeTotal = 114;
			p.colorIndex = GameState.currentIsland.palette.randomColor();
			p.rotation = XorShiftRandom.INSTANCE.nextFloatInRange(0,
					(float) (2.0 * Math.PI));

			GameState.particleLayer.addObject(p);

		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DustParticle.location: ");
		sb.append(location);
		sb.append(" momentum:");
		sb.append(momentum);
		sb.append(" TimeTolive: ");
		sb.append(lifeLeft);
		return sb.toString();
	}

	@Override
	public final void update(float delta) {

		rotation += (0.05f * delta) * momentum.length();

		// t runs from 0 at spawn to 1 at end of life, so alpha fades from 1 to 0 and scale grows
		// from 1 to 2; at half life they are 0.5 and 1.5.
		float t = (initialLife - lifeLeft) / (float) initialLife;
		alpha = 1 - t;
		scale = t + 1;

		super.update(delta);
	}
}
