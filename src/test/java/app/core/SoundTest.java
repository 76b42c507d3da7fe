/*
 * Starts a game and toggles sound twice with options item 3. It reads MusicPlayer's private fields
 * by reflection and watches the static SoundPool of SoundEffects, checking that sound off pauses
 * the background track and silences button effects, and that sound on resumes the track and plays
 * them again. Pausing with back and resuming with btnIngameResume in between provides a button
 * click whose effect can be checked.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.mklife.fly.R;
import com.valdatro.slideandfly.SlideAndFlyActivity;
import device.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundTest {

    private static MediaPlayer player(String name) {
        // Reads a private field by name; the test compares instances and playing state, not
        // settings.
        return ReflectionHelpers.getField(MusicPlayer.getInstance(), name);
    }

    @Test
    public void theSoundSettingSilencesMusicAndEffectsAndOnAgainResumesTheMusic() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefKeyHavePlayedTutorialGame", true).commit();
        Device device = new Device();
        SlideAndFlyActivity activity = (SlideAndFlyActivity) device.start();
        device.server.setProperties("");
        device.pass(7500);
        // Loads the default level without going through the start menu, then a full tap at the
        // screen centre starts play.
        activity.gameController.reloadDefault();
        device.pass(1500);
        device.touch("down", 400, 240);
        device.pass(300);
        device.touch("up", 400, 240);
        device.pass(300);
        MediaPlayer background = player("backgroundPlayer");
        // The background player must be the current one before sound is switched off.
        assertSame(background, player("currentPlayer"));
        assertTrue(background.isPlaying());

        device.menu(3);
        assertFalse(background.isPlaying());
        SoundPool pool = ReflectionHelpers.getStaticField(SoundEffects.class, "soundPool");
        // Clears what was recorded before, so only the resume click below decides whether the
        // button sound was played.
        shadowOf(pool).clearPlayed();
        device.key(KeyEvent.KEYCODE_BACK);
        device.pass(300);
        device.click("btnIngameResume");
        // With sound off, clicking resume must not play the button sound.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.audio_button));

        // The second toggle turns sound back on, and the same player, not a new one, must be
        // playing again.
        device.menu(3);
        assertTrue(background.isPlaying());
        device.key(KeyEvent.KEYCODE_BACK);
        device.pass(300);
        device.click("btnIngameResume");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.audio_button));
        device.stop();
    }
}
