/*
 * Starts the app from its launcher intent and checks the timing of the main menu. It must be
 * hidden after 1000 ms and shown by 7500 ms. After that, both the counter of frames sent to
 * StandInGpu and the game's update count must keep rising, so the menu's demo is rendering and
 * simulating.
 */
package com.valdatro.slideandfly;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.khronos.egl.StandInGpu;

import com.mklife.fly.R;

import app.core.GameState;
import device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void theLauncherIntentStartsToTheMainMenuWithTheDemoRunning() throws Exception {
        Device device = new Device();
        Activity activity = device.start();
        device.server.setProperties("");
        device.pass(1000);
        // Too early for the menu; it appears only later in startup.
        assertFalse(activity.findViewById(R.id.view_menu_main).isShown());
        device.pass(6500);
        assertTrue(activity.findViewById(R.id.btnMainStart).isShown());
        int frames = StandInGpu.frames();
        int updates = GameState.stats.frameCount;
        device.pass(300);
        // Both counts must grow over the same 300 ms, which shows the render loop and game updates
        // both run behind the menu.
        assertTrue(StandInGpu.frames() > frames && GameState.stats.frameCount > updates);
        device.stop();
    }
}
