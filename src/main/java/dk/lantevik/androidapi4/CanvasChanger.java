/*
 * Static helper that sets a canvas's density via Canvas.setDensity.
 */
package dk.lantevik.androidapi4;

import android.graphics.Canvas;

public class CanvasChanger {
	
	public static void setDensity(Canvas canvas, int density){
		canvas.setDensity(density);
	}
}
