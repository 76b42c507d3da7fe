/*
 * Builds the radius selection dialog from a layout and applies the player's choice. The
 * constructor inflates the layout into the dialog, underlines the confirm button and the title,
 * and checks the radio button for the stored radius. It also appends the current country, city and
 * postal code to their labels. Confirming maps the checked button to a Radius, stores it, and
 * reloads the highscore list only when the radius changed. syncRadioSelection() also undoes an
 * unconfirmed selection, as BackKeyDialog does on the back key.
 */
package dk.lantevik.highscore;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mklife.fly.R;

import app.core.AndroidUtil;
import app.core.LocationInfo;
import app.core.SoundEffects;

import dk.lantevik.trace.ExceptionTracer;

/**
 * Sets up the radius dialog layout and handles its button presses.
 */
public final class RadiusDialogController implements View.OnClickListener
{
	private final HighscoreActivity activity;
	private final Dialog dialog;

	/**
	 * The confirm button; its click is the only path that stores a radius.
	 */
	protected Button slideButton;

	private TextView titleText;
	private ViewGroup contentView;
	private RadioGroup radiusGroup;

	public RadiusDialogController(HighscoreActivity activity, Dialog dialog, int layoutId) {
        this.activity = activity;
        this.dialog = dialog;

        LayoutInflater inflater = dialog.getLayoutInflater();
        contentView = (ViewGroup) inflater.inflate(layoutId, null);
        // The activity typeface is applied to every view in the layout before the layout becomes
        // the dialog content.
        AndroidUtil.setFontRecursive(contentView, this.activity.getTypeface());
        dialog.setContentView(contentView);
        slideButton = (Button) contentView.findViewById(R.id.btnSlideAndFlyDialog1);
        slideButton.setOnClickListener(this);

        titleText = (TextView) contentView.findViewById(R.id.slideAndFlyTitle);

        // Underline text
        SpannableString content = new SpannableString(slideButton.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        slideButton.setText(content);

        // Underline text
        SpannableString titleContent = new SpannableString(titleText.getText());
        titleContent.setSpan(new UnderlineSpan(), 0, titleContent.length(), 0);
        titleText.setText(titleContent);

        radiusGroup = (RadioGroup)contentView.findViewById(R.id.radiusDialogRadioGroup);
        // Runs before any user input, so the dialog opens on the saved radius.
        syncRadioSelection();

        String country = LocationInfo.getInstance().getCountry();
        String city = LocationInfo.getInstance().getCity();
        String postalCode = LocationInfo.getInstance().getPostalCode();

        TextView text = (TextView)contentView.findViewById(R.id.radiusDialogCity);
        text.setText(text.getText() + " ("+ city +")");

        // Only labels whose location is reported as "N/A" get this controller as click listener.
        // For them, onClick() shows the location notice.
        if (city.equals("N/A")) {
            text.setOnClickListener(this);
        }

        text = (TextView)contentView.findViewById(R.id.radiusDialogCountry);
        text.setText(text.getText() + " ("+ country + ")");

        if (country.equals("N/A")) {
            text.setOnClickListener(this);
        }

        text = (TextView)contentView.findViewById(R.id.radiusDialogZipCode);
        text.setText(text.getText() + " ("+ postalCode + ")");

        if (postalCode.equals("N/A")) {
            text.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view)
    {
        // Need custom check on these, since we don't want to close the window when the user
        // tries to click them when the location is not available.
        if (view.getId() != R.id.radiusDialogCity && view.getId() != R.id.radiusDialogCountry && view.getId() != R.id.radiusDialogZipCode) {
            // The dialog is dismissed before the click is handled, so it closes even when the
            // handler below throws.
            dialog.dismiss();

            // Ensure the handler cannot crash when out of memory
            try {

                SoundEffects.playSound(SoundEffects.BUTTON);

                // Check which button was asked
                switch(view.getId())
                {
                    case R.id.btnSlideAndFlyDialog1 :
                        {
                            Radius old = HighscorePrefs.getRadius();
                            Radius radius;
                            // Radio ids map one to one onto Radius values, and this mapping must
                            // match syncRadioSelection(). A group with nothing checked returns -1
                            // and reaches the default case.
                            switch(radiusGroup.getCheckedRadioButtonId()) {
                                case R.id.radiusDialogGlobal : radius = Radius.Global; break;
                                case R.id.radiusDialogCity : radius = Radius.City; break;
                                case R.id.radiusDialogCountry : radius = Radius.Country; break;
                                case R.id.radiusDialogZipCode : radius = Radius.ZipCode; break;

                                default: throw new RuntimeException("effffff "+radiusGroup.getCheckedRadioButtonId());
                            }

                            // An unchanged choice skips both the write and the reload, so the list
                            // is not fetched again.
                            if (radius != old) {
                                HighscorePrefs.setRadius(radius);

                                // Reload
                                this.activity.highscoreView.reload();
                            }
                            break;
                        }
                    default :
                        {
                            // Any other view wired to this listener throws here.
                            throw new IllegalStateException("id: "+view.getId());
                        }
                } // switch(id)
            } catch (OutOfMemoryError e) {
                // Only OutOfMemoryError is traced; other exceptions propagate.
                ExceptionTracer.trace(e, this.activity);
            }
        }
        else {
            // Location not available
            activity.showDialog(3);
            Log.d("Lantevik", "radius radio buton pressed");
        }
    }

    /**
     * Sets the radio group from the stored radius, discarding any choice that was not confirmed.
     */
    public final void syncRadioSelection() {
        // Check current setting
        int id;
        switch(HighscorePrefs.getRadius())
        {
            case Global : id = R.id.radiusDialogGlobal; break;
            case City : id = R.id.radiusDialogCity; break;
            case Country : id = R.id.radiusDialogCountry; break;
            case ZipCode : id = R.id.radiusDialogZipCode; break;
            default : throw new RuntimeException("eeer");
        }
        // RadioGroup.check also unchecks the button that was checked before.
        radiusGroup.check(id);
    }
}
