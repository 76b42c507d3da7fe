package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a long-lived mesh in world units at the drawing point, with an optional texture.
 */
public final class MeshDrawable extends Sprite {
    private GridMesh mesh;
    public int mode;

    public void setMesh(GridMesh mesh) {
        this.mesh = mesh;
    }

    /** Restores the default draw mode; the mesh and texture that the caller sets stay. */
    public void prepare() {
        mode = 0;
    }

    static void drawMesh(GL10 gl, MeshBuffer mesh, boolean textured) {
        MeshBuffer.bindDefaults(textured);
        mesh.draw(gl, textured);
    }

    @Override
    public void draw(float x, float y, float zoom, float scaleX, float scaleY) {
        // With a texture that is not loaded the whole mesh is skipped rather than drawn plain;
        // with no texture it draws untextured.
        if (mesh == null || (texture != null && !texture.loaded)) {
            return;
        }
        final GL10 gl = GlState.gl;
        final boolean textured = texture != null;
        gl.glPushMatrix();
        // Scaling comes before translating, so x and y are zoomed around the origin too.
        gl.glScalef(zoom, zoom, 1f);
        gl.glTranslatef(x, y, 0f);
        applyColor(gl);
        if (textured) {
            // The mip level follows the zoom.
            GlState.bindTexture(texture.textureNames[texture.getMipLevel(zoom)]);
        }
        drawMesh(gl, mesh, textured);
        gl.glPopMatrix();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mesh = null;
        // mode is reset here as well, since onDestroy runs whenever the sprite returns to its
        // pool.
        mode = 0;
    }
}
