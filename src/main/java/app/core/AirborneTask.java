/*
 * Carries a rider across the gap between islands once the camera's left edge has passed the
 * island's end x. Each update advances position by velocity and acceleration, then adds a vertical
 * force to velocity. The vertical force brings upward speed to rest at dropHeight before apexX,
 * and is a constant minSpeed force after apexX. Past the threshold, one update lifts the rider to
 * at least minGap and notifies the camera, particle layer and listener. A later update fetches the
 * next island and starts the flight, during which x speed is interpolated between anchor and
 * targetVec. The listener is told when the rider reaches that island's start x.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;

public final class AirborneTask extends Actor {
    private final Vector2 anchor = new Vector2();
    private final Vector2 targetVec = new Vector2();
    private final float threshold;
    private Island island;
    private float apexX;
    private Rider body;
    private Vector2 force = new Vector2();
    private Vector2 oldLocation = new Vector2();
    private Vector2 shift = new Vector2();
    private boolean airborne = false;
    private boolean launched = false;

    public AirborneTask(Rider body) {
        this.zOrder = UpdatePhase.MOVEMENT.ordinal();
        this.body = body;
        // anchor is the first end of the x-speed interpolation: the start x paired with the start
        // x speed. targetVec, set at flight start, is the other end.
        anchor.setXY(this.body.location.x, this.body.velocity.x);
        // Read once, so the threshold stays tied to the island that was current when this task was
        // built.
        threshold = GameState.currentIsland.getEndX();
    }

    @Override
    public final void update(float gt) {
        float dv = GameConstants.gravity * gt;
        float gravityVel;
        if (!airborne || body.location.x < apexX) {
            Vector2 motion = body.velocity;
            // Falling or level motion is stopped vertically, so this branch only ever slows a
            // rising rider.
            if (motion.y <= 0.0f) {
                motion.y = 0.0f;
                gravityVel = 0.0f;
            } else {
                // deceleration that brings the vertical speed to zero at the drop height
                float impactY = GameConstants.dropHeight;
                float heightLost = body.location.y;
                float velY = body.velocity.y;
                int velSign = velY >= 0.0f ? 1 : -1;
                float posSign = heightLost * velSign;
                float impactSign = impactY * velSign;
                // At or above dropHeight no force is added; below it, a = v²/(2d) stops the rise
                // exactly there: velY 20, y 100, dropHeight 300 gives gravityVel 1, a downward
                // force of 1.
                if (posSign >= impactSign) {
                    gravityVel = 0.0f;
                } else {
                    gravityVel = -((velY * velY) / (2.0f * (heightLost - impactY)));
                }
            }
        } else {
            gravityVel = GameConstants.minSpeed;
        }
        force.setZero();
        force.offset(0.0f, -gravityVel);
        Vector2 pos = body.location;
        // dv, gt scaled by gravity, is the time step for both position terms and the velocity
        // update.
        pos.addScaledVector(dv, body.velocity);
        // x += v*t + a*t^2/2.
        pos.addScaledVector(0.5f * dv * dv, body.acceleration);
        // Velocity changes after position, so the move uses the start-of-step velocity.
        body.velocity.addScaledVector(dv, force);
        if (airborne) {
            float power = MathUtil.interpolateClamped(body.location.x, anchor, targetVec);
            body.velocity.x = power;
        }
        if (!airborne && GlRenderer.camera.left > threshold) {
            if (!launched) {
                // The pre-lift position is kept so the camera and the particle wind get the lift
                // displacement.
                oldLocation.set(body.location);
                body.location.y = Math.max(GameConstants.minGap, body.location.y);
                ((PlayerCamera) GlRenderer.camera).adjustLowestY(oldLocation, body.location);
                GameState.particleLayer.applyWind(shift.setDifference(oldLocation, body.location));
                GameState.listener.onIslandLeft();
                launched = true;
            } else {
                island = GameState.listener.nextIsland();
                // Flight aims at a point spawnDistance before the next island's sea entry.
                apexX = island.getSeaEntry().x - GameConstants.spawnDistance;
                targetVec.setXY(apexX, GameConstants.sideMargin);
                airborne = true;
            }
        } else {
            if (airborne) {
                float alignX = island.getStartX();
                if (alignX <= body.location.x) {
                    // Checked every update while airborne, so the listener may be called again
                    // until this task stops running.
                    GameState.listener.onFlightEnd(body, this);
                }
            }
        }
    }
}
