/*
 * Creates and decodes bitmaps, retrying an allocation that runs out of memory after requesting
 * garbage collection. Each public method wraps its arguments in a BitmapProvider and hands it to
 * decode, which holds all of the retry logic. A shared Options instance is prepared once at class
 * load, with density scaling turned off when AndroidUtil.api4 is set, and ResourceBitmapLoader
 * reads it. Decode failures that return null become IllegalArgumentException, except for
 * bounds-only decodes.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.util.Log;

import java.lang.reflect.Field;

import dk.lantevik.androidapi4.CanvasChanger;

public final class BitmapUtil {
	static final Options decodeOptions = new Options();
	static {
		// Runs once at class load, so decodeOptions is prepared before any ResourceBitmapLoader
		// reads it.
		disableScaling(decodeOptions);
	}
	
	/**
	 * Sets inScaled to false through reflection, so decoded bitmaps keep their pixel size instead
	 * of being scaled to the screen density. This is only attempted when AndroidUtil.api4 is true.
	 * Any reflection failure is logged and the options are returned unchanged. The same object is
	 * returned so calls can be chained.
	 */
	public static Options disableScaling(Options opts){
		if (AndroidUtil.api4){
			try {
				Field inScaled = opts.getClass().getField("inScaled");
				inScaled.set(opts, new Boolean(false));				
			} catch (SecurityException e) {
				Log.e(AppGlobals.class.getSimpleName(), "Unable to get field inTargetDensity on BitmapFactory.Options", e);
			} catch (NoSuchFieldException e) {
				Log.e(AppGlobals.class.getSimpleName(), "Unable to get field inTargetDensity on BitmapFactory.Options", e);
			} catch (IllegalArgumentException e) {
				Log.e(AppGlobals.class.getSimpleName(), "Unable to set field value on inTargetDensity on BitmapFactory.Options", e);
			} catch (IllegalAccessException e) {
				Log.e(AppGlobals.class.getSimpleName(), "Unable to set field value on inTargetDensity on BitmapFactory.Options", e);
			}
		}
		return opts;		
	}
	
	
	/**
	 * Density 0 means no density scaling when drawing. It is only applied when AndroidUtil.api4 is
	 * set, and the same canvas is returned.
	 */
	public static Canvas disableDensity(Canvas canvas){
		if (AndroidUtil.api4){
			CanvasChanger.setDensity(canvas, 0);
		}
		return canvas;
	}
	
	/**
	 * Tries create up to three times: once directly, once after one GC, and once after two GCs. An
	 * OutOfMemoryError on the third attempt propagates to the caller. A null from the provider is
	 * passed through unchanged.
	 */
	private static Bitmap decode(BitmapProvider provider){
		Bitmap returnValue = null;
		try {
			returnValue = provider.create();
		} catch (OutOfMemoryError e1) {					 
			Log.w("GameApp", "Was out of memory, will retry bitmap allocation after GC: ", e1);
			System.gc();
			try {
				returnValue = provider.create();
			} catch (OutOfMemoryError e2) {
				Log.w("GameApp", "Was STILL out of memory, will retry bitmap allocation after two GCs: ", e2);
				System.gc();
				System.gc();
				returnValue = provider.create();
			}
		}
		return returnValue;
	}

	public static Bitmap createBitmap(final int width, final int height, final Bitmap.Config config){
		Bitmap returnValue = BitmapUtil.decode(new BitmapCreator(width, height, config));
		return returnValue;
	}
	
	/**
	 * A null result is accepted only when options.inJustDecodeBounds is set, because then
	 * BitmapFactory fills in only the dimensions and returns no bitmap.
	 */
	public static Bitmap decodeResource(Resources resources, final int rawIdentifier, final Options options){
		if (resources == null) throw new IllegalStateException("Resources was null");
		Bitmap returnValue = BitmapUtil.decode(new ResourceBitmapDecoder(resources, rawIdentifier, options));
		if (returnValue == null && !options.inJustDecodeBounds){
			throw new IllegalArgumentException("resource " + rawIdentifier + " decoded to a null bitmap");
		}
		return returnValue;
	}
	
	/**
	 * Uses the shared no-scaling decodeOptions when api4 is set. Any null result is reported as a
	 * bad resource id.
	 */
	public static Bitmap decodeResource(Resources resources, final int rawIdentifier){
		if (resources == null) throw new IllegalStateException("Resources was null");
		Bitmap returnValue = BitmapUtil.decode(new ResourceBitmapLoader(resources, rawIdentifier));
		if (returnValue == null){
			throw new IllegalArgumentException("resource " + rawIdentifier + " decoded to a null bitmap");
		}
		return returnValue;
	}
	
	public static final Config argb8888Config = Config.ARGB_8888;
	public static final Config rgb565Config = Config.RGB_565;
}
