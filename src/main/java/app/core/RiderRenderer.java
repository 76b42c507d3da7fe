/*
 * Draws the rider each draw step with a SpriteNode. Body textures come from TextureRegistry,
 * random ones when animate is true and the player's otherwise. update copies the rider's position,
 * tilt and boosting state onto the sprite.
 */
package app.core;

import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.Texture;

public class RiderRenderer extends Actor {

    public final Camera camera;

    private Texture normalTexture;
    private Texture boostTexture;
    private Texture wheelTexture;

    private SpriteNode riderSprite;

    private RiderRenderer(int order, Camera camera, Texture[] bodyTextures) {

        this.camera = camera;
        zOrder = UpdatePhase.DRAW.ordinal();
        // The texture array must hold the normal, boost and wheel textures at indices 0, 1 and 2.
        normalTexture = bodyTextures[0];
        boostTexture = bodyTextures[1];
        wheelTexture = bodyTextures[2];

        Vector2 originOffset = new Vector2(0.0f, -0.08f);
        Vector2 wheelOffset = new Vector2(0.95f, 0.35f);

        riderSprite = new SpriteNode(order, normalTexture, wheelTexture, originOffset, wheelOffset, camera);
    }

    public RiderRenderer(boolean animate) {
        // This form uses the global camera and order 111; the form taking a camera uses order 101.
        this(111, GlRenderer.camera, animate?
                TextureRegistry.createRandomDragonTextures()
                : TextureRegistry.createPlayerDragonTextures());
    }

    public RiderRenderer(Camera camera, boolean animate) {

        this(101, camera, animate?
                TextureRegistry.createRandomDragonTextures()
                : TextureRegistry.createPlayerDragonTextures());
    }

    @Override
    public final void update(float dt) {

        Rider player = (Rider) manager;
        // The boost texture is chosen whenever BoostController has set the rider's boosting flag.
        Texture spriteTexture = player.boosting? boostTexture : normalTexture;

        // The spin animation plays only while spinning and moving faster than 1.5 times
        // launchForce.
        riderSprite.setAnimated(player.spinning && player.velocity.length() > GameConstants.launchForce * 1.5F);
        riderSprite.setOffset(player.location);
        riderSprite.setSprite(spriteTexture);
        riderSprite.setRotation(player.tilt);
        riderSprite.update(dt);
    }
}
