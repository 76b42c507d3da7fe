/*
 * Dialog subclass used for the fullscreen help slides. It pauses the music when the dialog window
 * loses focus and resumes it when focus returns, and does nothing with music when no music player
 * instance exists.
 */
package com.valdatro.slideandfly;

import android.app.Dialog;
import android.content.Context;

import app.core.MusicPlayer;

final class FullscreenDialog extends Dialog {
    
    final SlideAndFlyActivity activity;
    FullscreenDialog(SlideAndFlyActivity activity, Context context, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MusicPlayer musicPlayer = MusicPlayer.getInstance();
        if (musicPlayer != null) {
	        if (hasFocus) {
	            musicPlayer.resumeMusic();
	        }
	        else {
	            musicPlayer.pauseMusic();
	        }
        }
    }
}
