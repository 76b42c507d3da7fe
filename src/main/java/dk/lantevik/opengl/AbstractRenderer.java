/*
 * Holds scene-switch and pause state that UI-thread calls record and a rendering subclass applies
 * later, while its constructor replaces the shared static GlRenderer resources. pause, stop and
 * setScene set flags under the instance lock and then call pauseRendering. A subclass consumes
 * those flags on its GL side through isPausePending, resume, hasPendingScene and
 * applyPendingScene. Render-mode and focus changes are reported to the host listener.
 */
package dk.lantevik.opengl;

import app.core.AppGlobals;
import app.core.FpsCounter;
import app.core.FrameCallback;
import app.core.FrameRateCounter;
import app.core.GameHandler;
import app.core.GameState;
import app.core.GameStateListener;
import app.core.NullFrameCallback;
import app.core.TextureRegistry;

import dk.lantevik.views.GameActivity;

public abstract class AbstractRenderer extends AllocGuard {
	private final GameStateListener host;
	private FrameCallback scene;
	private final FrameRateCounter queue = new FrameRateCounter();
	private boolean sceneNeedsRelease;
	private boolean clearPending;
	private boolean pausePending;
	private boolean active;
	private volatile boolean focused;
	private volatile RenderMode currentMode;
	private RenderMode renderMode = RenderMode.DISCONTINUOUS;

	/**
	 * Each construction overwrites every static GlRenderer field set here, so an older renderer's
	 * batches and texture libraries stop being the shared ones; renderParams.threadId records the
	 * constructing thread.
	 */
	public AbstractRenderer(GameActivity activity, GameHandler game,
			GameStateListener callback, int w, int h, int fw, int fh) {
		host = callback;

		GlRenderer.renderParams = new RenderParams();
		GlRenderer.frameCounter = new FpsCounter();
		GlRenderer.spriteBatch = new SpriteBatch();
		GlRenderer.glState = new GlState();
		GlRenderer.renderParams.threadId = Thread.currentThread().getId();

		GlRenderer.batchC = new RenderBatch();
		GlRenderer.batchA = new RenderBatch();
		GlRenderer.batchB = new RenderBatch();

		GlRenderer.textureLibrary = new TextureLibrary(activity.getBaseContext().getApplicationContext());
		GlRenderer.spriteTextures = new TextureLibrary(activity.getBaseContext().getApplicationContext());
		GlRenderer.hudTextures = new TextureLibrary(activity.getBaseContext().getApplicationContext());

		GlRenderer.setup(activity, game, w, h, fw, fh);
		currentMode = RenderMode.DISCONTINUOUS;
		focused = true;
	}

	/**
	 * The flag is set before pauseRendering so the reload that call triggers already sees it; in
	 * GameRenderer that reload calls resume, which clears the flag.
	 */
	public final void pause() {
		synchronized (this) {
			pausePending = true;
		}
		pauseRendering();
	}

	protected final void resume() {
		GlRenderer.hudLabels = new HudLabels(GlRenderer.textureLibrary);
		GlRenderer.numberLabel = new NumberLabel(GlRenderer.textureLibrary,
				AppGlobals.defaultTextSize, -4070029);
		TextureRegistry.assignTextureNames();
		synchronized (this) {
			pausePending = false;
		}
	}

	protected final FrameRateCounter getQueue() {
		return queue;
	}

	/**
	 * clearPending makes the next applyPendingScene reset the game and install a NullFrameCallback
	 * instead of a scene; setScene clears it again.
	 */
	public final void stop() {
		synchronized (this) {
			active = false;
			clearPending = true;
			renderMode = RenderMode.DISCONTINUOUS;
		}
		pauseRendering();
	}

	public final void setScene(FrameCallback scene, RenderMode newMode) {
		synchronized (this) {
			active = false;
			clearPending = false;
			this.scene = scene;
			renderMode = newMode;
		}
		pauseRendering();
	}

	/**
	 * Has no lock of its own; GameRenderer calls it from its synchronized reloadResources. When no
	 * clear is pending, scene must be non-null here because the else branch calls into it.
	 */
	final void applyPendingScene() {
		if (clearPending) {
			GameState.resetGame();
			queue.setCallback(new NullFrameCallback());
			clearPending = false;
		} else {
			if (sceneNeedsRelease) {
				scene.onReset();
			} else {
				GameState.resetGame();
				scene.onTick();
			}
			queue.setCallback(scene);
			scene = null;
			sceneNeedsRelease = false;
		}

		setRenderMode(renderMode);
		System.gc();
	}

	/**
	 * @return {@link FrameRateCounter#isPaused()}
	 */
	public final boolean isQueuePaused() {
		return queue.isPaused();
	}

	protected final synchronized boolean hasPendingScene() {
		return scene != null || clearPending || sceneNeedsRelease;
	}

	protected synchronized boolean isActive() {
		return active;
	}

	protected final synchronized boolean isPausePending() {
		return pausePending;
	}

	protected abstract void pauseRendering();

	public abstract void attachToSurface();

	public abstract void waitForFrame();

	public void setRenderMode(RenderMode mode) {
		this.currentMode = mode;
		host.onStateEnter(currentMode);
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
		host.onStateExit(currentMode);
	}
}
