/*
 * Picks which resource variant to use for the current screen and how much to scale it. The target
 * is the screen width or height, chosen by Axis. A variant of exactly that width is used at scale
 * 1; otherwise the first variant is stretched to fit. Each spec takes its cache key from
 * TextureLibrary.nextTextureId() at construction.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureFilter;

public final class TileSpec {
	final int filterLevel;
	public final TextureFilter filter;
	public final int resId;
	public final float scale;
	final int cacheKey;

	public TileSpec(Axis axis, TextureFilter filter,
			Dimensions... possibleDimensions) {
		this(axis, 0, filter, possibleDimensions);
	}

	public TileSpec(Axis axis, int filterLevel,
			Dimensions... possibleDimensions) {
		this(axis, filterLevel, null, possibleDimensions);
	}

	private TileSpec(Axis axis, int filterLevel, TextureFilter filter,
			Dimensions... possibleDimensions) {
		this.filterLevel = filterLevel;
		this.filter = filter;

		 int targetSize =
		 (axis == Axis.WIDTH) ? GlRenderer.screen.width : GlRenderer.screen.height;

		Dimensions dimensions = findSizeOption(possibleDimensions,
				targetSize);

		this.resId = dimensions.resId;
		// Example: a target of 800 with variants 480 and 1024 falls back to 480, giving a scale of
		// 800/480, about 1.67.
		this.scale =
				(targetSize == dimensions.width) ? 1.0f : (float) targetSize
						/ dimensions.width;
		this.cacheKey = TextureLibrary.nextTextureId();
	}

	private static Dimensions findSizeOption(Dimensions[] possibleDimensions,
			int targetSize) {
		Dimensions match = null;
		for (int i = 0; i < possibleDimensions.length; i++) {
			if (possibleDimensions[i].width == targetSize) {
				match = possibleDimensions[i];
				break;
			}
		}
		if (match == null) {
			// At least one option is required; an empty array throws
			// ArrayIndexOutOfBoundsException here.
			match = possibleDimensions[0];
		}
		return match;
	}
}
