/*
 * Caches display size, density and refresh rate from a single init call. init orders the two pixel
 * dimensions so longSide is never smaller than shortSide, whatever orientation the metrics report.
 * The getters throw until init has run. The public fields can also be read directly, and before
 * init they keep their defaults, such as density 1.0.
 */
package app.core;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

/**
 * The default DisplayMetrics object does not always report the correct values when switching
 * landscape <-> portrait.
 * This class is initialized using correct values
 */
public final class DisplayMetricsManager {

    public static int longSide;
    public static int shortSide;
    public static float density = 1.0f;
    public static float refreshRate;
    public static boolean initialised = false;

    public static void init(Display aDisplay) {

    	DisplayMetrics dm = new DisplayMetrics();
    	aDisplay.getMetrics(dm);
    	
    	refreshRate = aDisplay.getRefreshRate();
    	
    	// Example: 480 wide by 800 high gives longSide 800 and shortSide 480 and logs a message;
    	// equal sides also take this else branch.
    	if (dm.widthPixels > dm.heightPixels) {
        	longSide = dm.widthPixels;
        	shortSide = dm.heightPixels;
        } else {
        	shortSide = dm.widthPixels;
        	longSide = dm.heightPixels;
        	Log.e("DisplayMetricsManager", "swapped width/height as DisplayMetrics reported wrong portrait/landscape size");
        }
        
        density = dm.density;
        
        initialised = true;
    }
    
    private static void ensureInitialised() {
        if (!initialised) {
            throw new IllegalStateException("DisplayMetricsManager not initialised yet");
        }
    }
    
    public static int getLongSide() {
    	ensureInitialised();
    	return longSide;
    }
    
    public static int getShortSide() {
    	ensureInitialised();
    	 return shortSide;
    }
}
