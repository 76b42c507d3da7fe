package app.core;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureFilter;

public final class TileSpec {
	final int tileLevel;
	public final TextureFilter fallbackSource;
	public final int targetSize;
	public final float scale;
	final int cacheKey;

	public TileSpec(Axis axis, TextureFilter fallbackSource,
			Dimensions... possibleDimensions) {
		this(axis, 0, fallbackSource, possibleDimensions);
	}

	public TileSpec(Axis axis, int tileLevel,
			Dimensions... possibleDimensions) {
		this(axis, tileLevel, null, possibleDimensions);
	}

	private TileSpec(Axis axis, int tileLevel, TextureFilter fallbackSource,
			Dimensions... possibleDimensions) {
		this.tileLevel = tileLevel;
		this.fallbackSource = fallbackSource;

		 int targetSize =
		 (axis == Axis.WIDTH) ? GlRenderer.screen.width : GlRenderer.screen.height;

		Dimensions dimensions = findSizeOption(possibleDimensions,
				targetSize);

		this.targetSize = dimensions.height;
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
			match = possibleDimensions[0];
		}
		return match;
	}
}
