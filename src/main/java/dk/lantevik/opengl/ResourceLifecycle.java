package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

public interface ResourceLifecycle {
    /**
     * Called when resources should be loaded into GPU RAM.
     */
    void loadResources(GL10 g);

    /**
     * Called on the render thread from onSurfaceChanged, and at frame start when a reload is
     * pending.
     */
    void reloadResources(GL10 g);

    /**
     * Called when resources should be released from GPU RAM.
     * MUST be reloaded before rendering.
     */
    void releaseResources();
}
