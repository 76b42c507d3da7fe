/*
 * Decodes a bitmap resource through ScaledBitmapSource at the screen's width scale. Every full
 * decode then gets noise of amount 6.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dk.lantevik.opengl.GlRenderer;

final class NoisyBitmapResource extends ScaledBitmapSource {
	public NoisyBitmapResource(int resId, float scale) {
		super(resId, scale, GlRenderer.screen.widthScale);
	}
	
	@Override
	public final Bitmap decodeBitmap(Context context, int id, BitmapFactory.Options options) {
		Bitmap bitmap = super.decodeBitmap(context, id, options);
		
		// Bounds-only decodes carry no pixels, so they are skipped. An immutable result is copied
		// into a mutable bitmap because setPixels needs one; RGB_565 is used when the config is
		// unknown.
		if (!options.inJustDecodeBounds) {
			if (!bitmap.isMutable()) {
				Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.RGB_565 : bitmap.getConfig(), true);
				bitmap.recycle();
				bitmap = mutableBitmap;
			}
			NoiseFilter.addNoiseToBitmap(bitmap);			
		}
		return bitmap;
	}
	
}
