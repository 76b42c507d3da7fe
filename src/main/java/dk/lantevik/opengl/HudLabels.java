/*
 * Renders the fixed HUD text labels into textures in the given atlas at construction, using one
 * shared Paint and one TextRenderer. The fps label comes from a string resource with the
 * DEFAULT_NICE filter; the other labels are literal strings filtered with
 * TextureRegistry.textureQuality. The two static factories are also used by NumberLabel, so both
 * share the same label style.
 */
package dk.lantevik.opengl;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.mklife.fly.R;

import app.core.AppGlobals;
import app.core.AtlasBitmapSource;
import app.core.TextureRegistry;

public final class HudLabels extends AllocGuard {
	public final Texture fpsLabel;
	public final Texture realmLabel, windLabel, skyLabel, dragonLabel, fireModeLabel, tapToStartLabel;

	public HudLabels(final TextureLibrary atlas) {
		// One paint and renderer are reused for every label, so all labels share the same style.
		final Paint labelPaint = createPaint();
		final TextRenderer renderer = createTextRenderer(); 

		fpsLabel = atlas.load(
			new AtlasBitmapSource(renderer, labelPaint, R.string.hud_fps),
			TextureTiling.UNTILED, TextureFilter.DEFAULT_NICE);
		
		realmLabel = atlas.load(
				new AtlasBitmapSource(renderer, labelPaint, new String[]{"Realm"}),
				TextureTiling.UNTILED, TextureRegistry.textureQuality);
		
		windLabel = atlas.load(
				new AtlasBitmapSource(renderer, labelPaint, new String[]{"旋风!"}),
				TextureTiling.UNTILED, TextureRegistry.textureQuality);
		
		skyLabel = atlas.load(
				new AtlasBitmapSource(renderer, labelPaint, new String[]{"漫天飞!"}),
				TextureTiling.UNTILED, TextureRegistry.textureQuality);
		
		dragonLabel = atlas.load(
				new AtlasBitmapSource(renderer, labelPaint, new String[]{"龙妈妈开始起飞"}),
				TextureTiling.UNTILED, TextureRegistry.textureQuality);
		
		fireModeLabel = atlas.load(
				new AtlasBitmapSource(renderer, labelPaint, new String[]{"火焰模式!"}),
				TextureTiling.UNTILED, TextureRegistry.textureQuality);
		
		tapToStartLabel = atlas.load(
			new AtlasBitmapSource(renderer, labelPaint, new String[]{"点击开始"}),
			TextureTiling.UNTILED, TextureRegistry.textureQuality);
	}
	
	public static TextRenderer createTextRenderer() {
		// ARGB_4444 stores 4 bits per channel, alpha included.
		return new TextRenderer(Bitmap.Config.ARGB_4444, 1);
	}
	
	/**
	 * Depends on GlRenderer.activity already being set, because it reads that activity's typeface.
	 */
	public static Paint createPaint() {
		final Paint labelPaint = new Paint();
		labelPaint.setTextSize(AppGlobals.defaultTextSize);
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(GlRenderer.activity.getTypeface());
		labelPaint.setColor(0xFFC1E573);
		// Draws a black shadow with radius 2, offset 1 pixel right and down.
		labelPaint.setShadowLayer(2.0f, 1.0f, 1.0f, 0xFF000000);
		return labelPaint;
	}
}
