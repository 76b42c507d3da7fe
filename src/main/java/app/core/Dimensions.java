/*
 * Pairs a candidate image width with its resource id for TileSpec's size choice.
 */
package app.core;

public final class Dimensions {
	final int width;
	final int resId;

	public Dimensions(int width, int resId) {
		this.width = width;
		this.resId = resId;
	}
}
