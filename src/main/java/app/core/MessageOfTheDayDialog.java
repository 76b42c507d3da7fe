/*
 * Builds a non-cancelable info dialog from the message_of_the_day layout whose OK button only
 * dismisses it; when showMarketButton is true, a neutral button opens the market and then
 * dismisses the dialog.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.mklife.fly.R;

public final class MessageOfTheDayDialog {
   public static AlertDialog createDialog(Activity activity, Context context, boolean showMarketButton) {
      DialogInterface.OnClickListener dismissListener = new DismissClickListener();
      View view = LayoutInflater.from(activity).inflate(R.layout.message_of_the_day, null);
      AlertDialog.Builder builder = (new AlertDialog.Builder(activity)).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.message_of_the_day_title).setView(view).setCancelable(false).setPositiveButton(R.string.message_of_the_day_ok, dismissListener);
      // context is used only for the neutral button's text; the layout and builder use activity.
      if(showMarketButton) {
         builder.setNeutralButton(context.getString(R.string.button_go_to_market), new OpenMarketClickListener(activity));
      }

      return builder.create();
   }
}
