package dk.lantevik.opengl;

/**
 * Enumerates the available texture tiling modes.
 */
public enum TextureTiling {
	/**
	 * S is the horizontal texture axis and T the vertical one. Tiled axes repeat.
	 */
	TILED,TILE_S_ONLY,TILE_T_ONLY,UNTILED
}
