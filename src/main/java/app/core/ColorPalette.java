/*
 * Builds a palette of three random warm, natural hues, each paired with a pale shade on the
 * opposite side of the colour wheel. randomColor picks one of the three through the shared
 * XorShiftRandom. Texture generation reads colors and writes backgroundColor.
 */
package app.core;

import android.graphics.Color;

import java.util.Random;

public final class ColorPalette {
	public int[] colors;
	public int[] shades; 
	public int backgroundColor;
	private static float[] hueStops = new float[] { 25, 75, 125 };
	
	private ColorPalette(int[] colors, int[] shades) {
		this.colors = colors;
		this.shades = shades;
	}

	private static float randomBetween(final Random random, float min, float max) {
		return min + random.nextFloat() * (max - min);
	}
	
	static float[] hsvBuffer = new float[3];
	
	public static ColorPalette create(final Random random) {
		/*
		hue		0-360
		sat		0-1
		value	0-1
		 */
		
		int[] colors = new int[3];
		int[] shades = new int[3];
		
		for (int i = 0; i < colors.length; i++) {
			
			// tender, natural hues (light brown - light yellow - light green)
			float hue = randomBetween(random, 15, 110);
			float val = randomBetween(random, 0.25f, 0.75f);
			
			// Hue comes from [15, 110), which is below the last stop of 125, so the scan always
			// stops by index 2. Any hue above 75 passes the first two stops and lands on j = 2.
			int j = 0;
			while (hueStops[j] < hue) {
				j++;
			}
			if (hue > 75 && j != 2) {
				throw new RuntimeException("eee: " + hue + " " + j);
			}
			
			// Hues under 30 or over 75 get saturation 0.65–0.7. The middle range gets 0.55–0.625.
			float sat = (hue > 75 || hue < 30 ? randomBetween(random, 0.65f, 0.7f) : randomBetween(random, 0.55f, 0.625f));

			if (hue < 0) {
				hue += 360;
			}

			if (hue > 360) {
				hue -= 360;
			}
			
			colors[i] = Color.HSVToColor(new float[] { hue, sat, val });
			// The shade turns the hue half a circle, keeps an eighth of the saturation and keeps
			// the same value. Hue 40 with saturation 0.6 gives a shade at hue 220 with saturation
			// 0.075.
			shades[i] = Color.HSVToColor(new float[] { (hue + 180) % 360f, sat * 0.125F, val });
		}
		
		return new ColorPalette(colors, shades);
	}

	public int randomColor() {
		return colors[XorShiftRandom.INSTANCE.nextInt(colors.length)];
	}
}
