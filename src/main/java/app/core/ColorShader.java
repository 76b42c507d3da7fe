/*
 * Brightens the upper rows of a pixel array with a quadratic falloff. Each pixel is converted to
 * HSV, its value channel is rescaled, and it is converted back. setRGB fills the instance's hsv
 * array and hsvToRgb reads it, so every pixel must pass through them in that order. A fresh shader
 * for each call keeps that array to one pass.
 */
package app.core;

import android.graphics.Color;

/** This class provides simple colorization of pixel arrays.
 */
public final class ColorShader {

	float[] hsv = new float[3];
	
	public static void applyFalloffShading(int[] pixels, int width, int height) {
		float overallScale = 1f;
		ColorShader shader = new ColorShader();
		
		float scaleOffsetFactor = 0.65f;
		
		for (int y = 0; y < height; y++) {
			
			float verticalPosition = ((float)y)/height;
			float scale;
			
			// Rows below 65% of the height get no lift. Above that, the lift is (1 − y /
			// (0.65·h))², so at y/h = 0.325 the scale is 0.25.
			if (verticalPosition > scaleOffsetFactor) {
				scale = 0;
			} else {
				float normalizedPosition = verticalPosition / scaleOffsetFactor;
				scale = overallScale * (1 - normalizedPosition) * (1 - normalizedPosition);				
			}
			
			if (scale < 0 || scale > 1) {
				throw new RuntimeException("error: " + scale);
			}
			
			for (int x = 0; x < width; x++) {

				final int i = y * width + x;
				final int color = pixels[y * width + x];
				final int r = Color.red(color);
				final int g = Color.green(color);
				final int b = Color.blue(color);

				shader.setRGB(r, g, b);
				shader.hsv[2] *= 0.39999998f; // darken, then brighten by the falloff
				// 0.4·v + 0.6·scale stays within [0, 1]. On the top row, where scale is 1, a value
				// of 0.5 becomes 0.8.
				shader.hsv[2] += 0.6f * scale;
				
				int rgb = shader.hsvToRgb();

				pixels[i] = rgb;
			}
		}
	}
	
	@Override
	public final String toString() {
		return "Stylize/Add Noise...";
	}
	
	/**
	 * Converts r,g,b to h,s,b where
	 * h is between 0 and 1 increasing clockwise,
	 * s is between 0 and 1 increasing from the center of the circle, and
	 * b is between 0 and 1 increasing from black to white.
	 */
	private void setRGB(int r, int g, int b) {

		if (hsv == null) {
			hsv = new float[3];
		}

		int cmax = (r > g) ? r : g;
		if (b > cmax) {
			cmax = b;
		}
		int cmin = (r < g) ? r : g;
		if (b < cmin) {
			cmin = b;
		}

		hsv[2] = ((float) cmax) / 255.0f;
		if (cmax != 0) {
			hsv[1] = ((float) (cmax - cmin)) / ((float) cmax);
		} else {
			hsv[1] = 0;
		}
		if (hsv[1] == 0) {
			hsv[0] = 0;
		} else {
			float redc = (float) (cmax - r) / (float) (cmax - cmin);
			float greenc = (float) (cmax - g) / (float) (cmax - cmin);
			float bluec = (float) (cmax - b) / (float) (cmax - cmin);
			if (r == cmax) hsv[0] = bluec - greenc;
			else if (g == cmax) hsv[0] = 2.0f + redc - bluec;
			else hsv[0] = 4.0f + greenc - redc;
			// Dividing by six turns the sector offset into a fraction of the circle. Hue here runs
			// from 0 to 1, not the 0–360 degrees used by android.graphics.Color.
			hsv[0] = hsv[0] / 6.0f;
			if (hsv[0] < 0) hsv[0] = hsv[0] + 1.0f;
		}
	}

	/**
	 * Converts hsv values to rgb
	 */
	private int hsvToRgb() {
		float r = 0, g = 0, b = 0;
		if (hsv[1] == 0) r = g = b = hsv[2];
		else {
			// Hue times six picks one of six sectors by its integer part, and f is the position
			// inside that sector. The switch gives each sector its own RGB ordering.
			float h = (hsv[0] - (float) Math.floor(hsv[0])) * 6.0f;
			float f = h - (float) Math.floor(h);
			float p = hsv[2] * (1.0f - hsv[1]);
			float q = hsv[2] * (1.0f - hsv[1] * f);
			float t = hsv[2] * (1.0f - (hsv[1] * (1.0f - f)));
			switch ((int) h) {
				case 0:
					r = hsv[2];
					g = t;
					b = p;
					break;
				case 1:
					r = q;
					g = hsv[2];
					b = p;
					break;
				case 2:
					r = p;
					g = hsv[2];
					b = t;
					break;
				case 3:
					r = p;
					g = q;
					b = hsv[2];
					break;
				case 4:
					r = t;
					g = p;
					b = hsv[2];
					break;
				case 5:
					r = hsv[2];
					g = p;
					b = q;
					break;
			}
		}
		
		// Channels round to the nearest value in 0–255, and alpha is forced to 255, so every
		// result is opaque.
		return ((int) (r * 255.0 + 0.5) << 16) | ((int) (g * 255.0 + 0.5) << 8) | (int) (b * 255.0 + 0.5) | 255 << 24;
	}	
}
