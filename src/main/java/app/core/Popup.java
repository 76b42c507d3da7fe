/*
 * Shows a texture, optionally followed by a number, that moves from three quarters across the
 * screen to its centre while growing and fading in, holds, then moves to one quarter across while
 * shrinking and fading. `show` uses the realm label with the island count. `showWithTexture`
 * passes -1 so no number is drawn. Both first cut short popups already showing, then configure a
 * pooled popup and add it to the island layer. Each update runs the ENTERING, DISPLAY, LEAVING
 * states and enqueues the sprite and number.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.TextRun;
import dk.lantevik.opengl.SpriteDrawable;
import dk.lantevik.opengl.Texture;
import java.util.ArrayList;

public class Popup extends Actor {

    private PopupState state;
    private Texture texture;
    private float elapsed;
    private float alpha;
    private float displayTime;
    private final Vector2 startPos = new Vector2();
    private final Vector2 endPos = new Vector2();
    private final Vector2 centerPos = new Vector2();
    private final PositionTween enterTween = new PositionTween();
    private final PositionTween leaveTween = new PositionTween();
    private Vector2 position = new Vector2();
    private int number;
    private static final ArrayList showing = new ArrayList(10);

    public Popup() {
        zOrder = UpdatePhase.DRAW.ordinal();
    }

    /**
     * Resets every field update reads, since pooled popups are reused; this must run before the
     * first update.
     */
    private void initialize(Texture texture, int number) {
        this.texture = texture;
        this.number = number;
        int width = GlRenderer.screen.width;
        // Example: screen width 1000 gives start x 750, centre x 500 and end x 250 (integer
        // division).
        startPos.setXY(width * 3 / 4, this.texture.height / 4.0f);
        endPos.setXY(width / 4, this.texture.height / 4.0f);
        centerPos.setXY(width / 2, this.texture.height / 2.0f);
        // The value drives both alpha and scale, so the popup grows from a tenth to full size.
        enterTween.start(startPos, centerPos, 0.1f, 1);
        // The leave tween runs the value back down to 0.1.
        leaveTween.start(centerPos, endPos, 1, 0.1f);
        state = PopupState.ENTERING;
        displayTime = 1000;
        elapsed = 0;
    }

    @Override
    public void update(float elapsed) {
        switch (state) {
            case ENTERING:
                enterTween.update(elapsed);
                if (enterTween.isFinished())
                    state = PopupState.DISPLAY;
                this.position.set(enterTween.getPosition());
                alpha = enterTween.getValue();
                break;
            case DISPLAY:
                this.elapsed += elapsed;
                this.position.set(centerPos);
                alpha = 1;
                if (this.elapsed >= displayTime)
                    state = PopupState.LEAVING;
                break;
            case LEAVING:
                leaveTween.update(elapsed);
                if (leaveTween.isFinished())
                    removeFromManager();
                this.position.set(leaveTween.getPosition());
                alpha = leaveTween.getValue();
                break;
        }
        SpriteDrawable sp = (SpriteDrawable) GlRenderer.pools.sprites.acquire();
        sp.setCentered(true);
        sp.setTexture(texture);
        sp.setAlpha(alpha);
        // Scale equals alpha, so size and opacity change together.
        sp.setScale(alpha);
        GlRenderer.spriteBatch.enqueueAt(sp, this.position, 999999);
        // A negative number means no number is drawn.
        if (number >= 0) {
            float offsetX = GlRenderer.numberLabel.getCharWidth(0) * 2.0f / 3.0f;
            // `addScaled` moves `this.position` itself. Every state branch above overwrites
            // `position` each frame, so the shift never accumulates. The offset goes with `alpha`,
            // which is also the sprite's scale, so the number stays beside the scaled sprite.
            this.position.addScaled(alpha, offsetX + texture.width / 2.0f, -GlRenderer.numberLabel.getLineHeight() / 2.0f);
            TextRun numberRun = (TextRun) GlRenderer.pools.numbers.acquire();
            numberRun.setGlyphs(number, GlRenderer.numberLabel.glyphs);
            numberRun.setAlpha(alpha);
            GlRenderer.spriteBatch.enqueueAt(numberRun, this.position, 999999);
        }
    }

    // Shortens the display time of popups that are already showing
    private static void shortenShowing() {
        GameState.islandLayer.collectObjects(Popup.class, showing);
        for (int i = 0; i < showing.size(); i++)
        ((Popup) showing.get(i)).displayTime = 250;
    }

    public static void show() {
        shortenShowing();
        Popup popup = (Popup) GameState.classPool.obtain(Popup.class);
        // The number shown is the current island count from the stats.
        popup.initialize(GlRenderer.hudLabels.realmLabel, GameState.stats.islandCount);
        GameState.islandLayer.addObject(popup);
    }

    public static void showWithTexture(Texture texture) {
        shortenShowing();
        Popup popup = (Popup) GameState.classPool.obtain(Popup.class);
        popup.initialize(texture, -1);
        GameState.islandLayer.addObject(popup);
    }
}
