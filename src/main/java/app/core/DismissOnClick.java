/*
 * Dialog button listener whose only action is to dismiss the clicked dialog.
 */
package app.core;

import android.content.DialogInterface;

final class DismissOnClick implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
