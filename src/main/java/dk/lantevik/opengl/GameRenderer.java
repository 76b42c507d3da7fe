package dk.lantevik.opengl;

import android.app.ActivityManager;
import android.graphics.Bitmap;

import app.core.BitmapUtil;
import app.core.BufferUtil;
import app.core.GameHandler;
import app.core.GameStateListener;

import dk.lantevik.views.GameActivity;

import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer extends AbstractRenderer implements
		ResourceLifecycle {
	private boolean initialized = false;
	private final SurfaceRenderer renderer;
	private ActivityManager.MemoryInfo memoryInfo = null;
	private GLSurfaceView surface;

	public GameRenderer(GLSurfaceView surface, GameActivity activity,
			GameHandler game, GameStateListener callback, int w, int h, int fw,
			int fh) {
		super(activity, game, callback, w, h, fw, fh);
		// Rejected up front because attachToSurface, setRenderMode and setFocused all dereference
		// the surface.
		if (surface == null) {
			throw new IllegalArgumentException("null surface");
		}
		this.surface = surface;
		memoryInfo = new ActivityManager.MemoryInfo();
		renderer = new SurfaceRenderer(this, surface, fw, fh, getQueue());
	}

	@Override
	protected final void pauseRendering() {
		renderer.releaseAndPause();
	}

	@Override
	public final void loadResources(GL10 gl) {
		loadAll(gl);
	}

	/**
	 * Order matters. A pending pause is resumed first so labels and texture names are rebuilt.
	 * Per-scene data is released before the new scene is applied, then everything is uploaded. The
	 * sprite and HUD textures are released when the overridden isActive below says so, or when
	 * GlRenderer.releaseTextures asked for it.
	 */
	@Override
	public final synchronized void reloadResources(GL10 gl) {
		if (isPausePending()) {
			resume();
		}
		if (hasPendingScene()) {
			if (isActive() | GlRenderer.takeReleaseRequest()) {
				GlRenderer.spriteTextures.release(gl);
				GlRenderer.hudTextures.release(gl);
			}
			GlRenderer.batchB.release(gl);
			GlRenderer.batchC.release(gl);
			applyPendingScene();
		}
		loadAll(gl);
	}

	/**
	 * Also updates the low memory flag. Returns true the first time low memory
	 * is detected, when a large test allocation fails, or when active while
	 * memory is low.
	 * 
	 * @see dk.lantevik.opengl.AbstractRenderer#isActive()
	 */
	@Override
	protected final boolean isActive() {
		boolean active = super.isActive();
		GlRenderer.setLowMemory(BufferUtil.isLowMemory(GlRenderer.activity,
				memoryInfo));
		// initialized is set only here, so this branch fires once per instance.
		if (!initialized && GlRenderer.isLowMemory()) {
			initialized = true;
			return true;
		} else if (active && !GlRenderer.isLowMemory()) {
			// Allocates 4096 x 512 at 2 bytes per pixel, which is 4,194,304 bytes. An
			// OutOfMemoryError makes only this call return true; the low-memory flag is left
			// unchanged.
			try {
				// probe the heap with a large allocation
				BitmapUtil.createBitmap(4096, 512, Bitmap.Config.RGB_565)
						.recycle();
			} catch (OutOfMemoryError e) {
				return true;
			}
		} else if (active && GlRenderer.isLowMemory()) {
			return true;
		}

		return active && GlRenderer.isLowMemory();
	}

	@Override
	public final void releaseResources() {
		GlRenderer.textureLibrary.invalidate();
		GlRenderer.spriteTextures.invalidate();
		GlRenderer.hudTextures.invalidate();
		GlRenderer.batchA.invalidate();
		GlRenderer.batchB.invalidate();
		GlRenderer.batchC.invalidate();
	}

	/**
	 * Used by both the first load and every reload. Textures are uploaded before the batches.
	 */
	private static void loadAll(GL10 gl) {
		GlRenderer.textureLibrary.uploadPending(gl);
		GlRenderer.spriteTextures.uploadPending(gl);
		GlRenderer.hudTextures.uploadPending(gl);
		GlRenderer.batchA.upload(gl);
		GlRenderer.batchB.upload(gl);
		GlRenderer.batchC.upload(gl);
	}

	@Override
	public final void attachToSurface() {
		// Order matters. The config chooser must be set before setRenderer or it throws, and
		// setRenderMode needs the thread that setRenderer starts.
		surface.setEGLConfigChooser(false);
		surface.setRenderer(renderer);
		surface.setRenderMode(0);
	}

	@Override
	public final void setRenderMode(RenderMode mode) {
		super.setRenderMode(mode);

		// Surface mode 1 draws continuously and 0 draws on request. PAUSED_PHYSICS also pauses the
		// frame queue.
		switch (mode) {
		case CONTINUOUS:
			surface.setRenderMode(1);
			getQueue().markResumed();
			break;
		case DISCONTINUOUS:
			surface.setRenderMode(0);
			getQueue().markResumed();
			break;
		case PAUSED_PHYSICS:
			surface.setRenderMode(0);
			getQueue().markPaused();
			break;
		}
	}

	@Override
	public final void setFocused(boolean focused) {
		super.setFocused(focused);
		if (focused) {
			// On regaining focus, a frame is requested so the screen is redrawn at once.
			surface.onWindowFocusChanged(true);
			surface.requestRender();
		}
 
	}

	@Override
	public final void waitForFrame() {
		renderer.waitForFrame();
	}
}
