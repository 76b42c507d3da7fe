/*
 * Builds the non-cancelable expiry alert; updateRequired chooses the warning or the plain update
 * message and is also passed to the OK listener, which decides whether the activity finishes.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mklife.fly.R;

public final class ExpiredDialogs {
   public static AlertDialog createExpiredDialog(Activity activity, boolean updateRequired) {
      DialogInterface.OnClickListener listener = new ExpiredDialogClickListener(activity, updateRequired);
      return (new AlertDialog.Builder(activity)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.expired_title).setMessage(updateRequired?R.string.expired_pleaseupdate_warning:R.string.expired_pleaseupdate).setCancelable(false).setPositiveButton(R.string.button_ok, listener).create();
   }
}
