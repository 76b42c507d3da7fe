/*
 * Button listener that only dismisses its dialog; the low-memory dialog's OK button uses it.
 */
package com.valdatro.slideandfly;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SlideAndFlyActivity activity;
    DismissDialogListener(SlideAndFlyActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
