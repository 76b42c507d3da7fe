/*
 * Returns the cached texture for a TileSpec, or on a miss loads it as an untiled texture under the
 * spec's cache key. Loading uses the spec's explicit TextureFilter when one is present and its
 * numeric filter level otherwise.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.Texture;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureTiling;

public final class TileLoader {
	public static Texture getOrCreateTile(TextureLibrary cache, TileSpec spec) {
		// find existing tile
		Texture tile = cache.get(spec.cacheKey);
		if (tile == null) {
			// not found, load it
			if (spec.filter != null) {
				// The source forces the spec's resource id and scale, and it reports the screen
				// width scale for both axes.
				tile = cache.load(spec.cacheKey, new ScaledBitmapSource(spec.resId, spec.scale,
						GlRenderer.screen.widthScale), TextureTiling.UNTILED, spec.filter);
			} else {
				tile = cache.load(spec.cacheKey, new ScaledBitmapSource(spec.resId, spec.scale,
						GlRenderer.screen.widthScale), TextureTiling.UNTILED, spec.filterLevel);
			}
		}
		return tile;
	}
	
	/**
	 * Same lookup, but the caller-supplied source is used on a miss and ignored on a hit.
	 */
	public static Texture getOrCreateTileWithSource(TextureLibrary cache, TileSpec spec, ScaledBitmapSource scaledSource) {
		// find existing tile
		Texture tile = cache.get(spec.cacheKey);
		if (tile == null) {
			// not found, load it
			if (spec.filter != null) {
				tile = cache.load(spec.cacheKey,
									scaledSource,
									TextureTiling.UNTILED,
									spec.filter);
			} else {
				tile = cache.load(spec.cacheKey,
									scaledSource,
									TextureTiling.UNTILED,
									spec.filterLevel);
			}
		}
		return tile;
	}
}
