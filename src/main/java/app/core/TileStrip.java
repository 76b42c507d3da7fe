/*
 * Draws a terrain strip for an island: a textured mesh and a smoothed colored mesh from
 * TerrainMesh, plus the island's decorations. The factories choose camera, depth and spacing. The
 * constructor builds both meshes once, and `onDestroy` resets them. Each update enqueues both
 * meshes at the island's progress and renders only the decorations near the main camera, walking
 * outwards from a cached start index.
 */
package app.core;

import dk.lantevik.opengl.RenderBatch;
import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.MeshDrawable;
import dk.lantevik.opengl.Texture;

public class TileStrip extends Actor {

    private int depth;
    private int color;
    public Texture texture;
    TerrainMesh leftStrip;
    TerrainMesh rightStrip;
    private RenderBatch blend;
    private Camera view;
    private final float spacing;
    private Island scene;
    float scrollOffset;
    /**
     * Index into `scene.decorations` where the walk starts. The early exits rely on decorations
     * being ordered by increasing x.
     */
    private int firstVisible;

    public static TileStrip create(Island scene, Texture texture, int color, RenderBatch blend) {
        // Default depth 107 with spacing 1, drawn through the main camera.
        return new TileStrip(scene, GlRenderer.camera, 107, texture, color, blend, 1);
    }

    public static TileStrip create(Island scene, Texture texture, int color) {
        return new TileStrip(scene, GlRenderer.camera, 107, texture, color, GlRenderer.batchB, 1);
    }

    public static TileStrip createWithView(Island scene, Camera view, Texture texture, int color, RenderBatch blend) {
        // Depth 97 with spacing 3.3333333, which widens the smoothed mesh parameter.
        return new TileStrip(scene, view, 97, texture, color, blend, 3.3333333f);
    }

    private TileStrip(Island scene, Camera view, int depth, Texture texture, int color, RenderBatch blend, float spacing) {
        this.texture = texture;
        this.color = color;
        this.blend = blend;
        this.spacing = spacing;
        zOrder = UpdatePhase.DRAW.ordinal();
        this.scene = scene;
        this.view = view;
        this.depth = depth;
        firstVisible = 0;
        leftStrip = TerrainMesh.createTextured(scene, view, texture, blend);
        // Example: screen height 800, short side 480 and spacing 1 give 1.5 * 800 / 480 = 2.5.
        rightStrip = TerrainMesh.createSmoothed(scene, view, 1.5f * GlRenderer.screen.height / DisplayMetricsManager.getShortSide() * this.spacing, this.color, blend);
        scrollOffset = 300;
    }

    public Camera getView() {
        return view;
    }

    /**
     * Only the textured mesh's draw uses this field; the colored mesh is unaffected.
     */
    public void setTexture(Texture texture) {
        if (null == texture)
            throw new IllegalArgumentException("null texture");
        this.texture = texture;
    }

    public void setColor(int color) {
        this.color = color;
        rightStrip.setColor(color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftStrip.reset();
        rightStrip.reset();
    }

    @Override
    public void update(float elapsedTime) {
        MeshDrawable batch = (MeshDrawable) GlRenderer.pools.meshes.acquire();
        batch.setMesh(leftStrip);
        batch.mode = 34645;
        batch.setTexture(texture);
        GlRenderer.spriteBatch.enqueueWithCamera(batch, leftStrip.centerX, scene.progress, depth, view);
        batch = (MeshDrawable) GlRenderer.pools.meshes.acquire();
        batch.setMesh(rightStrip);
        GlRenderer.spriteBatch.enqueueWithCamera(batch, rightStrip.centerX, scene.progress, depth, view);
        SpawnedItem[] items = scene.decorations;
        // Bounds come from the main camera even when `view` differs, with margins of 50 on the
        // left and 100 on the right.
        float left = GlRenderer.camera.left - 50;
        float right = GlRenderer.camera.right + 100;
        // Draw decorations outwards from the first visible one until they leave the view
        for (int i = firstVisible - 1; i >= 0; i--)
            if (items[i].position.x < left) {
                // Setting i to -1 ends the backward walk.
                i = -1;
            } else {
                items[i].render(view);
            }

        if (items != null) {
            for (int i = firstVisible; i < items.length; i++)
                if (items[i].position.x > right) {
                    // Example: if the item at index 5 is first past the right edge, the next frame
                    // walks backward from 3 and forward from 4. If nothing passes the right edge,
                    // the index stays as it was.
                    firstVisible = i - 1;
                    if (firstVisible == -1)
                        firstVisible = 0;
                    // Setting i to items.length ends the forward walk.
                    i = items.length;
                } else {
                    items[i].render(view);
                }

        }
    }
}
