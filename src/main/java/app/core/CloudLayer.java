package app.core;

import com.mklife.fly.R;

import dk.lantevik.opengl.Engine;
import dk.lantevik.opengl.Grid;
import dk.lantevik.opengl.MeshDrawable;
import dk.lantevik.opengl.Texture;

public final class CloudLayer extends Actor {

    private Texture cloudTexture;
    private Grid cloudMesh;

    public CloudLayer() {
        updateOrder = UpdatePhase.DRAW.ordinal();

        cloudTexture = Engine.textures.load(R.raw.clouds);
        cloudMesh = new Grid(1, 1, true, true, false);
        float top = cloudTexture.height;
        // The quad spans 10 texture widths to each side, and the texture coordinates run from -10
        // to 10 to match, so the texture repeats across it.
        float left = 10f * cloudTexture.width;
        float right = left;
        cloudMesh.setQuadPositions(-left, right, top);
        cloudMesh.setQuadTexCoords(-10, 10, cloudTexture.cropY);
    }

    @Override
    public final void update(float dt) {
        
        final int frameDelay = 7;
        int cloudWidth = (int) (cloudTexture.width * frameDelay);
        // The mesh moves in steps of 7 texture widths, staying near the camera without shifting
        // every frame.
        int framesPassed = (int) (Engine.camera.leftX / cloudWidth);

        float trans_x = framesPassed * cloudWidth;
        float trans_y = GameConstants.cruiseHeight;
        float zSort = 200;

        MeshDrawable backdrop = (MeshDrawable) Engine.pools.meshes.obtain();
        backdrop.setGrid(cloudMesh);
        backdrop.prepare();
        backdrop.setTexture(cloudTexture);
        Engine.renderer.addMesh(backdrop, trans_x, trans_y, (int) zSort, true);
    }
}
