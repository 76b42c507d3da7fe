/*
 * Builds the content of a dialog from a layout with a title, help text and one or two buttons, and
 * handles their clicks. The constructor inflates the layout, applies the activity's typeface and
 * wires both buttons to this listener. It also underlines the title and the button labels. A click
 * dismisses the dialog first, plays the button sound and then runs the Runnable tied to the
 * clicked button.
 */
package app.core;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdatro.slideandfly.SlideAndFlyActivity;
import com.mklife.fly.R;

import dk.lantevik.trace.ExceptionTracer;

public final class SlideAndFlyDialogHelper implements View.OnClickListener {
    private final SlideAndFlyActivity activity;
    private final Dialog dialog;
    protected Button primaryButton;
    protected Button secondaryButton;
    private ViewGroup rootView;
    private TextView helpTextView;
    Runnable primaryAction;
    Runnable secondaryAction;
    private TextView titleView;

    public SlideAndFlyDialogHelper(final SlideAndFlyActivity activity,
                                   Dialog dialog, int layoutId, String title,
                                   String text, String text1, Runnable action1, String text2,
                                   Runnable action2) {

        this.activity = activity;
        this.dialog = dialog;
        rootView =
                (ViewGroup) dialog.getLayoutInflater().inflate(layoutId, null);
        AndroidUtil.setFontRecursive(rootView, activity.getTypeface());
        dialog.setContentView(rootView);
        primaryButton = (Button) rootView
                .findViewById(R.id.btnSlideAndFlyDialog1);

        secondaryButton = (Button) rootView
                .findViewById(R.id.btnSlideAndFlyDialog2);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.slideAndFlyTitle);

        helpTextView = (TextView) rootView.findViewById(R.id.helpTextBelow);

        // The primary label is mandatory; a null one throws a RuntimeException.
        if (text1 == null) {
            throw new RuntimeException("error you must define button1");
        }
        primaryAction = action1;
        primaryButton.setText(text1);
        // Without a second label the button is hidden and secondaryAction stays null, so that
        // button cannot be tapped to run anything.
        if (text2 != null) {
            secondaryButton.setText(text2);
            secondaryAction = action2;
        }
        else {
            secondaryButton.setVisibility(View.GONE);
        }
        // Underlining runs after setText so it wraps the final labels; the hidden button is
        // processed too.
        underlineButtonText(primaryButton);
        underlineButtonText(secondaryButton);

        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new UnderlineSpan(), 0,
                spannableString.length(), 0);
        titleView.setText(spannableString);
        helpTextView.setText(text);
    }

    @Override
    public final void onClick(View v) {
        // Dismissing before the action lets the action open another dialog without this one
        // staying open.
        dialog.dismiss();
        try {
            SoundEffects.playSound(SoundEffects.BUTTON);
            switch (v.getId()) {
                case R.id.btnSlideAndFlyDialog1:
                    primaryAction.run();
                    break;
                case R.id.btnSlideAndFlyDialog2:
                    secondaryAction.run();
                    break;
                default:
                    // Any other view id means this listener was attached to an unexpected view.
                    throw new IllegalStateException(v.getId() + "");
            }
        } catch (OutOfMemoryError e) {
            ExceptionTracer.trace(e, activity);
        }
    }

    private static void underlineButtonText(Button button) {
        SpannableString spannableString = new SpannableString(
                button.getText());
        spannableString.setSpan(new UnderlineSpan(), 0,
                spannableString.length(), 0);
        button.setText(spannableString);
    }

    /**
     * Four help drawables, in a fixed order.
     */
    public static final int[] helpImageIds = { R.drawable.help_how_to_fly,
            R.drawable.help_mum_is_coming, R.drawable.help_swoosh,
            R.drawable.help_fire_mode };
}
