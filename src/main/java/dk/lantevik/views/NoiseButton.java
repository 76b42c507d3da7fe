/*
 * Button that, in every constructor, installs a FocusColorListener so its background is tinted
 * while it holds focus.
 */
package dk.lantevik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NoiseButton extends Button {

  public NoiseButton(Context context) {
    super(context);
    setupFocusEffect();
  }
  
  public NoiseButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupFocusEffect();
  }

  public NoiseButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setupFocusEffect();
  }
  
  private void setupFocusEffect() {
    // The listener keeps a reference to this button and tints whatever background drawable it has
    // at that moment.
    setOnFocusChangeListener(new FocusColorListener(this));
  }

}
