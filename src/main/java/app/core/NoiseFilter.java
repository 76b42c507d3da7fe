/*
 * Adds random brightness jitter to ARGB pixel arrays and keeps each pixel's alpha. With the fixed
 * settings (uniform mode, correlated, density 1), each changed pixel gets one offset added to all
 * three channels. addNoiseToBitmap copies a bitmap's pixels out, runs addNoise with amount 6 and
 * writes them back, so the bitmap must be mutable for setPixels.
 */
package app.core;

import android.graphics.Bitmap;

/** Adds random noise to pixel arrays. */
public final class NoiseFilter {

	// 0 uses gaussian noise, anything else uniform noise
	private int mode = 1;
	private boolean correlated = true;
	private float density = 1f;

	public static void addNoiseToBitmap(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		addNoise(pixels, 6);
		bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
	}
	
	public static void addNoise(int[] pixels, int amount) {
		NoiseFilter filter = new NoiseFilter();
		for (int i = 0; i < pixels.length; i++) {
			int color = pixels[i];
			if (XorShiftRandom.INSTANCE.nextFloat() <= filter.density) {
				int alpha = color & 0xff000000;
				int r = (color >> 16) & 0xff;
				int g = (color >> 8 ) & 0xff;
				int b = color & 0xff;
				
				if (filter.correlated) {
					
					// The uniform draw is 2·f − 1, scaled by amount and cast toward zero. With f =
					// 0.75 and amount 6 this gives 0.5 · 6 = 3, so a channel of 200 becomes 203,
					// clamped to 0–255.
					int n = (int) ((filter.mode == 0 ? XorShiftRandom.INSTANCE.nextGaussian() : 2 * XorShiftRandom.INSTANCE.nextFloat() - 1) * amount);
					
					r = MathUtil.clamp(r + n, 0, 255);
					g = MathUtil.clamp(g + n, 0, 255);
					b = MathUtil.clamp(b + n, 0, 255);
				} else {
					r = filter.perturbChannel(r, amount);
					g = filter.perturbChannel(g, amount);
					b = filter.perturbChannel(b, amount);
				}
				
				color = alpha | (r << 16) | (g << 8) | b;
			}
			
			pixels[i] = color;
		}
	}
	
	private int perturbChannel(int channelValue, int amount) {

		int rand = (int) ((mode == 0 ? XorShiftRandom.INSTANCE.nextGaussian() : 2f * XorShiftRandom.INSTANCE.nextFloat() - 1) * amount);
		
		channelValue = channelValue + rand;
		
		if (channelValue < 0 ) {
			channelValue = 0;
		} else if ( channelValue > 255 ) {
			channelValue = 255;
		}
		
		return channelValue;
	}	
	
	@Override
	public final String toString() {
		return "Stylize/Add Noise...";
	}
}
