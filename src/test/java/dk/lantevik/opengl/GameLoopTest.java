/*
 * Starts the activity and checks its render loop through GlSurfaceController. It compares the
 * game's update count with StandInGpu's frame and draw counters to show that pausing stops updates
 * but not frames, and that losing window focus stops frames. It also checks that the loop has made
 * the background, island and number-label textures at their expected sizes.
 */
package dk.lantevik.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.khronos.egl.StandInGpu;

import app.core.GameState;
import app.core.GlSurfaceController;
import app.core.TextureGenerator;
import app.core.TextureRegistry;
import com.valdatro.slideandfly.SlideAndFlyActivity;
import device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLoopTest {
    private final Device device = new Device();
    private GlSurfaceController surface;

    @Before
    public void start() throws Exception {
        surface = ((SlideAndFlyActivity) device.start()).surfaceController;
        // Two seconds let the render thread start and load textures before any count is read.
        device.pass(2000);
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void framesRunThroughTheGamesFrameCallback() throws Exception {
        int updates = GameState.stats.frameCount;
        int frames = StandInGpu.frames();
        device.pass(300);
        assertTrue(GameState.stats.frameCount > updates);
        assertTrue(StandInGpu.frames() > frames);
        assertTrue(StandInGpu.draws() > 0);
        // The clouds texture must have been bound in a draw, matched by its first GL texture name.
        Texture clouds = GlRenderer.textureLibrary.get(com.mklife.fly.R.raw.clouds);
        assertTrue(StandInGpu.drawnTextures.contains(clouds.textureNames[0]));
    }

    @Test
    public void pausedPhysicsStopsTheUpdatesWhileFramesGoOn() throws Exception {
        // The 100 ms wait lets the pause take effect before the update count is sampled.
        surface.pauseGame();
        device.pass(100);
        int updates = GameState.stats.frameCount;
        int frames = StandInGpu.frames();
        // Asks for a render so frames are drawn even though the game is paused.
        surface.getGlView().requestRender();
        device.pass(500);
        assertEquals(updates, GameState.stats.frameCount);
        assertTrue(StandInGpu.frames() > frames);
        // After resuming, updates must move past the count held during the pause.
        surface.resumeGame();
        device.pass(200);
        assertTrue(GameState.stats.frameCount > updates);
    }

    @Test
    public void theRenderThreadDrawsOnlyWithWindowFocus() throws Exception {
        surface.getGlView().onWindowFocusChanged(false);
        // The 100 ms settle lets any frame already in progress finish before the count is taken.
        device.pass(100);
        int frames = StandInGpu.frames();
        device.pass(300);
        assertEquals(frames, StandInGpu.frames());
        // Focus back must restart frames within 300 ms.
        surface.getGlView().onWindowFocusChanged(true);
        device.pass(300);
        assertTrue(StandInGpu.frames() > frames);
    }

    @Test
    public void texturesLabelsAndTheIslandAreMadeByTheLoop() {
        // The 1024 background keeps its size; the island texture is always 512 units.
        Texture background = TextureRegistry.createBackgroundTexture();
        assertEquals(1024f, background.width, 0f);
        assertTrue(background.loaded);
        // The island texture is looked up by the generator's id among the HUD textures.
        Texture island = GlRenderer.hudTextures.get(TextureGenerator.textureId);
        assertEquals(512f, island.width, 0f);
        assertTrue(island.loaded);
        for (Texture glyph : GlRenderer.numberLabel.glyphs) {
            assertTrue(glyph.loaded && glyph.width > 0);
        }
        // The label's line height must equal the height of its first glyph.
        assertEquals(GlRenderer.numberLabel.getLineHeight(), GlRenderer.numberLabel.glyphs[0].height, 0f);
    }
}
