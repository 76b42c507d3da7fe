/*
 * Drives the whole app in Robolectric through a Device, which starts the activity and advances
 * simulated time with pass. The tests reach the main menu with the tutorial flag set, start a
 * game, and send centre-screen touches or keys. They then check shared game state in GameState,
 * the views shown, dialogs and the music player's fields. playUntil is a bounded loop that keeps a
 * game going by closing help dialogs and optionally diving, until a condition holds.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import com.mklife.fly.R;
import com.valdatro.slideandfly.SlideAndFlyActivity;
import device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {
    /**
     * One Device per test instance. It is stopped after every test so no run leaves a live
     * activity or server behind for the next.
     */
    private final Device device = new Device();
    private SlideAndFlyActivity activity;

    @After
    public void stop() {
        device.stop();
    }

    /** Starts the app at its main menu; a played tutorial makes Start begin a standard game. */
    private void menu(boolean tutorialPlayed) throws Exception {
        // Written with commit before the activity starts, so the app already sees the tutorial
        // flag when it builds its menu.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefKeyHavePlayedTutorialGame", tutorialPlayed).commit();
        activity = (SlideAndFlyActivity) device.start();
        device.server.setProperties("");
        // 7500 ms of simulated time is enough for the main menu to be showing, as StartTest
        // checks.
        device.pass(7500);
        activity.findViewById(R.id.btnMainStart).performClick();
        device.pass(500);
    }

    private void startStandardGame() throws Exception {
        menu(true);
        // Start first shows the level's achievements; a click on them starts the game.
        activity.findViewById(R.id.achievementMain).performClick();
        device.pass(1500);
        touch(MotionEvent.ACTION_DOWN);
        device.pass(300);
        touch(MotionEvent.ACTION_UP);
        device.pass(300);
    }

    private void touch(int action) {
        // Under the 800x480 dp mdpi qualifiers the screen is 800x480 px, so (400, 240) is its
        // centre. The event is recycled once dispatched because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 400, 240, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Dialog dialog() {
        // Only the latest dialog is checked. A dismissed one still counts as latest, so isShowing
        // filters it out and null means no dialog is up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Plays on, closing help pages, until the condition holds or two minutes pass. */
    private boolean playUntil(BooleanSupplier done, boolean dive) throws Exception {
        // At most 120 rounds, each about 1000 ms of simulated time (500+500 when diving), which
        // gives the two-minute limit. The condition is read again after the loop so the caller
        // gets its final value.
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) {
            Dialog dialog = dialog();
            // Only help pages have btnHelpClose; other dialogs are left open so the condition can
            // see them.
            View close = dialog == null ? null : dialog.findViewById(R.id.btnHelpClose);
            if (close != null) {
                close.performClick();
            }
            if (dive) {
                touch(MotionEvent.ACTION_DOWN);
                device.pass(500);
                touch(MotionEvent.ACTION_UP);
                device.pass(500);
            } else {
                device.pass(1000);
            }
        }
        return done.getAsBoolean();
    }

    @Test
    public void aGameEndsOnTheGameOverScreenWithItsScore() throws Exception {
        startStandardGame();
        View gameOver = activity.findViewById(R.id.view_gameover);
        // No diving here: the game is left to run until the game-over view is shown.
        assertTrue(playUntil(gameOver::isShown, false));
        assertTrue(GameState.stats.isFinished());
        // The shown total must match the score object exactly, as text.
        assertEquals(String.valueOf(GameState.stats.totalScore()),
                ((TextView) activity.findViewById(R.id.go_total_score)).getText().toString());
        assertTrue(GameState.stats.totalScore() > 0);
        // The game ends once the escaped mother has come down onto the dragon.
        assertEquals(GameState.player.location.x, GameState.chaser.location.x, 50f);
        // The music has switched to the game-over track.
        Object music = org.robolectric.util.ReflectionHelpers.getField(MusicPlayer.getInstance(), "currentPlayer");
        // Identity comparison: the current player must be the very game-over MediaPlayer instance.
        assertTrue(music == org.robolectric.util.ReflectionHelpers.getField(MusicPlayer.getInstance(), "gameOverPlayer"));
    }

    @Test
    public void aHeldTouchDives() throws Exception {
        startStandardGame();
        // A second of play with no touch, so boosting starts false before the held touch.
        device.pass(1000);
        assertFalse(GameState.player.boosting);
        touch(MotionEvent.ACTION_DOWN);
        device.pass(300);
        assertTrue(GameState.player.boosting);
        touch(MotionEvent.ACTION_UP);
        device.pass(300);
        assertFalse(GameState.player.boosting);
    }

    @Test
    public void theTutorialEndsInItsChoiceDialog() throws Exception {
        menu(false);
        // Diving keeps the tutorial going. The condition accepts only a dialog that has the second
        // choice button and no help close button, which rules out the help pages that playUntil
        // keeps closing.
        assertTrue(playUntil(() -> dialog() != null && dialog().findViewById(R.id.btnSlideAndFlyDialog2) != null
                && dialog().findViewById(R.id.btnHelpClose) == null, true));
        assertEquals("真正游戏", ((TextView) dialog().findViewById(R.id.btnSlideAndFlyDialog2)).getText().toString());
    }

    @Test
    public void backPausesIntoTheInGameMenuAndResumeGoesOn() throws Exception {
        startStandardGame();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        device.pass(300);
        assertTrue(activity.findViewById(R.id.menu_ingame).isShown());
        // Frame count is sampled while the in-game menu is up, and must stay the same across 500
        // ms of pause.
        int frames = GameState.stats.frameCount;
        device.pass(500);
        assertEquals(frames, GameState.stats.frameCount);
        activity.findViewById(R.id.btnIngameResume).performClick();
        device.pass(500);
        assertTrue(GameState.stats.frameCount > frames);
    }

    @Test
    public void aLowMemoryCallWarnsOnceAndTheNextSceneReleasesTheTextures() throws Exception {
        menu(true);
        // The island cached at the menu is kept so the end of the test can check that a fresh one
        // replaced it.
        Island menuIsland = GameState.cachedIslandA;
        activity.findViewById(R.id.achievementMain).performClick();
        device.pass(1500);
        // The first low-memory call must raise the warning dialog, matched by its title string.
        activity.onLowMemory();
        device.pass(100);
        assertEquals(activity.getString(R.string.infodialog_low_on_memory_title),
                org.robolectric.Shadows.shadowOf((android.app.AlertDialog) dialog()).getTitle().toString());
        dialog().dismiss();
        // After the warning has been dismissed, a second call must show no new dialog.
        activity.onLowMemory();
        device.pass(100);
        assertNull(dialog());
        // Back at the menu, the released island texture makes the demo build its islands again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        device.pass(300);
        activity.findViewById(R.id.btnInGameMainMenu).performClick();
        device.pass(100);
        // Clicks the confirming button by its visible text, then waits for the menu and its demo
        // to come back.
        device.click("退出");
        device.pass(1500);
        assertNotSame(menuIsland, GameState.cachedIslandA);
    }
}
