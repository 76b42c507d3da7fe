package dk.lantevik.views;

import android.app.Activity;
import android.graphics.Typeface;

/**
 * Base for activities that supply one shared typeface to the views and widgets they host.
 */
public abstract class GameActivity extends Activity {

  /**
   * Get the typeface for this activity.
   * @return the typeface of this GameActivity
   */
  public abstract Typeface getTypeface();
}
