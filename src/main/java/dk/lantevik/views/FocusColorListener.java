/*
 * Tints a NoiseButton's background with a fixed multiply color filter while the button has focus.
 */
package dk.lantevik.views;

import android.graphics.PorterDuff;
import android.view.View;

final class FocusColorListener implements View.OnFocusChangeListener {
  final NoiseButton button;

  FocusColorListener(final NoiseButton button) {
    this.button = button;
  }

  public final void onFocusChange(final View view, final boolean hasFocus) {
    if (hasFocus) {
      this.button.getBackground().setColorFilter(0xFFFF9600, PorterDuff.Mode.MULTIPLY);
    } else {
      // Multiplying by opaque white leaves each channel as it was, which undoes the focus tint.
      this.button.getBackground().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
    }
  }
}
