package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

import app.core.ObjectBase;
import app.core.ObjectPool;

/**
 * Something the sprite queue draws for one frame. It comes from a pool and goes back to it when
 * the frame is flushed, its state cleared.
 */
public abstract class Sprite extends ObjectBase {
    protected Texture texture;
    protected int color;
    protected float alpha;

    public Sprite() {
        // A new sprite starts in the same state as one returned to its pool. Subclass field
        // initializers would run after this and undo the reset.
        onDestroy();
    }

    public final ObjectPool getPool() {
        return pool;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Sets the colour as premultiplied RGBA, the form the blend function expects. */
    protected final void applyColor(GL10 gl) {
        // The colour's top byte is scaled by the alpha field: 0x80FF0000 at alpha 1 gives a ≈
        // 0.502, red ≈ 0.502, green and blue 0.
        float a = alpha * (color >>> 24) / 255f;
        gl.glColor4f(a * ((color >> 16) & 0xFF) / 255f, a * ((color >> 8) & 0xFF) / 255f, a * (color & 0xFF) / 255f, a);
    }

    /**
     * Draws at (x, y) in virtual screen units, zoomed around the origin.
     *
     * @param scaleX real pixels per virtual unit across
     * @param scaleY real pixels per virtual unit down
     */
    public abstract void draw(float x, float y, float zoom, float scaleX, float scaleY);

    @Override
    public void onDestroy() {
        texture = null;
        // Opaque white at full alpha, so an untinted sprite draws its texture as is.
        color = 0xFFFFFFFF;
        alpha = 1f;
    }
}
