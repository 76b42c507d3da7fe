/*
 * Base for pooled sprites in the particle layer. Each update counts life down by delta. While life
 * remains and the sprite is not fully left of the camera, the particle moves by momentum times
 * delta and queues one sprite to the batch; otherwise it removes itself from its manager.
 * Subclasses set rotation, colour, scale and alpha before calling super, and -1 leaves a property
 * unset.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.SpriteDrawable;
import dk.lantevik.opengl.Texture;

public class Particle extends GameObject {

    protected final Vector2 location = new Vector2();

    protected final Vector2 momentum = new Vector2();

    /**
     * This is an int, so the float subtraction truncates: 500 minus 16.7 becomes 483.
     */
    int lifeLeft;
    protected Texture sprite;

    protected float rotation = -1;
    protected int colorIndex = -1;
    protected float scale = -1;
    protected float alpha = -1;
    protected int lifeTotal;
    
    @Override
    public void update(float delta) {

        // The off-screen test uses scale 1 when scale is unset; a width of 40 at scale 2 keeps the
        // particle until x + 40 drops below the camera's left edge.
        lifeLeft -= delta;

        // Iff. still alive...
        if (lifeLeft >= 0 

        // ... and also still on the screen...
                && !(location.x + sprite.width * (scale == -1 ? 1 : scale) / 2.0F < GlRenderer.camera.left)) {
            
            // Update position
            location.addScaledVector(delta, momentum);

            
            
            // Render particle
            SpriteDrawable entry = (SpriteDrawable) GlRenderer.pools.sprites.acquire();
            entry.setTexture(sprite);
            entry.setEnabled(true);
            if(rotation != -1)
                entry.setRotation(rotation);
            if(colorIndex != -1)
                entry.setColorIndex(colorIndex);
            if(scale != -1)
                entry.setScale(scale);
            if(alpha != -1)
                entry.setAlpha(alpha);
            
            
            GlRenderer.spriteBatch.enqueue(entry, location.x, location.y, lifeTotal, true);
            
        } else {
            removeFromManager();
        }

    }

}
