/*
 * Blocks boosting for a countdown that initialize starts, then boosts while touch is held and the
 * player has not escaped.
 */
package app.core;

public final class CooldownTask extends Actor {
    private long timer;

    public CooldownTask() {
        this.zOrder = UpdatePhase.THINK.ordinal();
    }

    public final CooldownTask initialize() {
        this.timer = 300L;
        return this;
    }

    @Override
    public final void update(float elapsedSeconds) {
        Rider body = (Rider) this.manager;
        if (this.timer > 0L) {
            // Cast back to long, so 300 minus 0.016 gives 299.
            this.timer = (long) (this.timer - elapsedSeconds);
            body.boosting = false;
            return;
        }
        body.boosting = GameState.stats.touchHeld && !GameState.stats.escaped;
    }
}
