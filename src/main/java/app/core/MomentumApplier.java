/*
 * Applies quadratic air drag. Each physics-force step subtracts from the rider's acceleration a
 * vector along velocity whose length is speed squared times airDrag.
 */
package app.core;

public final class MomentumApplier extends Actor {

    private final Vector2 momentum = new Vector2();

    public MomentumApplier() {
        zOrder = UpdatePhase.PHYSICS_FORCES.ordinal();
    }

    @Override
    public final void update(float dt) {

        Rider body = (Rider) manager;

        momentum.set(body.velocity);
        momentum.setLength(body.velocity.lengthSquared() * GameConstants.airDrag);
        body.acceleration.subtract(momentum);
    }
}
