package dk.lantevik.highscore;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * Dialog that resets the radio button selection when the user presses the back key.
 */
public final class BackKeyDialog extends Dialog
{
    public BackKeyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Must be set before the back key is pressed, otherwise a NullPointerException is thrown.
     */
    RadiusDialogController controller;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back dismisses the dialog without confirming. The radio group is reset to the stored
        // radius before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Reset the radio buttons to the stored setting, since the selection was not confirmed.
            controller.syncRadioSelection();
        }

        return super.onKeyDown(keyCode, e);
    }
}
