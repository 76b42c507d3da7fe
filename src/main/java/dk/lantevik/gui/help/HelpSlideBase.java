/*
 * Shared base for help slides. bindViews looks up the three buttons and two text views in an
 * inflated layout and makes the subclass their click listener. setTexts then writes an underlined
 * title and a plain body text.
 */
package dk.lantevik.gui.help;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mklife.fly.R;

public abstract class HelpSlideBase implements View.OnClickListener {

	protected Button closeButton;
	protected Button nextButton;
	protected Button prevButton;

	private TextView titleView;
	private TextView textBelowView;

	public final View bindViews(View layout) {
		nextButton = (Button) layout.findViewById(R.id.btnHelpNext);
		prevButton = (Button) layout.findViewById(R.id.btnHelpPrev);
		closeButton = (Button) layout.findViewById(R.id.btnHelpClose);
		// All three buttons report to the same subclass onClick, which tells them apart by view
		// id.
		closeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);

		titleView = (TextView) layout.findViewById(R.id.helpTitle);
		textBelowView = (TextView) layout.findViewById(R.id.helpTextBelow);

		return layout;
	}

	/** Must be called after bindViews() */
	protected final void setTexts(String title, String textBelow) {
		// The underline span covers the whole title, from character 0 up to its length.
		SpannableString content = new SpannableString(title);
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		titleView.setText(content);
		textBelowView.setText(textBelow);
	}

}
