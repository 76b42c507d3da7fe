/*
 * Dialog button listener that opens the market for its stored activity, then dismisses the dialog.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

final class OpenMarketClickListener implements DialogInterface.OnClickListener {
   final Activity activity;

   OpenMarketClickListener(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MarketLauncher.openMarket(this.activity);
      dialog.dismiss();
   }
}
