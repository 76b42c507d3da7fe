/*
 * Loads one atlas texture for each character of ALLOWED_CHARS, styled like the HUD labels but with
 * its own size and colour. draw takes a TextRun from a shared pool, fills it from the number and
 * these glyphs, and queues it on the global SpriteBatch.
 */
package dk.lantevik.opengl;

import android.graphics.Bitmap;
import android.graphics.Paint;

import app.core.AtlasBitmapSource;

/**
 * Draws numbers using one texture per character of 0123456789-.
 */
public final class NumberLabel extends AllocGuard {
	private static final String ALLOWED_CHARS = "0123456789-.";
	/**
	 * Glyph i is the texture for ALLOWED_CHARS.charAt(i), so '-' is at 10 and '.' is at 11.
	 */
	public final Texture[] glyphs = new Texture[ALLOWED_CHARS.length()];
	private final float maxCharWidth;
	
	public NumberLabel(final TextureLibrary atlas, final float textSize, final int baseColor) {
		Paint labelPaint = HudLabels.createPaint();
		labelPaint.setTextSize(textSize);
		labelPaint.setColor(baseColor);
		TextRenderer renderer = new TextRenderer(Bitmap.Config.ARGB_4444, 1);
		
		for (int i = 0; i < ALLOWED_CHARS.length(); i++) {
			final String chars = ALLOWED_CHARS.substring(i, i + 1);
			glyphs[i] = atlas.load(new AtlasBitmapSource(renderer, labelPaint, new String[]{chars}), TextureTiling.UNTILED, TextureFilter.DEFAULT_NICE);
		}
		
		// Widest of the ten digits
		float maxCharWidth = Float.MIN_VALUE;
		// Only the first ten entries are digits; '-' and '.' do not count.
		for (int i = 0; i < 10; i++) {
			maxCharWidth = Math.max(maxCharWidth, glyphs[i].width);
		}
		this.maxCharWidth = maxCharWidth;
	}
	
	public final TextRun draw(final int number, final float x, final float y, final int color) {
		// Converts y from a top-left origin to GL's bottom-left origin. With a screen height of
		// 480, y 10 and a line height of 20, drawY is 450.
		float drawY = GlRenderer.screen.height - y - getLineHeight();

		final TextRun textRun = (TextRun) GlRenderer.pools.numbers.acquire();
		textRun.setGlyphs(number, glyphs);
		textRun.setColor(color);
		
		// Queued unzoomed with a large z order.
		GlRenderer.spriteBatch.enqueue(textRun, x, drawY, 999999, false);
		return textRun;
	}
	
	public final float getLineHeight() {
		return glyphs[0].height;
	}
	
	public final float getCharWidth(final int index) {
		return glyphs[index].width;
	}
	
	/**
	 * Width of the widest digit, computed once in the constructor.
	 */
	public final float getMaxCharWidth() {
		return maxCharWidth;
	}
}
