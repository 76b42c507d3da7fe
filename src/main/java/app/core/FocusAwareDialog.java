/*
 * Dialog for HelpDialog that ties music to window focus. It pauses music when focus is lost and
 * resumes it when focus comes back. When getInstance returns null, neither happens.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;

final class FocusAwareDialog extends Dialog {
    final HelpDialog owner;

    FocusAwareDialog(HelpDialog helpDialog, Context ctx, int resId) {
        super(ctx, resId);
        owner = helpDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MusicPlayer player = MusicPlayer.getInstance();
        if (player != null) {
            if (hasFocus) {
                player.resumeMusic();
            } else {
                player.pauseMusic();
            }
        }
    }
}
