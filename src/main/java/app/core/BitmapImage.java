/*
 * Wraps an already decoded Bitmap as a BitmapSource: decodeBitmap ignores its arguments and
 * returns the same bitmap, and canDecode reports false.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class BitmapImage implements BitmapSource {
   final Bitmap bitmap;

   BitmapImage(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   @Override
   public final Bitmap decodeBitmap(Context context, int id, BitmapFactory.Options options) {
      return this.bitmap;
   }

   @Override
   public final float getHeightScale() {
      // Scales are relative to 512 pixels, so a 256-pixel-high bitmap gives 0.5.
      return (float)this.bitmap.getHeight() / 512.0F;
   }

   @Override
   public final float getWidthScale() {
      return (float)this.bitmap.getWidth() / 512.0F;
   }

   @Override
   public final void release() {
      // Recycling frees the wrapped bitmap, and it cannot be drawn afterwards.
      this.bitmap.recycle();
   }

   @Override
   public final boolean canDecode() {
      return false;
   }
}
