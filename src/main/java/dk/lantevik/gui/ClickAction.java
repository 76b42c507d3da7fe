package dk.lantevik.gui;

import android.view.View;

/**
 * Base listener whose onClick does nothing. Subclasses handle Back and take a parameter
 * through accept.
 */
public abstract class ClickAction implements View.OnClickListener {
	public abstract boolean handleBack();
	public abstract void accept(final Object param);

	public boolean handleKey(final int key) {
		return false;
	}
	@Override
	public void onClick(final View v) {
	}
}
