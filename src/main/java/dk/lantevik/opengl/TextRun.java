/*
 * Draws an integer as a row of glyph quads for the sprite queue, each glyph sized by its own
 * texture.
 */
package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * A number drawn left to right from glyph textures: digits 0-9 are glyphs 0-9, '-' is glyph 10.
 */
public final class TextRun extends Sprite {
    private int number;
    private Texture[] glyphs;

    public void setGlyphs(int number, Texture[] glyphs) {
        this.number = number;
        this.glyphs = glyphs;
    }

    @Override
    public void draw(float x, float y, float zoom, float scaleX, float scaleY) {
        if (glyphs == null) {
            return;
        }
        final GL10 gl = GlState.gl;
        // For -42 the characters '-', '4' and '2' pick glyphs 10, 4 and 2.
        final String digits = Integer.toString(number);
        applyColor(gl);
        for (int i = 0; i < digits.length(); i++) {
            final char c = digits.charAt(i);
            final Texture glyph = glyphs[c == '-' ? 10 : c - '0'];
            if (glyph.loaded && glyph.mesh != null) {
                gl.glPushMatrix();
                gl.glScalef(zoom, zoom, 1f);
                gl.glTranslatef(x, y, 0f);
                gl.glScalef(glyph.width, glyph.height, 1f);
                GlState.bindTexture(glyph.textureNames[0]);
                MeshDrawable.drawMesh(gl, glyph.mesh, true);
                gl.glPopMatrix();
            }
            // The pen advances by the glyph width even when the glyph is not yet loaded, so later
            // digits keep their places.
            x += glyph.width;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pooled run drops its glyph set; the number stays until the next setGlyphs replaces it.
        glyphs = null;
    }
}
