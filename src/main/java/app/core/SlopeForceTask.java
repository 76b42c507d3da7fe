/*
 * Adds a downward vertical term to the owning rider's acceleration each forces update, chosen by
 * island zone. The term is launchSpeed from start x to the start peak, and ramps in just after the
 * start peak. Past the end peak it is zero. Boosting adds an extra speed-based dive term;
 * otherwise a height-based climb term reduces the zone term.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;

public final class SlopeForceTask extends Actor {
    private final Vector2 lowBound = new Vector2();
    private final Vector2 highBound = new Vector2();

    public SlopeForceTask() {
        this.zOrder = UpdatePhase.PHYSICS_FORCES.ordinal();
    }

    @Override
    public final void update(float gt) {
        Rider body = (Rider) this.manager;
        Island terrain = body.track;
        float x = body.location.x;
        boolean inClimbZone = x > terrain.getStartX();
        boolean inSteepZone = x > terrain.getStartPeak().x;
        boolean inDescentZone = x > terrain.getEndPeak().x;
        float slopeAccel;
        if (inClimbZone && !inSteepZone) {
            slopeAccel = GameConstants.launchSpeed;
        } else if (inSteepZone && !inDescentZone) {
            // ramp the force up over the first quarter of the steep zone
            Vector2 p = body.location;
            float x0 = terrain.getStartPeak().x;
            float x1 = terrain.getEndPeak().x;
            float minA = GameConstants.launchSpeed;
            float maxA = GameConstants.boostSpeed + minA;
            // Start peak 1000 and end peak 1800 give a ramp from 1000 to 1200, from launchSpeed to
            // launchSpeed plus boostSpeed.
            float quarterWidth = (x1 - x0) / 4.0f;
            this.lowBound.setXY(x0, minA);
            this.highBound.setXY(x0 + quarterWidth, maxA);
            slopeAccel = MathUtil.interpolateClamped(p.x, this.lowBound, this.highBound);
        } else {
            slopeAccel = 0.0f;
        }
        // When boosting, the dive term depends on x speed and the zone term is kept whole.
        // Otherwise climbProfile at the height above the camera's lowest y is subtracted, with a
        // floor of 0.
        if (body.boosting) {
            Vector2[] diveBoost = GameConstants.diveProfile;
            float speedDelta = MathUtil.evaluate(body.velocity.x, diveBoost);
            body.acceleration.offset(0.0f, -speedDelta);
        } else {
            float camY = ((PlayerCamera) GlRenderer.camera).getLowestY();
            float heightDrop = body.location.y - camY;
            Vector2[] curveParam = GameConstants.climbProfile;
            float boostForce = MathUtil.evaluate(heightDrop, curveParam);
            slopeAccel = Math.max(slopeAccel - boostForce, 0.0f);
        }
        body.acceleration.offset(0.0f, -slopeAccel);
    }
}
