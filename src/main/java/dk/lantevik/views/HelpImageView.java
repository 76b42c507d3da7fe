/*
 * Builds a view background from three layers: a resource image scaled to the view height and
 * centered horizontally, an optional second image at the left edge, and two dark gradient bands
 * over the lower part. rebuildBackground makes the composite only once both an image and a nonzero
 * size are known. It runs again when a new image is set, when the size changes or when the window
 * regains focus. Losing window focus drops the background and recycles the cached bitmap.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.core.BitmapUtil;

public class HelpImageView extends View {
  private boolean hasImage = false;
  private int imageResId;

  private boolean hasLeftImage = false;
  private int leftResId;

  private final Context context;
  private Bitmap cachedBitmap;

  private int viewWidth;
  private int viewHeight;

  public HelpImageView(Context context) {
    super(context);
    this.context = context;
  }
  
  public HelpImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public HelpImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  /**
   * Only records the image; it appears at the next rebuild, triggered by setImage, a size change
   * or regained window focus.
   */
  public void setLeftCenteredBitmap(int id) {
    leftResId = id;
    hasLeftImage = true;
  }

  private void recycleBitmap() {
    if (cachedBitmap != null) {
      cachedBitmap.recycle();
      cachedBitmap = null;
    }
  }

  public void setImage(int resId) {
    imageResId = resId;
    hasImage = true;
    rebuildBackground();
  }

  private void rebuildBackground() {
    if (!hasImage || viewWidth == 0 || viewHeight == 0) {
      return;
    }

    int resId = imageResId;
    int width = viewWidth;
    int height = viewHeight;

    recycleBitmap();

    BitmapFactory.Options opts = BitmapUtil.disableScaling(new BitmapFactory.Options());

    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
    
    Bitmap resultBitmap = BitmapUtil.createBitmap(width, height, Bitmap.Config.RGB_565);

    Canvas canvas = new Canvas(resultBitmap);

    // Scales to fill the view height and centers horizontally; e.g. a 320x240 image in an 800x480
    // view scales by 2 to 640 wide, so xtrans is (800 - 640) / 2 = 80.
    final float scale = ((float) height) / bitmap.getHeight();

    final float xtrans = (width - (bitmap.getWidth() * scale)) / 2f;
    final float ytrans = 0;

    Paint paint = new Paint();
    paint.setFilterBitmap(true);

    canvas.drawBitmap(bitmap, createMatrix(xtrans, ytrans, scale, scale), paint);

    bitmap.recycle();

    // Then the left bitmap
    canvas = new Canvas(resultBitmap);

    if (hasLeftImage) {
      // The left image is scaled as if laid out for a 480-pixel height, and its top edge sits at
      // half the view height.
      final float leftScale = ((float) height) / 480f;

      bitmap = BitmapFactory.decodeResource(context.getResources(), leftResId, opts);
      canvas.drawBitmap(bitmap, createMatrix(0, height / 2, leftScale, leftScale), null);

      bitmap.recycle();
    }

    // The gradients
    drawGradient(canvas, new Rect(0, (9 * height) / 16, width, (10 * height) / 16), 0);
    // The first band fades from transparent to alpha 153 between 9/16 and 10/16 of the height, and
    // the second stays at alpha 153 to the bottom; e.g. at height 480 these are rows 270-300 and
    // 300-480.
    drawGradient(canvas, new Rect(0, (10 * height) / 16, width, height), 153);

    setBackgroundDrawable(new BitmapDrawable(resultBitmap));
    // Kept so recycleBitmap can free it before the next rebuild or when the window loses focus.
    cachedBitmap = resultBitmap;

    invalidate();
  }

  @Override
  protected void onSizeChanged(final int width, final int height, final int oldw, final int oldh) {
    super.onSizeChanged(width, height, oldw, oldh);

    if (width != 0 && height != 0) {
      viewWidth = width;
      viewHeight = height;

      rebuildBackground();
    }

    System.gc();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Recycle bitmaps if window is gone
    if (!hasFocus) {
      // The background is detached first so the view never draws the bitmap after it is recycled.
      setBackgroundDrawable(null);
      recycleBitmap();
    } else {
      rebuildBackground();
    }
  }

  private static Matrix createMatrix(final float xtrans, final float ytrans, final float xscale, final float yscale) {
    Matrix matrix = new Matrix();
    matrix.reset();
    matrix.setScale(xscale, yscale);
    matrix.postTranslate(xtrans, ytrans);
    return matrix;
  }

  private static void drawGradient(final Canvas canvas, final Rect size, final int endAlpha) {
    int[] colors = new int[2];
    colors[0] = Color.argb(endAlpha, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
    colors[1] = Color.argb(153, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));

    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    gradient.setBounds(size.left, size.top, size.right, size.bottom);
    gradient.draw(canvas);
  }
}
