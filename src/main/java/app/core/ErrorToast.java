/*
 * Shows an error texture as a toast that slides from just beyond the screen edge at y = height to
 * just inside it, holds, then slides back out and removes itself. `show` ends any shown tutorial
 * hint, cuts short toasts already on the island layer, then configures a pooled toast and adds it.
 * Each update advances the ENTERING, DISPLAY, LEAVING states and enqueues a centered sprite.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.SpriteDrawable;
import dk.lantevik.opengl.Texture;
import java.util.ArrayList;

public class ErrorToast extends Actor {

    private ErrorToastState state;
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
    /**
     * Scratch list reused by every `show` call to gather the toasts already on the island layer.
     */
    private static final ArrayList showing = new ArrayList(10);

    public ErrorToast() {
        zOrder = UpdatePhase.DRAW.ordinal();
    }

    @Override
    public void update(float elapsed) {
        // `state` is set only by `show`, so a toast must come from `show` before its first update;
        // a switch on a null enum throws.
        switch (state) {
            case ENTERING:
                enterTween.update(elapsed);
                if (enterTween.isFinished())
                    state = ErrorToastState.DISPLAY;
                // Position is read after the state change, so the tween's final position is still
                // drawn on the frame it finishes.
                this.position.set(enterTween.getPosition());
                alpha = enterTween.getValue();
                break;
            case DISPLAY:
                this.elapsed += elapsed;
                this.position.set(centerPos);
                alpha = 1;
                if (this.elapsed >= displayTime)
                    state = ErrorToastState.LEAVING;
                break;
            case LEAVING:
                leaveTween.update(elapsed);
                // The toast is still drawn once on the frame it is removed.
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
        GlRenderer.spriteBatch.enqueueAt(sp, this.position, 999999);
    }

    public static void show(Texture toastTexture) {
        TutorialHint hint = (TutorialHint) GameState.backgroundLayer.findObject(TutorialHint.class);
        if (null != hint)
            hint.finishIfShown();
        // Shorten the display time of toasts that are already showing
        GameState.islandLayer.collectObjects(ErrorToast.class, showing);
        // A toast already past 250 units in DISPLAY switches to LEAVING on its next update.
        for (int i = 0; i < showing.size(); i++)
        ((ErrorToast) showing.get(i)).displayTime = 250;
        // The toast may be a reused pooled object, so every field that update reads is set below.
        ErrorToast toast = (ErrorToast) GameState.classPool.obtain(ErrorToast.class);
        toast.texture = toastTexture;
        // The throw comes before `addObject`, so a null texture never reaches the layer.
        if (toastTexture == null)
            throw new RuntimeException("error toast was null");
        int width = GlRenderer.screen.width;
        int height = GlRenderer.screen.height;
        // Example: height 800 and texture height 100 give start y 850 and centre y 750.
        toast.startPos.setXY(width / 2, height + toast.texture.height / 2.0f);
        toast.endPos.setXY(width / 2, height + toast.texture.height / 2.0f);
        toast.centerPos.setXY(width / 2, height - toast.texture.height / 2.0f);
        // Both tweens run value 1 to 1, so alpha stays 1 throughout.
        toast.enterTween.start(toast.startPos, toast.centerPos, 1, 1);
        toast.leaveTween.start(toast.centerPos, toast.endPos, 1, 1);
        toast.state = ErrorToastState.ENTERING;
        toast.displayTime = 3500;
        toast.elapsed = 0;
        GameState.islandLayer.addObject(toast);
    }
}
