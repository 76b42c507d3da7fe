package dk.lantevik.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Similar to the LoadingImageView, but has no logic for drawing the picture.
 * It only records whether it has been drawn.
 */
public class SimpleLoadingImageView extends ImageView implements DrawTracker {
  private boolean drawn;

  public SimpleLoadingImageView(Context context) {
    super(context);
  }
  
  public SimpleLoadingImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SimpleLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public final boolean isDrawn() {
    return drawn;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    // Set only after the superclass has finished drawing, and never cleared.
    drawn = true;
  }
}
