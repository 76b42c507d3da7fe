/*
 * Draws a raw loading image picked by the exact view height. When the image does not already fit,
 * it is scaled to the view height and centered horizontally. The bitmap is decoded on every draw
 * and recycled afterwards, and super.draw still marks the view as drawn for DrawTracker.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.mklife.fly.R;

import app.core.AndroidUtil;
import app.core.BitmapUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A loading image view that draws a raw loading image fitted to the view height.
 */
public class LoadingImageView extends SimpleLoadingImageView {
  private final Context context;
  private int viewHeight;
  private int viewWidth;
  private int rawResId;

  public LoadingImageView(Context context) {
    super(context);
    this.context = context;
  }
  
  public LoadingImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldw, int oldh) {
    super.onSizeChanged(width, height, oldw, oldh);
    
    if (width == 0 || height == 0) {
      return;
    }

    viewHeight = height;
    viewWidth = width;
    
    // Only heights of exactly 240, 320 or 480 get a matching image; any other height, such as 600,
    // falls back to the 720 image.
    switch (viewHeight) {
    case 240:
      rawResId = R.raw.loadingimage_240;
      break;
    case 320:
      rawResId = R.raw.loadingimage_320;
      break;
    case 480:
      rawResId = R.raw.loadingimage_480;
      break;
    default:
      rawResId = R.raw.loadingimage_720;
    }
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    Bitmap bitmap = BitmapUtil.decodeResource(context.getResources(), rawResId);

    // Canvas.setDensity is called reflectively with density 0, which turns off density scaling of
    // the bitmap; any failure is only logged and drawing goes on.
    if (AndroidUtil.api4) {
      try {
        Method method = canvas.getClass().getMethod("setDensity", int.class);
        method.invoke(canvas, new Integer(0));
      } catch (SecurityException e) {
        Log.e("Lantevik", "Unable to get method setDensity on canvas", e);
      } catch (IllegalArgumentException e) {
        Log.e("Lantevik", "Unable to invoke setDensity on Canvas", e);
      } catch (IllegalAccessException e) {
        Log.e("Lantevik", "Unable to invoke setDensity on Canvas", e);
      } catch (InvocationTargetException e) {
        Log.e("Lantevik", "Unable to invoke setDensity on Canvas", e);
      } catch (NoSuchMethodException e) {
        Log.e("Lantevik", "Unable to invoke setDensity on Canvas", e);
      }
    }
    
    Paint paint = new Paint();
    paint.setDither(true);
    
    // Scaling is skipped only when the bitmap already has the view's height and is at least as
    // wide; e.g. a 640x480 bitmap in an 800x480 view still takes this branch with scale 1 and
    // xtrans 80.
    if (viewHeight != bitmap.getHeight() || viewWidth > bitmap.getWidth()) {
      paint.setFilterBitmap(true);
      Matrix matrix = new Matrix();
      float scale = (float) viewHeight / bitmap.getHeight();
      float xtrans = (viewWidth - (bitmap.getWidth() * scale)) / 2f;
      float ytrans = 0;

      matrix.postScale(scale, scale);
      matrix.postTranslate(xtrans, ytrans);

      canvas.drawBitmap(bitmap, matrix, paint);      
    } else {
      // A bitmap wider than the view gets a negative offset, e.g. 400 wide in a 320-wide view
      // gives -40, cropping both sides equally.
      canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2, 0, paint);
    }

    bitmap.recycle();
  }
}
