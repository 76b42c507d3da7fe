package dk.lantevik.highscore;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The controller to handle the name dialog.
 */
final class NameDialogListener implements DialogInterface.OnClickListener
{
	final EditText nameInput;

	final HighscoreController controller;

	NameDialogListener(EditText edit, HighscoreController aController)
	{
		nameInput = edit;

		controller = aController;
	}

	/**
	 * Stores the entered name, limited to 20 characters with unsupported characters replaced.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String name = ""+nameInput.getText();

		// Example: 25 characters are cut to the first 20. Anything that is not a word character or
		// a space becomes an underscore.
		String prefix = name.substring(0, Math.min(name.length(), 20));
		prefix = prefix.replaceAll("[^\\w ]", "_");
		HighscorePrefs.setHighscoreName(prefix);

		dialog.dismiss();

		// The controller may be null, and then the name is only stored.
		if (controller != null) {
			controller.refresh();
		}
	}
}
