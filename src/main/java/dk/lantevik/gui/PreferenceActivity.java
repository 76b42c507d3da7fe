/*
 * Settings screen built from the preferences XML resource, with music resumed and paused along
 * with the activity. On stop it acts on two one-shot reset flags and then clears them. Reset
 * achievements zeroes progress and the all-time score. Reset help clears every help page's seen
 * flag and the tutorial flag, so help shows again. Sound and music settings are then reapplied.
 */
package dk.lantevik.gui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mklife.fly.R;

import app.core.AchievementLevels;
import app.core.MusicPlayer;
import app.core.PrefsStore;
import app.core.SoundEffects;
import dk.lantevik.gui.help.HelpPage;

public class PreferenceActivity extends android.preference.PreferenceActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicPlayer.getInstance().resumeMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MusicPlayer.getInstance().pauseMusic();
	}

	@Override
	public void onStop() {

		// delete achievements?
		boolean delete = PrefsStore.getBooleanByRes(R.string.prefKeyResetAchievements);
		if (delete) {
			AchievementLevels.resetProgress();
			PrefsStore.putVerifiedInt("prefKeyAllTimeGreatestScore", 0);
			PrefsStore.putBooleanByRes(R.string.prefKeyResetAchievements, false);
		}

		// delete help?
		delete = PrefsStore.getBooleanByRes(R.string.prefKeyResetHelp);
		if (delete) {
			for (int i = 0; i < HelpPage.values().length; i++) {
				// The keys are built from the loop index, so each index must equal its page's
				// ordinal, which is how HelpEventTracker reads them.
				if (i != HelpPage.values()[i].ordinal()) {
					throw new RuntimeException("error");
				}
				PrefsStore.putBoolean("GameEventOccured_" + i, false);
			}
			PrefsStore.putBooleanByRes(R.string.prefKeyResetHelp, false);
			PrefsStore.putBoolean("prefKeyHavePlayedTutorialGame", false);
		}

		super.onStop();
		SoundEffects.setSoundOn(PrefsStore.getBooleanByRes(R.string.prefKeySoundOn));
		MusicPlayer.getInstance().applyPreferences();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		boolean consumed;
		// Only the first Back press finishes the screen; auto-repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
			finish();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, keyEvent);
		}
		return consumed;
	}
}
