/*
 * Dialog base type with a factory that builds a ThemedDialog in the fullscreen style and has the
 * dialog helper fill it from the layout with the title, message and two button texts and actions.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;

import com.valdatro.slideandfly.SlideAndFlyActivity;
import com.mklife.fly.R;

public class FullscreenDialog extends Dialog {
   public FullscreenDialog(Context context, int theme) {
      super(context, theme);
   }

   public static FullscreenDialog createFullscreenDialog(SlideAndFlyActivity activity, String title, String message, String firstButtonText, Runnable firstAction, String secondButtonText, Runnable secondAction) {
      ThemedDialog dialog = new ThemedDialog(activity, R.style.Dialog_Fullscreen);
      // The helper is created only for its effect on dialog; no reference to it is kept.
      new SlideAndFlyDialogHelper(activity, dialog, R.layout.slideandfly_dialog, title, message, firstButtonText, firstAction, secondButtonText, secondAction);
      return dialog;
   }
}
