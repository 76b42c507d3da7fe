package dk.lantevik.highscore;

import android.content.DialogInterface;

/**
 * This listener simply dismisses the dialog.
 */
final class DismissListener implements DialogInterface.OnClickListener
{
	/**
	 * Kept but never used. The dialog itself is dismissed.
	 */
	final HighscoreActivity activity;

	/** @param activity The activity to associate the listener to. */
	DismissListener(HighscoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
