/*
 * Allocates a new blank bitmap with a fixed width, height and config on every create call, so
 * BitmapUtil can call it again to retry the allocation.
 */
package app.core;

import android.graphics.Bitmap;

final class BitmapCreator implements BitmapProvider {
	final int width;
	final int height;
	final Bitmap.Config config;

	BitmapCreator(int width, int height, Bitmap.Config config) {
		this.width = width;
		this.height = height;
		this.config = config;
	}

	@Override
	public final Bitmap create(){
		return Bitmap.createBitmap(width, height, config);	
	}
}
