/*
 * Hosts the full-screen help slides as managed dialogs. showDialog(0) opens the first slide, and
 * each dialog id is passed on as the slide index. The number font is loaded from assets on first
 * use and cached for all slides.
 */
package dk.lantevik.gui.help;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;

import com.valdatro.slideandfly.SlideAndFlyActivity;
import com.mklife.fly.R;

public class HelpActivity extends Activity {

	private Typeface typeface;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		HelpDialog dialog = new HelpDialog(this, this, R.style.Dialog_Fullscreen);
		HelpDialogSlide helpSlide = new HelpDialogSlide(this, dialog,
				R.layout.help_slide, -1, id);
		helpSlide.getView();
		return dialog;
	}

	public final Typeface getTypeface() {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getAssets(),
					SlideAndFlyActivity.numberFontFile);
		}
		return typeface;
	}
}
