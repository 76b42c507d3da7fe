/*
 * Builds a full-screen help dialog from the help_slide layout. It shows only the first help page:
 * the first entry of each help string array and a fixed image, with the next and previous buttons
 * hidden. The close button dismisses the dialog through onClick. show builds a new HelpDialog and
 * returns its Dialog without calling show on it, so displaying it is left to the caller.
 */
package app.core;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatro.slideandfly.SlideAndFlyActivity;
import com.mklife.fly.R;

public final class HelpDialog implements View.OnClickListener {
    private Dialog dialog;
    private RelativeLayout dialogLayout;

    public HelpDialog(SlideAndFlyActivity activity) {
        // FocusAwareDialog links music pause and resume to this dialog's window focus.
        Dialog themedDialog = new FocusAwareDialog(this, activity, R.style.Dialog_Fullscreen);
        LayoutInflater inflater = themedDialog.getLayoutInflater();
        dialogLayout = (RelativeLayout) inflater.inflate(R.layout.help_slide, null);
        // The typeface is applied to the inflated tree before any text is filled in below.
        AndroidUtil.setFontRecursive(dialogLayout, activity.getTypeface());

        Button nextBtn = (Button) dialogLayout.findViewById(R.id.btnHelpNext);
        nextBtn.setVisibility(View.GONE);
        Button prevBtn = (Button) dialogLayout.findViewById(R.id.btnHelpPrev);
        prevBtn.setVisibility(View.GONE);

        Button closeBtn = (Button) dialogLayout.findViewById(R.id.btnHelpClose);
        closeBtn.setOnClickListener(this);

        TextView titleView = (TextView) dialogLayout.findViewById(R.id.helpTitle);
        // Only index 0 is read, so each string array needs at least one entry or this throws
        // ArrayIndexOutOfBoundsException.
        String titles[] = AppGlobals.resources.getStringArray(R.array.helpTitles);
        titleView.setText(titles[0]);

        TextView bodyView = (TextView) dialogLayout.findViewById(R.id.helpTextBelow);
        String bodies[] = AppGlobals.resources.getStringArray(R.array.helpTextsBelow);
        bodyView.setText(bodies[0]);

        ImageView helpImg = (ImageView) dialogLayout.findViewById(R.id.helpImage);
        helpImg.setImageResource(R.drawable.help_how_to_fly);
        helpImg.setVisibility(View.VISIBLE);

        // These calls must come after the titles and buttons get their text, because underlineText
        // wraps the text that is current at the time of the call. A later setText would drop the
        // underline.
        underlineText(titleView);
        underlineText(closeBtn);

        themedDialog.setContentView(dialogLayout);
        dialog = themedDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    /**
     * Puts one UnderlineSpan over the whole current text with flags 0.
     */
    private static void underlineText(TextView tv) {
        SpannableString cs = new SpannableString(tv.getText());
        cs.setSpan(new UnderlineSpan(), 0, cs.length(), 0);
        tv.setText(cs);
    }

    public static Dialog show(SlideAndFlyActivity activity) {
        HelpDialog helpDialog = new HelpDialog(activity);
        return helpDialog.dialog;
    }
}
