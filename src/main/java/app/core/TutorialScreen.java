/*
 * Runs the tutorial overlay on top of its child objects. The constructor builds four text
 * textures. start must come before update, which uses the rider and PathRider it sets. Each update
 * refreshes the landing prediction, picks which hint to draw, always draws the title at the top
 * center, and then updates the children. While a hint waits for input, only draw-phase children
 * run, so the scene stays visible but frozen. After three failed boost chances the press-and-hold
 * hint stops, and a practice label is shown instead.
 */
package app.core;

import android.graphics.Color;
import android.graphics.Paint;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.HudLabels;
import dk.lantevik.opengl.TextRenderer;
import dk.lantevik.opengl.ObjectArray;
import dk.lantevik.opengl.SpriteDrawable;
import dk.lantevik.opengl.Texture;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureFilter;
import dk.lantevik.opengl.TextureTiling;

public final class TutorialScreen extends ObjectManager {
    private final Texture titleSprite;
    private final Texture retrySprite;
    private final Texture leaveSprite;
    private final Texture practiceSprite;
    private float startX;
    private PathRider controller;
    private Rider body;
    private int failures;
    private boolean wasAirborne = false;

    public TutorialScreen() {
        Paint p = HudLabels.createPaint();
        p.setTextAlign(Paint.Align.CENTER);
        TextRenderer renderer = HudLabels.createTextRenderer();
        TextureLibrary tl = GlRenderer.textureLibrary;
        // Each label is a centered single-line texture, untiled and smoothly filtered.
        titleSprite = tl.load(new AtlasBitmapSource(renderer, p, new String[]{"教程游戏"}), TextureTiling.UNTILED, TextureFilter.DEFAULT_NICE);
        retrySprite = tl.load(new AtlasBitmapSource(renderer, p, new String[]{"触碰屏幕并按住"}), TextureTiling.UNTILED, TextureFilter.DEFAULT_NICE);
        leaveSprite = tl.load(new AtlasBitmapSource(renderer, p, new String[]{"离开屏幕"}), TextureTiling.UNTILED, TextureFilter.DEFAULT_NICE);
        practiceSprite = tl.load(new AtlasBitmapSource(renderer, p, new String[]{"自由练习"}), TextureTiling.UNTILED, TextureFilter.DEFAULT_NICE);
    }

    public final void start(Rider body, Vector2 startPos) {
        this.body = body;
        this.controller = new PathRider(body);
        startX = startPos.x + 50.0f;
    }

    @Override
    public final void update(float elapsedSeconds) {
        // The prediction must be refreshed before canBoost reads it below.
        this.controller.update(elapsedSeconds);
        boolean drewTutorial = false;
        // while a hint waits for the player only drawing children are updated
        boolean freeze = false;
        // Hints show only in game mode 1, unpaused, between 50 units past the start and the
        // island's start peak x.
        boolean advice = GameState.stats.gameMode == 1 && !GameState.stats.paused
                && body.location.x > startX && body.location.x < GameState.currentIsland.getStartPeak().x;
        if (advice) {
            if (controller.canBoost()) {
                // A good landing spot while airborne or slower than 50 is a boost chance. The hint
                // freezes the scene only while touch is not held, and marks that a chance was
                // offered.
                if ((body.spinning || body.velocity.length() < 50.0f) && failures < 3) {
                    if (!GameState.stats.touchHeld) {
                        drawCenteredText(retrySprite, Color.GREEN);
                        freeze = true;
                    }
                    wasAirborne = true;
                }
            } else if (!body.spinning) {
                // Here canBoost is false and the rider is on the path; a chance that was marked
                // and not used counts as one failure.
                if (wasAirborne) {
                    ++failures;
                    wasAirborne = false;
                }
                // Holding touch where the path bends upward shows the leave hint, which also
                // suppresses the practice label.
                if (GameState.stats.touchHeld && controller.isGoingDown()) {
                    drawCenteredText(leaveSprite, Color.RED);
                    drewTutorial = true;
                    freeze = true;
                }
            }
        }
        if (!drewTutorial && failures >= 3) {
            drawCenteredText(practiceSprite, Color.YELLOW);
        }
        SpriteDrawable ds = (SpriteDrawable) GlRenderer.pools.sprites.acquire();
        ds.setTexture(titleSprite);
        ds.setBlendEnabled(true);
        ds.setColor(Color.WHITE);
        float cx = GlRenderer.screen.width / 2;
        // The title sits horizontally centered, with its top edge at the top of the screen.
        float cy = GlRenderer.screen.height - titleSprite.height / 2f;
        GlRenderer.spriteBatch.enqueue(ds, cx, cy, 999999, false);
        if (freeze) {
            updateChildren(this, elapsedSeconds);
        } else {
            super.update(elapsedSeconds);
        }
    }

    /**
     * Recurses through nested managers, calling flushPending before reading each object list. Only
     * Actors in the draw phase are updated.
     */
    private void updateChildren(ObjectManager parent, float elapsedSeconds) {
        parent.flushPending();
        ObjectArray items = parent.getObjects();
        for (int index = 0; index < items.size(); index++) {
            GameObject child = (GameObject) items.get(index);
            if (child instanceof Actor) {
                Actor controller = (Actor) child;
                if (controller.zOrder == UpdatePhase.DRAW.ordinal()) {
                    controller.update(elapsedSeconds);
                }
            }
            if (child instanceof ObjectManager) {
                updateChildren((ObjectManager) child, elapsedSeconds);
            }
        }
    }

    private static void drawCenteredText(Texture texture, int color) {
        SpriteDrawable state = (SpriteDrawable) GlRenderer.pools.sprites.acquire();
        state.setTexture(texture);
        state.setBlendEnabled(true);
        state.setColor(color);
        float cx = GlRenderer.screen.width / 2;
        // Hints appear horizontally centered at three quarters of the screen height, on the same
        // depth as the title.
        float cy = GlRenderer.screen.height * 3 / 4;
        GlRenderer.spriteBatch.enqueue(state, cx, cy, 999999, false);
    }
}
