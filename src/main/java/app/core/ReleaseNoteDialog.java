/*
 * Builds a non-cancelable release-note dialog from the releasenote layout, filling its two text
 * views with labels from string resources and values from AppGlobals; OK only dismisses it.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mklife.fly.R;

public final class ReleaseNoteDialog {
   public static AlertDialog createDialog(Activity activity, Context context) {
      Resources resources = context.getResources();
      View view = LayoutInflater.from(activity).inflate(R.layout.releasenote, null);
      TextView versionView = (TextView)view.findViewById(R.id.releaseNoteVersion);
      TextView versionCodeView = (TextView)view.findViewById(R.id.releaseNoteVersionCode);
      // The version line is the label, a space, versionName, then versionType in parentheses; the
      // code line is the label, a space and versionCode.
      versionView.setText(resources.getString(R.string.versionText) + " " + AppGlobals.versionName + " (" + AppGlobals.versionType + ")");
      versionCodeView.setText(resources.getString(R.string.versioncodeText) + " " + AppGlobals.versionCode);
      return (new AlertDialog.Builder(activity)).setIcon(android.R.drawable.ic_dialog_info).setTitle(resources.getString(R.string.releasenote_title)).setView(view).setCancelable(false).setPositiveButton(R.string.button_ok, new DismissOnClick()).create();
   }
}
