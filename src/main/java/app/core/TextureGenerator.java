/*
 * Generates a random banded texture from a palette's colours. generateBitmap paints either
 * horizontal stripes or slanted vertical bands, adds noise and brightens the top with falloff
 * shading. It then fills the top rows with a darkened background colour and also stores that
 * colour in the palette. generateTexture uploads the bitmap under one fixed texture id and first
 * frees the texture held under that id, so each call replaces the last one.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

import dk.lantevik.opengl.GlState;
import dk.lantevik.opengl.Texture;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureTiling;

public final class TextureGenerator {
	
	public static final int textureId = TextureLibrary.nextTextureId();
	
	public static Bitmap generateBitmap(final ColorPalette colorPalette, final Random random) {
		// A short side under 400 gives 256 px with scale 0.5, over 576 gives 1024 px with scale 2,
		// and anything else 512 px with scale 1. Scale only sets how many top rows get the
		// background colour.
		float scale;
		int w;
		int h;
		
		// pick the texture size from the screen's short side
		if (DisplayMetricsManager.getShortSide() < 400) {
			scale = 0.5f;
			w = 256;
			h = 256;
		} else if (DisplayMetricsManager.getShortSide() > 576) {
			scale = 2;
			w = 1024;
			h = 1024;
		} else {
			scale = 1;
			w = 512;
			h = 512;
		}
		
		final int[] pixels = new int[w*h];
		int[] colors = colorPalette.colors;
		
		// One texture in ten uses 8 to 19 horizontal stripes, each a random palette colour.
		boolean stripes = random.nextFloat() < 0.10f;
		if (stripes) {
			
			int stripeCount = 8 + random.nextInt(12);
			
			Bitmap tmpBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);			
			Canvas pixmap = new Canvas(tmpBitmap);
			BitmapUtil.disableDensity(pixmap);
			
			// The slices divide the whole height, so no bottom row is left unpainted.
			float sliceHeight = (float) h / stripeCount;
			
			Paint p = new Paint();

			for (int i = 0; i < stripeCount; i++) {
				p.setColor(colors[random.nextInt(colors.length)]);
				pixmap.drawRect(0, i * sliceHeight, w, (i + 1) * sliceHeight, p);
			}
			
			tmpBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			tmpBitmap.recycle();
			
		} else {
			float xIncrement = random.nextFloat() * 5f;
			boolean reverse = random.nextBoolean();
			
			// There are at least two bands. A slant steeper than 3 pixels per row drops one band
			// when there are three or more.
			int n = (int) Math.abs(1.5 * random.nextGaussian()) + 2;
			
			if (xIncrement > 3 && n > 2) {
				n--;
			}
			
			// Rounding up keeps the count at n. With w = 512 and n = 3, interval is 171, so bands
			// start at 0, 171 and 342, and the last one is 170 wide.
			int interval = (int) Math.ceil(w / ((float)n));
			
			int[] currentColors = new int[n];
			
			for (int i = 0; i < currentColors.length; i++) {
				currentColors[i] = colors[random.nextInt(colors.length)]; 
			}
			
			for (int y = 0; y < h; y++) {
				float xIncrementForY = y * xIncrement;
				int xIncrementForYInt = (int)(y * xIncrement);
				// Each row shifts by the integer part of y·xIncrement, and the fraction blends the
				// band edges. At y = 10 with slant 2.35, the row shifts by 23 with a blend of 0.5.
				float blendAlpha = xIncrementForY - xIncrementForYInt;
				final int pos = (y * w);
					
				for (int x0 = 0; x0 < w; x0++) {
					int x = (x0 + xIncrementForYInt) % w;
					
					if (reverse) {
						x = w - x - 1;
					}
					
					// colour bands follow the loop position; the pixel lands at the shifted x
					int colorIndex = (x0 / interval) % currentColors.length; 
					
					final int color;

					// The last column blends with the first band, so the row wraps without a seam
					// in the S direction.
					if (x0 == w - 1) {
						color = blendColors(currentColors[colorIndex], currentColors[0], blendAlpha);
					} else if ((x0 % interval) == (interval - 1)) {
						color = blendColors(currentColors[colorIndex], currentColors[(colorIndex + 1) % currentColors.length], blendAlpha);
					} else { 
						color = currentColors[colorIndex];
					}
					
					pixels[x + pos] = color;
				}
			}			
		}
		
		
		
		NoiseFilter.addNoise(pixels, 15);
		ColorShader.applyFalloffShading(pixels, w, h);
		
		int color = pixels[0];
		int backgroundColor = colorPalette.backgroundColor = Color.rgb(Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
		// Scale 0.5, 1 or 2 gives 2, 4 or 8 background rows, taken from pixels[0] after full
		// brightening with each channel halved.
		int countOut = (int) (4 * scale);

		for (int y0 = 0; y0 < countOut; y0++) {
			final int pos = (y0 * w);
			for (int x0 = 0; x0 < w; x0++) {
				pixels[x0 + pos] = backgroundColor;
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.RGB_565);
	}
	
	/**
	 * alpha weights color1 and 1 − alpha weights color2. The result is always opaque.
	 */
	private static int blendColors(int color1, int color2, float alpha) {
		float oneMinusAlpha = 1 - alpha;
		
		int blendedArgb =
				// red
				((int) (alpha * ((color1 >> 16) & 0xff) + oneMinusAlpha * ((color2 >> 16) & 0xff)) & 0xff) << 16 |
				// green
				((int) (alpha * ((color1 >> 8) & 0xff) + oneMinusAlpha * ((color2 >> 8) & 0xff)) & 0xff) << 8 |
				// blue
				((int) (alpha * ((color1 >> 0) & 0xff) + oneMinusAlpha * ((color2 >> 0) & 0xff)) & 0xff) << 0 |
				// alpha
				(255) << 24
		;

		return blendedArgb;
	}
	
	public static Texture createTexture(Bitmap bitmap, TextureLibrary textureManager) {
		return textureManager.load(textureId, new BitmapImage(bitmap), TextureTiling.TILE_S_ONLY, 3);
	}
	
	public static Texture generateTexture(ColorPalette colorPalette, Random random, TextureLibrary textureManager) {
		Bitmap bitmap = generateBitmap(colorPalette, random);		
		textureManager.recycle(textureId);
		Texture texture = createTexture(bitmap, textureManager);
		textureManager.recycle(GlState.NO_TEXTURE);
		return texture;
	}
}
