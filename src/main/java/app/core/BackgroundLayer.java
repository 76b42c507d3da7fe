/*
 * Draws a repeating background texture behind the scene. The constructor builds one flat grid mesh
 * spanning `rows` texture widths on each side of zero. Each update re-queues that mesh, shifted by
 * whole tile widths so it follows the camera.
 */
package app.core;

import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.GridMesh;
import dk.lantevik.opengl.MeshDrawable;
import dk.lantevik.opengl.Texture;

public final class BackgroundLayer extends Actor {

    private GridMesh mesh;
    private Texture texture;
    private Camera camera;
    /**
     * `columns` sets the snapping step used in update. `rows` sets the mesh half-width and the
     * texture-coordinate range.
     */
    final int columns = 2, rows = 7;

    public BackgroundLayer(Camera camera) {
        zOrder = UpdatePhase.DRAW.ordinal();
        this.camera = camera;
        texture = TextureRegistry.createBackgroundTexture();

        mesh = new GridMesh(1, 1, true, true, false);
        float width = texture.width * rows;
        float height = texture.height;
        mesh.setFlatPositions(-width, width, height);
        // Texture coordinates run from -rows to rows across the same span that runs from -rows to
        // rows texture widths.
        mesh.setFlatTexCoords(-rows, rows, texture.cropY);
    }

    @Override
    public void update(float elapsed) {
        // Example: a texture 64 wide gives tiles of 128, and a camera left edge of 300 gives
        // (int)(300/128) = 2, so the offset is 256. The cast truncates toward zero, so a left edge
        // of -300 gives -256.
        int tileWidth = (int) texture.width * columns;
        // Snap the layer to whole tile widths so the repeating texture follows the camera
        float offsetX = (int) (camera.left / tileWidth) * tileWidth;
        MeshDrawable batch = (MeshDrawable) GlRenderer.pools.meshes.acquire();
        batch.setMesh(mesh);
        batch.setTexture(texture);
        GlRenderer.spriteBatch.enqueueWithCamera(batch, offsetX, 0, -10, camera);
    }
}
