/*
 * Runs each frame over the island layer and removes any Rider whose x is past the right edge of
 * the camera held by its RiderRenderer. Riders without a renderer are kept.
 */
package app.core;

import dk.lantevik.opengl.ObjectArray;
import dk.lantevik.opengl.Camera;

public final class OffscreenRemover extends GameObject {

    @Override
    public void update(float deltaSeconds) {

        // Removes riders that have moved past the right edge of their renderer's layer.

        final ObjectArray objects = GameState.islandLayer.getObjects();
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) instanceof Rider) {
                final Rider r = (Rider) objects.get(i);
                final RiderRenderer renderer = (RiderRenderer) r.findObject(RiderRenderer.class);
                if(renderer != null) {
                    final Camera camera = renderer.camera;
                    // Only the right edge is checked, so riders left of the camera stay.
                    if (r.location.x > camera.right) {
                        GameState.islandLayer.removeObject(r);
                    }
                }
            }
        }
    }
}
