/*
 * Draws a chaser sprite near the camera and a HUD strip showing how far it trails the player. It
 * must be managed by a ChaseController, because update casts manager to that type. The chaser node
 * follows the controller's location and escape flip only while it is near the camera. The gap to
 * the player is compressed to dx, which slides a background HUD sprite and a dimmed, non-animated
 * player-dragon icon.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.SpriteDrawable;
import dk.lantevik.opengl.Texture;

public final class MumHudTask extends Actor {
    private final Texture hudSprite;
    private final Vector2 scale;
    private final Vector2 offset;
    private SpriteNode mumNode;
    private SpriteNode hudNode;

    public MumHudTask() {
        offset = new Vector2();
        scale = new Vector2();
        zOrder = UpdatePhase.DRAW.ordinal();
        hudSprite = TextureRegistry.getTexture(TextureId.mumHud);
        Vector2 tailAnchor = new Vector2(0.0f, 0.0f);
        Vector2 tailUvOffset = new Vector2(0.98f, 0.65f);
        mumNode = new SpriteNode(110, TextureRegistry.getTexture(TextureId.mum), TextureRegistry.getTexture(TextureId.mumWing), tailAnchor, tailUvOffset, GlRenderer.camera);
        tailAnchor = new Vector2(0.0f, -0.08f);
        tailUvOffset = new Vector2(0.95f, 0.35f);
        Texture[] sprites = TextureRegistry.createPlayerDragonTextures();
        // A quarter of the first dragon sprite's size is later added to the icon offset.
        scale.setXY(sprites[0].width, sprites[0].height);
        // No camera is passed, so this node goes through the plain enqueueAt path rather than the
        // camera one.
        hudNode = new SpriteNode(999990, sprites[0], sprites[2], tailAnchor, tailUvOffset, null);
        hudNode.setAnimated(false);
    }

    @Override
    public final void update(float elapsedSeconds) {
        ChaseController controller = (ChaseController) manager;
        if (controller.isNearCamera()) {
            mumNode.setOffset(controller.location);
            mumNode.setFlipped(controller.escaping);
            mumNode.update(elapsedSeconds);
        }
        float targetX = GameState.player.location.x;
        float dx = targetX - controller.location.x;
        // A chaser level with or ahead of the player gives dx 0. Otherwise the square root
        // compresses the gap, so 400 units become 20.
        if (dx <= 0) {
            dx = 0;
        } else {
            dx = (float) Math.sqrt((double) dx);
        }
        SpriteDrawable state = (SpriteDrawable) GlRenderer.pools.sprites.acquire();
        state.setTexture(hudSprite);
        state.setBlendEnabled(false);
        // The background moves left by sprite width times dx over screen width: 200, 20 and 800
        // give -5.
        float startX = -hudSprite.width * dx / GlRenderer.screen.width;
        GlRenderer.spriteBatch.enqueue(state, startX, 0, 999980, false);
        float x = hudSprite.width * 0.5f + dx;
        this.offset.setXY(x, 0);
        // For a 100x64 icon this adds (25, 16) after x = half the HUD sprite width plus dx.
        this.offset.addScaledVector(0.25f, this.scale);
        hudNode.setOffset(this.offset);
        hudNode.dim();
        hudNode.update(0);
    }
}
