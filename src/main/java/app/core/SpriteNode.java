/*
 * Draws a body sprite with a tail sprite attached, and swings the tail with a WingFlap spring.
 * Callers set offset, flip, rotation, sprite or dim, then call update. update draws the body at
 * offset on layer and the tail on layer + 1. The tail's attach point is origin, mirrored when
 * flipped and rotated opposite to rotation. It is then shifted back by the tail's uv fraction so
 * that point of the tail texture sits on the anchor. A non-null camera sends both draws through
 * the camera-aware batch call.
 */
package app.core;

import dk.lantevik.opengl.Sprite;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.SpriteDrawable;
import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.Texture;

public final class SpriteNode extends GameObject {
    private final Vector2 offset;
    private final Vector2 pivot;
    private final Vector2 targetOffset;
    private final WingFlap spring;
    public final Vector2 origin;
    public final Vector2 uvOffset;
    private final Camera camera;
    private int layer;
    private Texture tailSprite;
    private Texture sprite;
    private float alpha;
    private float rotation;
    private boolean animated;
    private boolean flipped;

    public SpriteNode(int layer, Texture sprite, Texture tailSprite, Vector2 tailAnchor, Vector2 tailUvOffset, Camera camera) {
        offset = new Vector2();
        pivot = new Vector2();
        targetOffset = new Vector2();
        spring = new WingFlap();
        origin = new Vector2();
        uvOffset = new Vector2();
        animated = true;
        // alpha starts at 1; dim is the only setter and sets it to 0.5.
        alpha = 1;
        this.camera = camera;
        // Tail anchor in pixels: sprite size times tailAnchor, so 100x64 with (0, -0.08) gives (0,
        // -5.12).
        origin.setXY(sprite.width, sprite.height).multiplyComponents(tailAnchor);
        uvOffset.set(tailUvOffset);
        this.tailSprite = tailSprite;
        this.sprite = sprite;
        this.layer = layer;
    }

    public final void setOffset(Vector2 position) {
        offset.set(position);
    }

    public final void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final void setSprite(Texture sprite) {
        this.sprite = sprite;
    }

    public final void dim() {
        alpha = 0.5f;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public final void update(float elapsedSeconds) {
        if (animated) {
            // When not animated, spring.angle and spring.alpha keep their last values, so the tail
            // holds its pose.
            spring.update(elapsedSeconds);
        }
        Vector2 position = offset;
        SpriteDrawable state = (SpriteDrawable) GlRenderer.pools.sprites.acquire();
        state.setAlpha(alpha);
        state.setTexture(sprite);
        state.setRotation(rotation);
        state.setBlendEnabled(true);
        state.setFlipped(flipped);
        draw(state, position, layer);
        targetOffset.set(origin);
        if (flipped) {
            targetOffset.negateX();
        }
        // A flip mirrors the horizontal uv fraction, so 0.98 becomes 0.02.
        float uOffset = flipped ? 1.0f - uvOffset.x : uvOffset.x;
        float vOffset = uvOffset.y;
        targetOffset.rotate(-rotation);
        // This local shadows the field: the tail angle is spring swing plus the body rotation.
        float rotation = spring.angle;
        rotation += this.rotation;
        // the tail sprite is drawn one layer above, attached at the rotated offset
        SpriteDrawable springState = (SpriteDrawable) GlRenderer.pools.sprites.acquire();
        springState.setTexture(tailSprite);
        // The tail uses alpha as scale rather than opacity: dimming halves its size, and
        // spring.alpha stretches it vertically.
        springState.setScale(1.0f * alpha, alpha * spring.alpha);
        springState.setRotation(rotation);
        springState.setUvOffset(uOffset, vOffset);
        springState.setBlendEnabled(false);
        springState.setFlipped(flipped);
        pivot.set(position);
        pivot.add(targetOffset);
        // A 50x40 tail with uv (0.95, 0.35), at alpha 1 and spring.alpha 1, shifts the pivot by
        // (-47.5, -14).
        pivot.addScaled(alpha, -tailSprite.width * uOffset, -tailSprite.height * vOffset * spring.alpha);
        draw(springState, pivot, layer + 1);
    }

    private void draw(Sprite drawable, Vector2 position, int depth) {
        if (camera == null) {
            GlRenderer.spriteBatch.enqueueAt(drawable, position, depth);
            return;
        }
        GlRenderer.spriteBatch.enqueueWithCamera(drawable, position.x, position.y, depth, camera);
    }
}
