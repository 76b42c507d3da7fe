/*
 * Draws a repeating cloud backdrop at cruise height. One textured quad twenty texture-widths wide
 * is built once, and each draw step queues it at an x snapped to the camera.
 */
package app.core;

import com.mklife.fly.R;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.TextureFilter;
import dk.lantevik.opengl.TextureTiling;
import dk.lantevik.opengl.GridMesh;
import dk.lantevik.opengl.MeshDrawable;
import dk.lantevik.opengl.Texture;

public final class CloudLayer extends Actor {

    private Texture cloudTexture;
    private GridMesh cloudMesh;

    public CloudLayer() {
        zOrder = UpdatePhase.DRAW.ordinal();

        cloudTexture = GlRenderer.textureLibrary.load(TextureTiling.TILED, TextureFilter.DEFAULT_NICE);
        cloudMesh = new GridMesh(1, 1, true, true, false);
        float top = cloudTexture.height;
        float left = 10f * cloudTexture.width;
        float right = left;
        cloudMesh.setFlatPositions(-left, right, top);
        // Texture coordinates run from -10 to 10 across the same span as the positions, so the
        // texture repeats once per texture width.
        cloudMesh.setFlatTexCoords(-10, 10, cloudTexture.cropY);
    }

    @Override
    public final void update(float dt) {
        
        final int stepWidths = 7;
        int cloudWidth = (int) (cloudTexture.width * stepWidths);
        // Snapping to whole multiples of seven texture widths keeps the tiling aligned while
        // following the camera. For example, width 100 and camera.left 1500 give steps 2 and
        // trans_x 1400; the cast truncates toward zero.
        int steps = (int) (GlRenderer.camera.left / cloudWidth);

        float trans_x = steps * cloudWidth;
        float trans_y = GameConstants.cruiseHeight;
        float zSort = 200;

        MeshDrawable backdrop = (MeshDrawable) GlRenderer.pools.meshes.acquire();
        backdrop.setMesh(cloudMesh);
        backdrop.prepare();
        backdrop.setTexture(cloudTexture);
        GlRenderer.spriteBatch.enqueue(backdrop, trans_x, trans_y, (int) zSort, true);
    }
}
