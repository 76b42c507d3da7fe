package app.core;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

/**
 * Collection of static utility methods.
 */

public final class AndroidUtil {
	/**
	 * Evaluated once when the class loads, from the device's SDK level.
	 */
	public static final boolean api4, api5, api8, api10;

	static {
		api4 = isApiAtLeast(4);
		api5 = isApiAtLeast(5);
		api8 = isApiAtLeast(8);
		api10 = isApiAtLeast(10);
	}

	public static XorShiftRandom random = new XorShiftRandom();
	public static MersenneTwister seededRandom = new MersenneTwister(System.nanoTime());
	
	/**
	 * Creates a random generator seeded with the current time, with the
	 * hour, minute, second and millisecond fields cleared.
	 */
	public static Random newRandom() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		return new XorShiftRandom(calendar.getTimeInMillis());
	}
	
	private static boolean isApiAtLeast(int requiredLevel) {
		final String v = Build.VERSION.SDK;
		// Build.VERSION.SDK is the SDK level as a string; parseInt throws if it is not a plain
		// number.
		final int apiLevel = Integer.parseInt(v);
		return apiLevel >= requiredLevel;
	}

	/**
	 * For the specified int value, sets buffer[start] to buffer[end-1] to
	 * the string representation of the value. If the value does not fill up the 
	 * digits in the buffer, the buffer is padded with whitespace.
	 */
	public static void writeInt(int value, char[] buffer, int start, int end) {
		// Writes right-aligned digits into buffer from start to end-1. When the value is too long,
		// the leading digits overwrite the sign and earlier slots, and stop at index 0.
		for (int i = start; i < end; i++) {
			buffer[i] = ' ';
		}
		if (value == 0) {
			buffer[end - 1] = '0';
		} else {
			if (value < 0) {
				buffer[start] = '-';
				// Integer.MIN_VALUE stays negative after this, so the loop below writes no digits
				// for it.
				value = value * -1;
			}
			while (value > 0 && end > 0) {
				int v = value % 10;
				switch (v) {
				case 0:
					buffer[--end] = '0';
					break;
				case 1:
					buffer[--end] = '1';
					break;
				case 2:
					buffer[--end] = '2';
					break;
				case 3:
					buffer[--end] = '3';
					break;
				case 4:
					buffer[--end] = '4';
					break;
				case 5:
					buffer[--end] = '5';
					break;
				case 6:
					buffer[--end] = '6';
					break;
				case 7:
					buffer[--end] = '7';
					break;
				case 8:
					buffer[--end] = '8';
					break;
				case 9:
					buffer[--end] = '9';
					break;
				}
				value /= 10;
			}
		}
	}

	/**
	 * Get the manufacturer.
	 */
	public static String getManufacturer() {
		final String manufacturer;
		if (!api4) {
			manufacturer = "UnknownApi3";
		} else {
			String m = "Unknown";
			try {
				// Read by reflection because the MANUFACTURER field only exists from API 4 onward.
				m = (String)Build.class.getField("MANUFACTURER").get(null);
			} catch (Exception e) {
			}
			manufacturer = m;
		}
		return manufacturer;
	}

	/**
	 * Applies the font to every TextView at any depth below vg.
	 */
	public static void setFontRecursive(ViewGroup vg, Typeface font) {
		int count = vg.getChildCount();
		for(int i=0;i<count;i++){
			View v = vg.getChildAt(i);
			if(v instanceof ViewGroup){
				setFontRecursive((ViewGroup)v, font);
			}else if(v instanceof TextView){
				((TextView)v).setTypeface(font);
			}
		}
	}
}
