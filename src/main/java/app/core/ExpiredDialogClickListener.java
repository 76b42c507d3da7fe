/*
 * Handles the expired-version dialog button: it opens the market for the stored activity, then
 * finishes that activity only when updateRequired is false and leaves it open when true.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

final class ExpiredDialogClickListener implements DialogInterface.OnClickListener {
   final Activity activity;
   final boolean updateRequired;

   ExpiredDialogClickListener(Activity activity, boolean updateRequired) {
      this.activity = activity;
      this.updateRequired = updateRequired;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MarketLauncher.openMarket(this.activity);
      if(!this.updateRequired) {
         this.activity.finish();
      }

   }
}
