/*
 * Caps and damps the rider's horizontal speed each physics step. velocity.x may not exceed the
 * value this step left last time; it then decays and is held to a floor of 0.0004.
 */
package app.core;

public final class SpeedLimiter extends Actor {

    private float lastSpeed;

    public SpeedLimiter() {

        zOrder = UpdatePhase.PHYSICS_FORCES.ordinal();
        lastSpeed = 100;
    }
    
    @Override
    public final void update(float dt) {
        
        Rider player = (Rider) manager;

        if (player.velocity.x > lastSpeed) {
            player.velocity.x = lastSpeed;
        }

        if (player.location.x > (GameState.currentIsland.getStartPeak()).x) {
            // Past the island's start peak the decay is 20 times stronger, 0.001 per unit
            // of dt against 0.00005.
            player.velocity.x *= 1.0 - 0.001 * dt;
        } else {
            player.velocity.x *= 1 - 0.00005 * dt;
        }

        // After this step velocity.x is at least 0.0004, so the rider keeps moving right.
        if (player.velocity.x < (0.0001f * 4)) {
            player.velocity.x = 0.0001f * 4;
        }

        // Storing the result makes it the next step's cap, so any increase made between steps is
        // cut back at the next one.
        lastSpeed = player.velocity.x;
    }
}
