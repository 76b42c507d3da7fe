/*
 * Help panel shown in a dialog owned by SlideAndFlyActivity rather than HelpActivity. The
 * constructor inflates the layout into the dialog and applies the activity's font. It loads the
 * title and text arrays and checks them, along with IMAGES, against the HelpPage count before
 * binding views. showPage can be called for any page and refills the same layout each time. Only
 * the close button is handled, and it dismisses the dialog.
 */
package dk.lantevik.gui.help;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valdatro.slideandfly.SlideAndFlyActivity;
import com.mklife.fly.R;

import app.core.AndroidUtil;
import app.core.AppGlobals;
import app.core.SoundEffects;
import dk.lantevik.trace.ExceptionTracer;

public final class HelpInlineSlide extends HelpSlideBase {

	private final SlideAndFlyActivity activity;
	private final Dialog dialog;
	private HelpPage page;
	private RelativeLayout layout;
	private ImageView imageView;
	final String[] titles;
	final String[] textsBelow;
	final String[] textsAbove;
	/**
	 * Drawables indexed by HelpPage ordinal, so their order must follow the enum; HelpDialogSlide
	 * reads this array too.
	 */
	public static final int[] IMAGES = {
			R.drawable.help_how_to_fly,
			R.drawable.help_mum_is_coming,
			R.drawable.help_swoosh,
			R.drawable.help_fire_mode };
	/**
	 * When false, showPage never looks up the image view, so the layout need not contain one.
	 */
	private final boolean hasImages;

	public HelpInlineSlide(SlideAndFlyActivity activity, Dialog dialog, int layoutId,
			boolean hasImages) {
		this.activity = activity;
		this.dialog = dialog;
		this.hasImages = hasImages;
		LayoutInflater inflater = dialog.getLayoutInflater();
		layout = (RelativeLayout) inflater.inflate(layoutId, null);
		AndroidUtil.setFontRecursive(layout, activity.getTypeface());
		dialog.setContentView(layout);

		Resources res = activity.getResources();
		titles = res.getStringArray(R.array.helpTitles);
		AppGlobals.ensureInitialised(titles);
		textsBelow = res.getStringArray(R.array.helpTextsBelow);
		AppGlobals.ensureInitialised(textsBelow);
		textsAbove = res.getStringArray(R.array.helpTextsAbove);
		AppGlobals.ensureInitialised(textsAbove);

		int numPages = HelpPage.values().length;

		// make sure every page has a correct set of data
		if (titles.length < numPages) {
			throw new RuntimeException("There are " + numPages
					+ " slides but to few texts or images");
		}
		if (textsAbove.length < numPages) {
			throw new RuntimeException("There are " + numPages
					+ " slides but to few texts or images");
		}
		if (textsBelow.length < numPages) {
			throw new RuntimeException("There are " + numPages
					+ " slides but to few texts or images");
		}
		if (IMAGES.length < numPages) {
			throw new RuntimeException("There are " + numPages
					+ " slides but to few texts or images");
		}

		// bindViews sets listeners on the close, next and previous buttons, so the inflated layout
		// must contain all three.
		bindViews(layout);
	}

	public final View showPage(final HelpPage item) {
		this.page = item;
		if (hasImages) {
			imageView = (ImageView) layout.findViewById(R.id.helpImage);
		}
		final int id = page.ordinal();
		setTexts(titles[id], textsBelow[id]);
		if (hasImages) {
			imageView.setImageResource(IMAGES[id]);
			imageView.setVisibility(View.VISIBLE);
		}
		return layout;
	}

	@Override
	public final void onClick(final View v) {
		// Any id other than close throws IllegalStateException; only OutOfMemoryError is caught
		// and passed to ExceptionTracer.
		try {
			SoundEffects.playSound(SoundEffects.BUTTON);
			final int id = v.getId();
			switch (id) {
			case R.id.btnHelpClose:
				dialog.dismiss();
				break;
			default:
				throw new IllegalStateException("id: " + id);
			}
		} catch (OutOfMemoryError e) {
			ExceptionTracer.trace(e, activity);
		}
	}

}
