package app.core;

import dk.lantevik.opengl.RenderSettings;
import dk.lantevik.opengl.Texture;
import dk.lantevik.opengl.TextureManager;
import dk.lantevik.opengl.Tiling;

public final class TileLoader {
	public static Texture getOrCreateTile(TextureManager cache, TileSpec spec) {
		// find existing tile
		Texture tile = cache.find(spec.cacheKey);
		if (tile == null) {
			// not found, load it
			if (spec.fallbackSource != null) {
				tile = cache.load(spec.cacheKey, new ScaledBitmapSource(spec.targetSize, spec.scale,
						RenderSettings.screen.widthScale), Tiling.UNTILED, spec.fallbackSource);
			} else {
				tile = cache.load(spec.cacheKey, new ScaledBitmapSource(spec.targetSize, spec.scale,
						RenderSettings.screen.widthScale), Tiling.UNTILED, spec.tileLevel);
			}
		}
		return tile;
	}
	
	public static Texture getOrCreateTileWithSource(TextureManager cache, TileSpec spec, ScaledBitmapSource scaledSource) {
		// find existing tile
		Texture tile = cache.find(spec.cacheKey);
		if (tile == null) {
			// not found, load it
			if (spec.fallbackSource != null) {
				tile = cache.load(spec.cacheKey,
									scaledSource,
									Tiling.UNTILED,
									spec.fallbackSource);
			} else {
				tile = cache.load(spec.cacheKey,
									scaledSource,
									Tiling.UNTILED,
									spec.tileLevel);
			}
		}
		return tile;
	}
}
