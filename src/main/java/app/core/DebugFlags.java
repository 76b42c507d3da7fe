/*
 * Global debug switches. releaseMode is fixed at class load from AppGlobals.debuggable, and the
 * other flags are mutable statics.
 */
package app.core;

public final class DebugFlags {
	public static final boolean	releaseMode = !AppGlobals.debuggable;
	public static boolean pause = false;
	public static boolean verbose = false;
	public static boolean skipFrame = false;
	public static void resetSkipFrame() {
		skipFrame = false;
	}
}
