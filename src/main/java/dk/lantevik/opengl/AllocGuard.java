package dk.lantevik.opengl;

import android.util.Log;

/**
 * Logs an error for every instance created while allocation logging is
 * enabled.
 */
public class AllocGuard {
	/**
	 * Global switch. While true, every object built through the AllocGuard constructor is logged.
	 */
	public static boolean enabled = false;

	public static boolean traceEnabled = false;

	public AllocGuard() {
		if (enabled) {
			logAllocation(this);
		}
	}

	/**
	 * Can be called directly for objects that do not extend AllocGuard. It logs only the class
	 * name.
	 */
	public static void logAllocation(Object obj) {
		String error = "An allocation of type " + obj.getClass().getName()
				+ " occurred while the AllocGuard is active.";
		Log.e("Lantevik", error + " " + new RuntimeException().getMessage());
	}
}
