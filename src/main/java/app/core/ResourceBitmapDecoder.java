/*
 * Decodes one resource id with caller-supplied BitmapFactory options on each create call, so
 * BitmapUtil can repeat the decode after garbage collection.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class ResourceBitmapDecoder implements BitmapProvider {
	final Resources resources;
	final int resId;
	final BitmapFactory.Options options;

	ResourceBitmapDecoder(Resources resources, int resId, BitmapFactory.Options options) {
		this.resources = resources;
		this.resId = resId;
		this.options = options;
	}

	@Override
	public final Bitmap create(){
		return BitmapFactory.decodeResource(resources, resId, options);	
	}
}
