/*
 * Decodes a resource through BitmapUtil and resizes it by a fixed factor. Both scale factors
 * report the aspect ratio given at construction.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap source that decodes a resource and scales it by a fixed factor */
public class ScaledBitmapSource implements BitmapSource {
	private final int forcedResourceId;
	private final float decodeScale;
	private final float aspectRatio;
	
	public ScaledBitmapSource(int forcedResourceId, float decodeScale, float aspectRatio) {
		this.forcedResourceId = forcedResourceId;
		this.decodeScale = decodeScale;
		this.aspectRatio = aspectRatio;
	}

	@Override
	public Bitmap decodeBitmap(Context context, int resId, BitmapFactory.Options opts) {
		// A value of -1 means the id passed by the caller is used; any other value overrides it.
		if (forcedResourceId != -1)
			resId = forcedResourceId;
		
		Bitmap bitmap = BitmapUtil.decodeResource(AppGlobals.resources, resId, opts);
		if (decodeScale != 1.0f) {
			if (opts.inJustDecodeBounds) {
				// The bounds-only pass scales the reported size and truncates the result: 301
				// times 0.5 gives 150.
				opts.outWidth *= decodeScale;
				opts.outHeight *= decodeScale;
			} else {
				// A full decode filters while resizing and then recycles the unscaled original.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * decodeScale),
						(int) (bitmap.getHeight() * decodeScale), true);
				bitmap.recycle();
				bitmap = scaledBitmap;
			}
		}
		return bitmap;
	}

	@Override
	public final float getWidthScale() {
		return aspectRatio;
	}

	@Override
	public final float getHeightScale() {
		return aspectRatio;
	}

	@Override
	public final void release() {
	}

	@Override
	public final boolean canDecode() {
		return true;
	}
}
