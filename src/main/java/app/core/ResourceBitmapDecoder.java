package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class ResourceBitmapDecoder implements BitmapProvider {
	final Resources resources;
	final int resId;
	final BitmapFactory.Options options;

	ResourceBitmapDecoder(Resources resources2, int resId2, BitmapFactory.Options options2) {
		this.resources = resources2;
		this.resId = resId2;
		this.options = options2;
	}

	@Override
	public final Bitmap create(){
		return BitmapFactory.decodeResource(resources, resId, options);	
	}
}
