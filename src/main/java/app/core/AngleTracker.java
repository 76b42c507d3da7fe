/*
 * Sets the owning rider's tilt to its velocity angle after movement, so the rider faces its
 * direction of travel.
 */
package app.core;

public final class AngleTracker extends Actor {
    public static float MAX_TILT = 0.08726646f;

    public AngleTracker() {
        this.zOrder = UpdatePhase.POST_MOVEMENT.ordinal();
    }

    @Override
    public final void update(float gt) {
        Rider body = (Rider) this.manager;
        body.tilt = body.velocity.angle();
    }
}
