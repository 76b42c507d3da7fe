/*
 * Scrolls a rider right from startPos.x at 0.05 units per elapsed unit. It restarts at startPos.x
 * once x plus screen width passes the island's start peak. The constructor places the rider at
 * startPos.x, height 500.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;

public final class ScrollTask extends Actor {
    private final Vector2 startPos;
    private final float speed = 0.05f;
    private Rider body;

    public ScrollTask(Rider body, Vector2 startPos) {
        this.body = body;
        this.startPos = startPos;
        initialize();
    }

    @Override
    public final void update(float elapsedSeconds) {
        this.body.location.x += speed * elapsedSeconds;
        if (this.body.location.x + GlRenderer.screen.width > GameState.currentIsland.getStartPeak().x) {
            this.body.location.x = startPos.x;
        }
    }

    public final void initialize() {
        this.body.location.x = this.startPos.x;
        this.body.location.y = 500.0f;
    }
}
