/*
 * Small memory helpers: a low-memory query through ActivityManager, reflective array growth that
 * keeps the element type, and allocation of a small direct float buffer in native byte order, with
 * a GC retry.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class BufferUtil {
	/**
	 * Fills the caller-supplied MemoryInfo, which can be reused across calls, and returns its
	 * lowMemory flag.
	 */
	public static boolean isLowMemory(Activity activity,ActivityManager.MemoryInfo mem) {    	
    	ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);		
		activityManager.getMemoryInfo(mem );    	
    	return mem.lowMemory;
	}

	private static final NumberFormat numberFormat = new DecimalFormat("#,###.###");

	/**
	 * Doubles the length, using 1 for an empty array; for example, 0 becomes 1 and 3 becomes 6.
	 * Array.getLength throws if a is not an array.
	 */
	public static Object grow(final Object a) {
		final int newSize = Math.max(Array.getLength(a) * 2, 1);
		return doGrow(a, newSize);
	}

	private static Object doGrow(final Object a, final int newSize) {

		Object grown = a;
		final int oldSize = Array.getLength(a);
		
		// When newSize is not larger, the original array is returned as is.
		if (newSize > oldSize) {
			grown = Array.newInstance(a.getClass().getComponentType(), newSize);
			System.arraycopy(a, 0, grown, 0, oldSize);
		}
		return grown;
	}
	
	
	private static ByteBuffer allocateDirectBuffer() {
		ByteBuffer returnValue = null;
		try {		
			// 4 * 40 bytes holds 40 four-byte floats.
			returnValue = ByteBuffer.allocateDirect(4 * 40).order(ByteOrder.nativeOrder());
		} catch (OutOfMemoryError e) {
			System.gc();
			System.gc();
			// A second OutOfMemoryError here propagates to the caller.
			returnValue = ByteBuffer.allocateDirect(4 * 40).order(ByteOrder.nativeOrder());
		}
		return returnValue;
	}

	
	public static FloatBuffer allocateFloatBuffer(){
		return allocateDirectBuffer().asFloatBuffer();
	}
	
	
	
	

	
}
