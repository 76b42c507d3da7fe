/*
 * In fire mode, emits fire each time more than 40 time units have built up. Outside fire mode,
 * elapsed is kept rather than reset.
 */
package app.core;

public final class PeriodicTrigger extends Actor {

    private float elapsed;

    public PeriodicTrigger() {

        zOrder = UpdatePhase.MOVEMENT.ordinal();
        elapsed = 0;
    }

    @Override
    public final void update(float dt) {

        if (GameState.stats.fireMode)
        {
            elapsed += dt;
            if (elapsed > 40) {
                FireParticle.emitFire();
                elapsed = 0;
            }
        }
    }
}
