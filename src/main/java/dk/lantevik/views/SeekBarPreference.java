/*
 * Shows a dialog preference whose seek bar picks an integer between min and max, with the bar's
 * progress stored as the offset from min. Each move of the bar updates a large value text with its
 * suffix and a label. It also persists the value when persistence is enabled and notifies the
 * change listener. The range, default, suffix, message and per-value labels come from XML
 * attributes read once in the constructor.
 */
package dk.lantevik.views;

import android.content.Context;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mklife.fly.R;

import java.util.HashMap;
import java.util.Map;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private SeekBar seekBar;
	private TextView valueView;
	private TextView labelView;
  private TextView messageView;

  
	private Context context;

  private final String minText;
  private final String maxText;
  private final String defaultText;

  private final String dialogMessage;
  private final String suffix;
  
	/**
	 * currentValue holds the real value in min..max, not the bar's progress.
	 */
	private int defaultValue, currentValue = 0, min, max;

	private Map valueTexts;
	
  public SeekBarPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    dialogMessage = getAttributeOrDefault(attrs, "http://schemas.android.com/apk/res/android", "dialogMessage", "");
    // suffix, valueTexts, min and max are read without a namespace; min and max default to 0 and
    // 100.
    suffix = getAttributeOrDefault(attrs, null, "suffix", "");
    defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
    valueTexts = parseValueTexts(getAttributeOrDefault(attrs, null, "valueTexts", ""));
    min = attrs.getAttributeIntValue(null, "min", 0);
    max = attrs.getAttributeIntValue(null, "max", 100);

    Resources resources = context.getResources();
    minText = resources.getString(R.string.acceleration_seekbar_suffix_min);
    maxText = resources.getString(R.string.acceleration_seekbar_suffix_max);
    defaultText = resources.getString(R.string.acceleration_seekbar_suffix_default);
  }

  /**
   * Parses entries such as "0=Off;5=Mid;10" into {0: "Off", 5: "Mid", 10: ""}. Empty entries are
   * skipped, entries whose key is not an integer are logged and dropped, and any text after a
   * second '=' is lost.
   */
  private static Map parseValueTexts(final String text) {
    Map map = new HashMap();
    String[] nvp = text.split(";");

    for (int i = 0; i < nvp.length; i++) {
      if (nvp[i].length() > 0) {
        String[] kv = nvp[i].split("=");

        try {
          // <intval>=<optional-text>
          map.put(Integer.parseInt(kv[0]), kv.length > 1 ? kv[1] : "");
        } catch (NumberFormatException e) {
          Log.w("Lantevik", "Unable to parse input string in valuetexts in SeekBarPreference, nvp was '" + nvp[i] + "'", e);
        }
      }
    }
    
    return map;
  }

  private static String getAttributeOrDefault(final AttributeSet attrs, final String ns, final String name, final String defaultVal) {
    String value = attrs.getAttributeValue(ns, name);
    if (value == null) {
      value = defaultVal;
    }
    return value;
  }

  @Override
  protected View onCreateDialogView() {
    LinearLayout.LayoutParams params;
    LinearLayout layout = new LinearLayout(context);
    
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(6, 6, 6, 6);

    if (dialogMessage.length() > 0) {
      messageView = new TextView(context);
      messageView.setGravity(Gravity.CENTER_HORIZONTAL);
      messageView.setTextSize(16);
      messageView.setText(dialogMessage);
      
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layout.addView(messageView, params);
    }
    
    valueView = new TextView(context);
    valueView.setGravity(Gravity.CENTER_HORIZONTAL);
    valueView.setTextSize(32);
    
    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layout.addView(valueView, params);

    labelView = new TextView(context);
    labelView.setGravity(Gravity.CENTER_HORIZONTAL);
    
    // Label describing the current value
    layout.addView(labelView);

    // SeekBar
    seekBar = new SeekBar(context);
    seekBar.setOnSeekBarChangeListener(this);
    
    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layout.addView(seekBar, params);
    seekBar.setPadding(30, 0, 30, 0);

    if (shouldPersist()) {
      // Reloads the stored value each time the dialog is built, falling back to defaultValue.
      currentValue = getPersistedInt(defaultValue);
    }
    
    // The bar runs from 0 to max - min; e.g. min 10, max 50 and value 30 give a bar maximum of 40
    // and progress 20.
    seekBar.setMax(max - min);
    seekBar.setProgress(currentValue - min);
    updateLabels(currentValue);
    return layout;
  }
  
	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
    seekBar.setMax(max - min);
		seekBar.setProgress(currentValue - min);
	}
	
  @Override
  protected void onSetInitialValue(boolean restore, Object defaultValue) {
    super.onSetInitialValue(restore, defaultValue);

    if (restore) {
      currentValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
    } else {
      // The supplied default must be an Integer, or the cast throws.
      currentValue = (Integer) defaultValue;
    }
  }

  public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		// Maps progress back to a value. The value is persisted on every move of the bar, and the
		// change listener's return value is ignored.
		value += min; 
		currentValue = value;

    updateLabels(value);
    
    if (shouldPersist()) {
      persistInt(value);
    }
    
		callChangeListener(new Integer(value));
	}

  private void updateLabels(int value) {
    String label = "";
    
    // Labels take precedence in this order: a valueTexts entry (even an empty one), then min, max
    // and default. So with min and default both 0, the value 0 shows the min text.
    if (valueTexts.get(value) != null) {
      label = (String) valueTexts.get(value);
    }
    else if (value == min) {
      label = minText;
    }
    else if (value == max) {
      label = maxText;
    }
    else if (value == defaultValue) {
      label = this.defaultText;
    }

    this.labelView.setText(label);
    // e.g. value 30 with suffix "%" shows "30%".
    this.valueView.setText(value + suffix);
  }

  public void onStartTrackingTouch(SeekBar seek) {}
	public void onStopTrackingTouch(SeekBar seek) {}
}
