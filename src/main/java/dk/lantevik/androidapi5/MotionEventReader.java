/*
 * Static helper that returns how many pointers a MotionEvent carries.
 */
package dk.lantevik.androidapi5;

import android.view.MotionEvent;

public class MotionEventReader {
	
	public static int getPointerCount(MotionEvent e){
		return e.getPointerCount();
	}
}
