/*
 * Opens each main-menu screen through the Device and checks what it shows and where back leads.
 * Covered are achievements, help slides in HelpActivity, resetting achievements in
 * PreferenceActivity, the sound options item and the release-note dialog. Each test reaches the
 * menu with menu(), which starts the activity and waits 7500 ms of simulated time.
 */
package com.valdatro.slideandfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import com.mklife.fly.R;

import app.core.AchievementLevels;
import app.core.PrefsStore;
import device.Device;
import dk.lantevik.gui.PreferenceActivity;
import dk.lantevik.gui.help.HelpActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private final Device device = new Device();

    @After
    public void stop() {
        device.stop();
    }

    /**
     * The same start and wait is used in every test so each begins at a visible main menu.
     */
    private SlideAndFlyActivity menu() throws Exception {
        SlideAndFlyActivity activity = (SlideAndFlyActivity) device.start();
        device.server.setProperties("");
        device.pass(7500);
        return activity;
    }

    private static String text(int id) {
        // Reads a text from the latest dialog; the caller has to know a dialog with that id is
        // showing.
        return ((TextView) Device.dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void achievementsOpenAndGoBack() throws Exception {
        SlideAndFlyActivity activity = menu();
        // click takes a view id name here and returns whether it found something to click.
        assertTrue(device.click("btnMainAchievements"));
        device.pass(200);
        assertTrue(activity.findViewById(R.id.achievementMain).isShown());
        assertEquals(AchievementLevels.getCurrentDragonName(),
                ((TextView) activity.findViewById(R.id.achievementsRank)).getText().toString());
        // Clicking the achievements view closes it and returns to the main menu.
        assertTrue(device.click("achievementMain"));
        device.pass(200);
        assertTrue(activity.findViewById(R.id.view_menu_main).isShown());
    }

    @Test
    public void helpSlidesTurnAndWrap() throws Exception {
        menu();
        device.click("btnMainHelp");
        device.pass(200);
        // The help button first shows a dialog; its first button opens HelpActivity.
        device.click("btnSlideAndFlyDialog1");
        device.pass(300);
        assertTrue(device.activity() instanceof HelpActivity);
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.helpTitles);
        assertEquals(titles[0], text(R.id.helpTitle));
        // Three next clicks move from the first title to the fourth, checking each in turn against
        // the helpTitles array.
        for (int i = 1; i < 4; i++) {
            assertTrue(device.click("btnHelpNext"));
            device.pass(100);
            assertEquals(titles[i], text(R.id.helpTitle));
        }
        // The media-next key on the fourth slide must wrap back to the first, so the test expects
        // four slides.
        device.key(KeyEvent.KEYCODE_MEDIA_NEXT);
        device.pass(100);
        assertEquals(titles[0], text(R.id.helpTitle));
        device.key(KeyEvent.KEYCODE_BACK);
        device.pass(300);
        assertTrue(device.activity() instanceof SlideAndFlyActivity);
    }

    @Test
    public void aResetInSettingsClearsTheAchievements() throws Exception {
        menu();
        // Sets the level straight in preferences, so the reset below has something to clear.
        PrefsStore.putInt("prefkeyforcurrentachievementlevel", 2);
        assertEquals(2, AchievementLevels.getCurrentLevel());
        device.click("btnMainSettings");
        device.pass(300);
        assertTrue(device.activity() instanceof PreferenceActivity);
        // The preference is found by its visible title and clicked; the reset is checked after
        // returning to the menu.
        assertTrue(device.click(RuntimeEnvironment.getApplication().getString(R.string.pref_reset_achievements)));
        device.key(KeyEvent.KEYCODE_BACK);
        device.pass(300);
        assertTrue(device.activity() instanceof SlideAndFlyActivity);
        assertEquals(0, AchievementLevels.getCurrentLevel());
        // Once applied, the reset flag is cleared, so the reset does not run again.
        assertFalse(PrefsStore.getBooleanByRes(R.string.prefKeyResetAchievements));
    }

    @Test
    public void theSoundItemFlipsTheSettingAndItsTitle() throws Exception {
        SlideAndFlyActivity activity = menu();
        boolean on = PrefsStore.getBooleanByRes(R.string.prefKeySoundOn);
        device.menu(3);
        assertEquals(!on, PrefsStore.getBooleanByRes(R.string.prefKeySoundOn));
        // A fresh menu is built and prepared so its item titles reflect the setting after the
        // flip.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // The title names the action the item would now take: if sound was on before the flip it
        // is off now, so the title offers to enable it.
        assertEquals(activity.getString(on ? R.string.menu_sound_effects_enable : R.string.menu_sound_effects_disable),
                menu.findItem(3).getTitle().toString());
    }

    @Test
    public void theReleaseNoteShowsTheVersion() throws Exception {
        SlideAndFlyActivity activity = menu();
        // Options item 2 opens the release-note dialog.
        device.menu(2);
        device.pass(100);
        assertTrue(text(R.id.releaseNoteVersion).contains(activity.getString(R.string.version)));
        // The version code is expected at the end of the line, after a space.
        assertTrue(text(R.id.releaseNoteVersionCode).endsWith(" " + activity.getResources().getInteger(R.integer.versionCode)));
    }
}
