/*
 * Builds one full-screen help slide for HelpActivity. The constructor inflates the layout into the
 * dialog and loads the title and text arrays. It checks they cover every HelpPage, and shows the
 * previous and next buttons only where a neighbouring slide exists. getView then fills in the
 * page's title, text and image. Navigation dismisses this dialog and asks the activity to show the
 * dialog whose id is the neighbouring slide index, so slide index and dialog id are the same
 * number.
 */
package dk.lantevik.gui.help;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mklife.fly.R;

import app.core.AndroidUtil;
import app.core.AppGlobals;
import app.core.SoundEffects;
import dk.lantevik.trace.ExceptionTracer;

public final class HelpDialogSlide extends HelpSlideBase implements
		DialogInterface.OnKeyListener {

	private final HelpActivity activity;
	private final Dialog dialog;
	private RelativeLayout layout;
	private final int slideIndex;
	private ImageView imageView;
	final String[] titles;
	final String[] textsBelow;
	final String[] textsAbove;
	private final HelpPage page;

	/**
	 * Slide order; the slide index, taken from the dialog id, picks the page here, so ids must
	 * stay below the array length.
	 */
	private static final HelpPage[] pages = {
			HelpPage.HowToFly,
			HelpPage.MumComing,
			HelpPage.Swoosh,
			HelpPage.FireMode,
			};

	public HelpDialogSlide(HelpActivity activity, Dialog dialog, int layoutId,
			int imageId, int slideIndex) {
		this.slideIndex = slideIndex;
		this.page = pages[slideIndex];
		this.activity = activity;
		this.dialog = dialog;
		LayoutInflater inflater = dialog.getLayoutInflater();
		layout = (RelativeLayout) inflater.inflate(layoutId, null);
		AndroidUtil.setFontRecursive(layout, activity.getTypeface());
		dialog.setContentView(layout);
		dialog.setOnKeyListener(this);

		Resources res = activity.getResources();
		titles = res.getStringArray(R.array.helpTitles);
		AppGlobals.ensureInitialised(titles);
		textsBelow = res.getStringArray(R.array.helpTextsBelow);
		AppGlobals.ensureInitialised(textsBelow);
		textsAbove = res.getStringArray(R.array.helpTextsAbove);
		AppGlobals.ensureInitialised(textsAbove);

		// getView indexes every array by page ordinal, so a resource array shorter than the enum
		// would fail there; these checks report it at construction instead.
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
		if (HelpInlineSlide.IMAGES.length < numPages) {
			throw new RuntimeException("There are " + numPages
					+ " slides but to few texts or images");
		}

		// Must run before the visibility lines below, because it assigns prevButton and
		// nextButton.
		bindViews(layout);

		// hide prev button on first page
		this.prevButton.setVisibility(slideIndex > 0 ? View.VISIBLE : View.INVISIBLE);
		// hide next button on last page
		this.nextButton.setVisibility(slideIndex < pages.length - 1 ? View.VISIBLE
				: View.INVISIBLE);
	}

	public final View getView() {
		imageView = (ImageView) layout.findViewById(R.id.helpImage);
		final int id = page.ordinal();
		setTexts(titles[id], textsBelow[id]);
		imageView.setImageResource(HelpInlineSlide.IMAGES[id]);
		imageView.setVisibility(View.VISIBLE);
		return layout;
	}

	@Override
	public final void onClick(final View v) {
		// An OutOfMemoryError raised while handling the click, including while the next slide's
		// dialog is created, is passed to ExceptionTracer with the activity.
		try {
			SoundEffects.playSound(SoundEffects.BUTTON);
			final int id = v.getId();
			switch (id) {
			case R.id.btnHelpClose:
				close();
				break;
			case R.id.btnHelpPrev:
				showPrevious();
				break;
			case R.id.btnHelpNext:
				showNext();
				break;
			default:
				throw new IllegalStateException("id: " + id);
			}
		} catch (OutOfMemoryError e) {
			ExceptionTracer.trace(e, activity);
		}
	}

	private void showNext() {
		dialog.dismiss();
		// The modulo wraps around: with four pages, index 3 goes to 0. The next button is hidden
		// on the last slide, but the media-next key can still reach this.
		activity.showDialog((slideIndex + 1) % pages.length);
	}

	private void showPrevious() {
		dialog.dismiss();
		// Adding pages.length keeps the dividend non-negative: from index 0, (0 - 1 + 4) % 4 gives
		// 3 rather than -1.
		activity.showDialog((slideIndex - 1 + pages.length) % pages.length);
	}

	private void close() {
		dialog.dismiss();
		activity.finish();
	}

	@Override
	public final boolean onKey(final DialogInterface dialogInterface, final int keyCode,
			final KeyEvent keyEvent) {
		boolean consume;
		// Search and Back both close the help, and the media next and previous keys page through
		// slides; any other key is left unconsumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_BACK:
			close();
			consume = true;
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			showNext();
			consume = true;
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			showPrevious();
			consume = true;
			break;
		default:
			consume = false;
			break;
		}
		return consume;
	}
}
