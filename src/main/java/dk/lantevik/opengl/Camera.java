package dk.lantevik.opengl;

import app.core.GameObject;

/**
 * A view onto the world: its centre and zoom place camera-relative sprites, and left and right
 * are the world x range it shows.
 */
public abstract class Camera extends GameObject {
    /**
     * Starts at 1, so a new camera scales nothing.
     */
    public float zoom = 1.0f;
    public float centerX, centerY;
    public float left, right;
}
