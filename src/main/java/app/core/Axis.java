/*
 * Chooses whether TileSpec matches image widths against the screen width or height.
 */
package app.core;

public enum Axis {
	WIDTH,
	HEIGHT
}
