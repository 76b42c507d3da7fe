/*
 * FrameCallback that agrees to render exactly when not paused and ignores frame averages, ticks
 * and resets.
 */
package app.core;

public final class NullFrameCallback implements FrameCallback {
   @Override
   public final boolean shouldRenderFrame(boolean paused) {
      boolean result;
      if(!paused) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final void onAverageFrameTime(int averageMillis) {
   }

   @Override
   public final void onTick() {
   }

   @Override
   public final void onReset() {
   }
}
