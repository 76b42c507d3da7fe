/*
 * Renders achievement text as a toast-style bitmap on demand: the text is split into lines,
 * measured against a layered background with a gold trophy on the left, and drawn in black after
 * noise is added to the background. It follows the BitmapFactory bounds convention, so a
 * bounds-only request gets only the size. Scales come from the current screen, and release has
 * nothing to free because no bitmap is kept.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.mklife.fly.R;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.HudLabels;
import dk.lantevik.opengl.TextMetrics;
import dk.lantevik.opengl.TextRenderer;

final class TextAchievementImage implements BitmapSource {
   final String text;

   TextAchievementImage(String text) {
      this.text = text;
   }

   @Override
   public final Bitmap decodeBitmap(Context context, int id, BitmapFactory.Options options) {
      // Null or empty text throws instead of producing a zero-sized image.
      if(this.text == null || this.text.length() == 0) {
         throw new RuntimeException("error 0 length achievement text: " + this.text);
      } else {
         String[] lines = WrappedTextLoader.splitIntoLines(this.text);
         Drawable background = GameState.activity.getResources().getDrawable(R.drawable.toastbackground);
         BitmapDrawable trophy = (BitmapDrawable)GameState.activity.getResources().getDrawable(R.drawable.pokalgold);
         // Left gravity keeps the trophy at the left edge of the layered background, not stretched
         // across it.
         trophy.setGravity(Gravity.LEFT);
         Bitmap bitmap = null;
         Paint paint = HudLabels.createPaint();
         // A zero radius and a transparent colour switch off any shadow the shared paint may
         // carry.
         paint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
         paint.setColor(Color.BLACK);
         paint.setTextSize(AppGlobals.mediumSmallTextSize);
         TextRenderer renderer = new TextRenderer(WrappedTextLoader.pixelFormat, 1);
         LayerDrawable layers = new LayerDrawable(new Drawable[]{background, trophy});
         // A left inset of the trophy width plus 4 pixels starts the text just right of the
         // trophy.
         TextMetrics layout = renderer.measure(layers, paint, 0, 0, new Rect(trophy.getIntrinsicWidth() + 4, 0, 0, 0), lines);
         // When inJustDecodeBounds is set, only outWidth and outHeight are filled and null is
         // returned, as BitmapFactory does.
         if(options.inJustDecodeBounds) {
            options.outWidth = layout.width;
            options.outHeight = layout.height;
         } else {
            bitmap = renderer.renderTextWithBackground(layers, null, layout.width, layout.height, null);
            NoiseFilter.addNoiseToBitmap(bitmap);
            TextRenderer.drawTextInto(bitmap, paint, layout, lines);
         }

         return bitmap;
      }
   }

   @Override
   public final float getHeightScale() {
      return GlRenderer.screen.heightScale;
   }

   @Override
   public final float getWidthScale() {
      return GlRenderer.screen.widthScale;
   }

   @Override
   public final void release() {
   }

   @Override
   public final boolean canDecode() {
      return true;
   }
}
