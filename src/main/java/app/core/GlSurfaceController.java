/*
 * Owns the GL surface and its renderer and runs them in a fixed order: createSurface inflates the
 * view stub and attaches the renderer, bootstrap pauses it and marks setup done, and only then can
 * startGame, stopContinuous and stopGame run; each of those throws IllegalStateException
 * otherwise. The running flag tracks whether the classic game scene is active, and isPaused
 * combines it with the renderer's queue state. runAsync waits for a frame off the UI thread and
 * then runs a task.
 */
package app.core;

import android.view.ViewStub;

import com.valdatro.slideandfly.GameTrack;

import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.opengl.AbstractRenderer;
import dk.lantevik.opengl.GameRenderer;
import dk.lantevik.opengl.RenderMode;
import dk.lantevik.views.GameActivity;

public final class GlSurfaceController {
   private boolean initialized;
   private GLSurfaceView glView;
   private final ViewStub viewStub;
   GameActivity activity;
   private AbstractRenderer gameRenderer;
   private FrameCallback frameCallback;
   private boolean running;

   public GlSurfaceController(GameActivity activity, ViewStub viewStub) {
      if(viewStub == null) {
         throw new IllegalArgumentException("null stub");
      } else {
         this.activity = activity;
         this.viewStub = viewStub;
         this.running = false;
      }
   }

   public final GLSurfaceView getGlView() {
      return this.glView;
   }

   public final void createSurface(GameHandler handler, GameStateListener listener) {
      // The internal height is fixed at 480 and the width follows the screen ratio: 960 by 480
      // gives 960, and 1280 by 720 gives 853 with the fraction dropped; a zero long side makes it
      // zero and throws.
      int width = (int)(480.0F * ((float)DisplayMetricsManager.longSide / (float)DisplayMetricsManager.shortSide));
      if(width == 0) {
         throw new IllegalStateException("zero dimensions:" + DisplayMetricsManager.longSide + "x" + DisplayMetricsManager.shortSide);
      }

      this.glView = (GLSurfaceView)this.viewStub.inflate();
      this.gameRenderer = new GameRenderer(this.glView, this.activity, handler, listener, DisplayMetricsManager.longSide, DisplayMetricsManager.shortSide, width, 480);
      this.gameRenderer.attachToSurface();
      this.glView.onWindowFocusChanged(true);
   }

   public final void bootstrap() {
      if(this.glView == null) {
         throw new IllegalStateException("GL Surface not created initialisation - createGlGame not called.");
      } else {
         // The renderer stays paused until startGame sets a scene, and the initialized flag
         // checked by the later calls is set only here.
         this.gameRenderer.pause();
         this.initialized = true;
         System.gc();
      }
   }

   public final void startGame(GameTrack setup) {
      if(!this.initialized) {
         throw new IllegalStateException("Surface initialisation not completed - bootstrap not called.");
      } else {
         if(setup.useLauncher) {
            // The launcher path leaves running false, so isPaused reports false for it.
            this.gameRenderer.setScene(new GameLauncher(setup), RenderMode.CONTINUOUS);
         } else {
            // Only the classic path keeps the callback and marks running, so isRunning and
            // isPaused reflect it.
            this.frameCallback = new ClassicGameLauncher(setup);
            this.gameRenderer.setScene(this.frameCallback, RenderMode.CONTINUOUS);
            this.running = true;
         }

      }
   }

   public final void stopContinuous() {
      if(!this.initialized) {
         throw new IllegalStateException("Surface initialisation not completed - bootstrap not called.");
      } else {
         this.gameRenderer.setRenderMode(RenderMode.DISCONTINUOUS);
         this.running = false;
      }
   }

   public final void stopGame() {
      if(!this.initialized) {
         throw new IllegalStateException("Surface initialisation not completed - bootstrap not called.");
      } else {
         this.gameRenderer.stop();
         this.running = false;
      }
   }

   /**
    * pauseGame and resumeGame only switch the render mode and skip the initialisation check, so
    * createSurface must have run first.
    */
   public final void pauseGame() {
      this.gameRenderer.setRenderMode(RenderMode.PAUSED_PHYSICS);
   }

   public final void resumeGame() {
      this.gameRenderer.setRenderMode(RenderMode.CONTINUOUS);
   }

   public final void setFocused(boolean hasFocus) {
      // Allows a call before createSurface, when no renderer exists yet.
      if(this.gameRenderer != null) {
         this.gameRenderer.setFocused(hasFocus);
      }

   }

   public final boolean isRunning() {
      return this.running;
   }

   public final boolean isPaused() {
      boolean paused;
      // True only while the classic scene is running and the renderer reports its queue paused.
      if(this.running && this.gameRenderer.isQueuePaused()) {
         paused = true;
      } else {
         paused = false;
      }

      return paused;
   }

   public final void requestRender() {
      // Waits for a frame on the calling thread; runAsync does the same wait on a background
      // thread.
      this.gameRenderer.waitForFrame();
   }

   public final void runAsync(Runnable task) {
      (new SurfaceAsyncTask(this, task)).execute(new AbstractRenderer[]{this.gameRenderer});
   }
}
