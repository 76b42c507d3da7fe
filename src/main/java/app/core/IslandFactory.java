/*
 * Supplies the islands the game plays through. generateIsland builds the first one on the calling
 * thread and, unless fixedResolution, queues an IslandBuildTask for the next island starting past
 * the first one's end. update launches the queued task on its third call, awaitBuild blocks for
 * the result, and useBuildResult swaps in that result's texture library and render batch and
 * queues the following build from the seed the result carries. So awaitBuild must come before each
 * useBuildResult.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.GlState;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public final class IslandFactory extends GameObject {
	/**
	 * When true, primaryGen is built in fixed mode without looping, so its islands get no
	 * decorations and no background build is queued.
	 */
	private final boolean fixedResolution;
	final IslandGenerator primaryGen;
	final IslandGenerator secondaryGen;
	private final Random random = AndroidUtil.newRandom();
	private int asyncDelay = 0;
	private IslandBuildTask buildTask;
	private IslandBuildResult buildResult;
	private ColorPalette palette;
	private dk.lantevik.opengl.Texture texture;
	
	public static dk.lantevik.opengl.Texture loadTexture() {
		return GlRenderer.hudTextures.get(TextureGenerator.textureId);
	}

	public IslandFactory(boolean fixedResolution) {
		this.fixedResolution = fixedResolution;
		this.primaryGen = new IslandGenerator(fixedResolution, !fixedResolution);
		this.secondaryGen = new IslandGenerator(fixedResolution, false);
		this.palette = ColorPalette.create(this.random);
	}
	/**
	 * Start x for the next island: the current island's last path x plus
	 * GameConstants.levelLength.
	 */
	private static float topOf(Island island) {
		return island.getEndX() + GameConstants.levelLength;
	}
	private void startBuild(float xOffset, long seed) {
		// update counts this down 3, 2, 1 and executes the task on the third call.
		this.asyncDelay = 3;
		this.buildTask = new IslandBuildTask(this.primaryGen, xOffset, 0f, seed, GlRenderer.activity);
	}

	public final void awaitBuild() {
		try {
			// Blocks until the background build finishes; both checked exceptions are rethrown
			// unchecked.
			this.buildResult = (IslandBuildResult)buildTask.get();
		}
		catch (InterruptedException e ) {
			throw new RuntimeException(e);
		}
		catch (ExecutionException e ) {
			throw new RuntimeException(e);
		}
	}		
	/**
	 * Built with secondaryGen 300 below ground level and reuses the texture from the latest
	 * generateIsland or useBuildResult, so one of those must run first.
	 */
	public final Island createIslandFor(dk.lantevik.opengl.Camera gl) {
		Island island = this.secondaryGen.generateIsland(0, GameConstants.groundLevel - 300f, this.palette, this.random);
		int bgColor = island.palette.backgroundColor;
		island.addObject(TileStrip.createWithView(island, gl, this.texture, bgColor, GlRenderer.batchA));
		return island;
	}
	public final Island generateIsland() {
		// Texture generation also sets GameState.backgroundColor from the same palette.
		this.texture = TextureGenerator.generateTexture(this.palette, this.random, GlRenderer.hudTextures);
		this.texture.debugInfo = "island1";
		int bgColor = this.palette.backgroundColor;
		GameState.backgroundColor=bgColor;
		Island island;
		if (this.fixedResolution) {
			island = this.primaryGen.generateIsland(0, GameConstants.groundLevel, this.palette, this.random);
			island.addObject(TileStrip.create(island, this.texture, bgColor, GlRenderer.batchA));
		}
		else {
			island = this.primaryGen.generateIsland(0, GameConstants.groundLevel, this.palette, this.random);
			island.addObject(TileStrip.create(island, this.texture, bgColor));
			startBuild(topOf(island), this.random.nextLong());
		}
		return island;
	}
	public final Island useBuildResult() {
		this.texture = buildResult.texture;
		GameState.backgroundColor=buildResult.palette.backgroundColor;
		Island island = buildResult.island;
		// The old library and batch are released before the background-built ones replace them and
		// are uploaded, all through GlState.gl.
		GlRenderer.hudTextures.release(GlState.gl);
		GlRenderer.batchB.release(GlState.gl);
		GlRenderer.hudTextures = this.buildResult.loader;
		GlRenderer.batchB = this.buildResult.renderCache;
		GlRenderer.hudTextures.uploadPending(GlState.gl);
		GlRenderer.batchB.upload(GlState.gl);
		startBuild(topOf(island), this.buildResult.seed);
		return island;
	}
	public final Vector2 getStartPoint() {
		return this.primaryGen.getAnchor();
	}
	@Override
	public final void update(float f) {
		// Executes the task only when the countdown reaches 1, then stops at 0 until the next
		// startBuild.
		if (this.asyncDelay > 0) {
			if (this.asyncDelay == 1) {
				this.buildTask.execute();
			}
			this.asyncDelay--;
		}
	}
	public final void cancelBuild() {
		if (buildTask != null) {
			buildTask.cancel(true);
		}
	}
}
