/*
 * Logs native heap and Java runtime memory figures in megabytes, with two decimals, under the
 * GameApp tag, then requests two garbage collections.
 */
package app.core;

import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;

public final class MemoryLogger {

	public static void logMemory() {
		// Dividing bytes by 1024*1024 gives MB; for example, 3145728 bytes becomes 3.00.
		Double nativeHeapAlloc = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1024.0*1024.0));
		Double nativeHeapSize = new Double(Debug.getNativeHeapSize()) / new Double((1024.0*1024.0));
		Double nativeHeapFree = new Double(Debug.getNativeHeapFreeSize()) / new Double((1024.0*1024.0));
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		Log.d("GameApp", "debug. =================================");
		Log.d("GameApp", "debug.heap native: allocated " + df.format(nativeHeapAlloc) + "" + df.format( nativeHeapSize) + "" + df.format(nativeHeapFree) +"MB free)");
		Log.d("GameApp", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576.0)) + "" + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576.0))+ "" +df.format(new Double(Runtime.getRuntime().freeMemory()/1048576.0) )+"MB free)");

		System.gc();
		System.gc();
	}

}
