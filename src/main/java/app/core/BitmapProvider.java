/*
 * Lets BitmapUtil retry any bitmap creation step by calling create again after a garbage
 * collection.
 */
package app.core;

import android.graphics.Bitmap;

interface BitmapProvider {
	Bitmap create();	
}
