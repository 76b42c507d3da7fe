/*
 * Draws one textured quad per call for the sprite queue: the texture's mesh is scaled to the
 * texture's size times the sprite scale, placed, optionally rotated and mirrored, then drawn. A
 * pooled instance gets its defaults back in onDestroy, so a reused sprite starts unscaled,
 * unrotated, unmirrored, enabled and blending.
 */
package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad: its corner, or its centre when centred, at the drawing point; scaled, rotated
 * (radians, counter-clockwise) around the uv offset, and optionally mirrored. Its colour and alpha
 * apply while blending is enabled, the default.
 */
public final class SpriteDrawable extends Sprite {
    private float scaleX, scaleY, rotation, pivotU, pivotV;
    private boolean centered, flipped, blend, rotationEnabled, enabled;

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        rotationEnabled = true;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setUvOffset(float u, float v) {
        pivotU = u;
        pivotV = v;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setBlendEnabled(boolean blend) {
        this.blend = blend;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Tints the sprite with a palette colour. */
    public void setColorIndex(int color) {
        setColor(color);
    }

    @Override
    public void draw(float x, float y, float zoom, float screenScaleX, float screenScaleY) {
        final Texture texture = this.texture;
        // Nothing is drawn until the texture is loaded and has a mesh, so a sprite queued before
        // its upload just skips frames.
        if (!enabled || texture == null || !texture.loaded || texture.mesh == null) {
            return;
        }
        final GL10 gl = GlState.gl;
        final float w = texture.width * scaleX;
        final float h = texture.height * scaleY;
        gl.glPushMatrix();
        gl.glScalef(zoom, zoom, 1f);
        // Centred example: a 64 by 32 texture at scale 1 drawn at (100, 50) gets its corner at
        // (68, 34).
        gl.glTranslatef(centered ? x - w / 2 : x, centered ? y - h / 2 : y, 0f);
        // Moving to the pivot, rotating, then moving back turns the quad about that point; with
        // the default offsets of 0.5 it spins about its centre.
        if (rotationEnabled && rotation != 0f) {
            gl.glTranslatef(w * pivotU, h * pivotV, 0f);
            gl.glRotatef((float) Math.toDegrees(rotation), 0f, 0f, 1f);
            gl.glTranslatef(-w * pivotU, -h * pivotV, 0f);
        }
        // Shifting by the width before negating x keeps the mirrored quad over the same x to x
        // plus w span.
        if (flipped) {
            gl.glTranslatef(w, 0f, 0f);
            gl.glScalef(-1f, 1f, 1f);
        }
        // Applied last, so the translations above are in unscaled units and the unit mesh grows to
        // w by h.
        gl.glScalef(w, h, 1f);
        if (blend) {
            applyColor(gl);
        } else {
            // Without blending the tint and alpha are ignored; opaque white leaves the texture's
            // own colours.
            gl.glColor4f(1f, 1f, 1f, 1f);
        }
        // The mip level is chosen from the zoom.
        GlState.bindTexture(texture.textureNames[texture.getMipLevel(zoom)]);
        MeshDrawable.drawMesh(gl, texture.mesh, true);
        gl.glPopMatrix();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scaleX = scaleY = 1f;
        rotation = 0f;
        pivotU = pivotV = 0.5f;
        centered = flipped = rotationEnabled = false;
        enabled = blend = true;
    }
}
