package app.core;

/**
 * Ordinals index TextureRegistry.textures, so adding, removing or reordering constants changes the
 * slots the static block fills.
 */
public enum TextureId {
	/**
	 * Flower tile.
	 */
	flower,
	/**
	 * Mushroom tile.
	 */
	mushroom,
	/**
	 * Gold-egg tile.
	 */
	goldenegg,
	/**
	 * Blue-egg tile.
	 */
	blueegg,
	/**
	 * Dust texture.
	 */
	dust,
	/**
	 * Tree tile.
	 */
	tree,
	/**
	 * Leaf tile.
	 */
	leaf,
	/**
	 * Pokal tile.
	 */
	pokal,
	/**
	 * Mum tile.
	 */
	mum,
	/**
	 * Mum winged.
	 */
	mumWing,
	/**
	 * Fire tile.
	 */
	fire,
	/**
	 * Pumpkin tile.
	 */
	pumpkin,
	/**
	 * Mum hud icon.
	 */
	mumHud
}
