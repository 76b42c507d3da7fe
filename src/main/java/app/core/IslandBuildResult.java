/*
 * Holds everything one background island build produces, for IslandFactory to take over.
 */
package app.core;

import android.graphics.Bitmap;

final class IslandBuildResult {
	Bitmap preview;
	long seed;
	ColorPalette palette;
	dk.lantevik.opengl.Texture texture;
	Island island;
	dk.lantevik.opengl.TextureLibrary loader;
	dk.lantevik.opengl.RenderBatch renderCache;
}
