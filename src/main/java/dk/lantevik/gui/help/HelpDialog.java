/*
 * Full-screen help dialog that resumes the shared music player when its window gains focus and
 * pauses it when focus is lost.
 */
package dk.lantevik.gui.help;

import android.app.Dialog;
import android.content.Context;

import app.core.MusicPlayer;

final class HelpDialog extends Dialog {

	final HelpActivity owner;

	HelpDialog(HelpActivity owner, Context context, int theme) {
		super(context, theme);
		this.owner = owner;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			MusicPlayer.getInstance().resumeMusic();
		} else {
			MusicPlayer.getInstance().pauseMusic();
		}
	}
}
