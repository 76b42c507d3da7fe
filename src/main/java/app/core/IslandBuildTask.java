/*
 * Builds a complete island off the UI thread at minimum priority: palette, texture bitmap,
 * texture, island geometry and its tile strip, using a fresh texture library and render batch of
 * its own. Between stages it checks for cancellation and returns null if cancelled.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;

final class IslandBuildTask extends AsyncTask<Void, Void, Object> {
	private final IslandGenerator generator;
	private final float scaleX;
	private final float scaleY;
	private final long seed;
	private final Context context;

	public IslandBuildTask(IslandGenerator generator, float scaleX, float scaleY, long seed, Context context) {
		this.generator = generator;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.seed = seed;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Void[] args) {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		IslandBuildResult result = new IslandBuildResult();
		// Every random choice of the build comes from this one generator in a fixed order; the
		// seed for the next build is drawn from it last.
		XorShiftRandom rng = new XorShiftRandom(this.seed);
		result.palette = ColorPalette.create(rng);
		result.loader = new dk.lantevik.opengl.TextureLibrary(this.context, 1);
		result.renderCache = new dk.lantevik.opengl.RenderBatch(1);
		if (isCancelled()) { return null; }
		result.preview = TextureGenerator.generateBitmap(result.palette, rng);
		if (isCancelled()) { return null; }
		result.texture = TextureGenerator.createTexture(result.preview, result.loader);
		result.texture.debugInfo = "island";
		if (isCancelled()) { return null; }
		// scaleX and scaleY are passed as the island's start position.
		result.island = this.generator.generateIsland(this.scaleX, this.scaleY, result.palette, rng);
		int bgColor = result.island.palette.backgroundColor;
		if (isCancelled()) { return null; }
		result.island.addObject(TileStrip.create(result.island, result.texture, bgColor, result.renderCache));
		result.seed = rng.nextLong();
		Timing.reset();
		return result;
	}

	@Override
	protected final void onPostExecute(Object args) {
	}

	@Override
	protected final void onCancelled()  {
	}
}
