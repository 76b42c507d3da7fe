package app.core;

import android.graphics.Bitmap;

final class BitmapCreator implements BitmapProvider {
	final int width;
	final int height;
	final Bitmap.Config config;

	BitmapCreator(int width2, int height2, Bitmap.Config config2) {
		this.width = width2;
		this.height = height2;
		this.config = config2;
	}

	@Override
	public final Bitmap create(){
		return Bitmap.createBitmap(width, height, config);	
	}
}
