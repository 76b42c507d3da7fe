/*
 * Decodes one resource id on each create call. It uses BitmapUtil's shared no-scaling options when
 * AndroidUtil.api4 is set, and the platform defaults otherwise.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class ResourceBitmapLoader implements BitmapProvider {
	final Resources resources;
	final int resId;

	ResourceBitmapLoader(Resources resource, int resId) {
		this.resources = resource;
		this.resId = resId;
	}

	@Override
	public final Bitmap create(){
		return AndroidUtil.api4 ? BitmapFactory.decodeResource(this.resources, this.resId, BitmapUtil.decodeOptions) : BitmapFactory.decodeResource(this.resources, this.resId);	
	}
}
