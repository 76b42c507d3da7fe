/*
 * Process-wide static holder for version flags, text sizes, resources and rank names; it cannot be
 * instantiated, and its fields hold Java defaults until other code assigns them.
 */
package app.core;

import android.content.res.Resources;

public class AppGlobals {
	public static int versionCode;
	public static boolean fullVersion;
	public static String versionName;
	public static boolean debuggable;
	
	public static String onlinePropertiesPath;
	
	public static int brownishWhite;
	
	public static Resources resources;

    public static float smallTextSize;
    public static float mediumSmallTextSize;
    public static float defaultTextSize;

    public static String versionType;

	public static String[] rankNames;
	
	private AppGlobals() {
	}

	/**
	 * Fails fast with a RuntimeException when the given object is null; otherwise does nothing.
	 */
	public static void ensureInitialised(Object obj) {
		if (obj == null) {
			throw new RuntimeException("Util initialization error");
		}
	}
}
