package dk.lantevik.opengl;

/**
 * Instructs which kind of image filter that should be applied to the texture.
 */
public enum TextureFilter {
	/**
	 * Linear filtering without GL mipmaps. This is the only mode that allows mipmap levels
	 * created on the CPU end, see {@link TextureLibrary#load(int, app.core.BitmapSource, TextureTiling, int)}.
	 */
	DEFAULT_NICE,
	/**
	 * Mipmapped filtering that blends linearly between mipmap levels.
	 */
	MIPMAP_SMOOTH_SWITCHING,
	/**
	 * Mipmapped filtering that picks the nearest mipmap level.
	 */
	MIPMAP_FAST
}
