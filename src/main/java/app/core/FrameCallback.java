/*
 * Per-frame hooks; FrameRateCounter calls shouldRenderFrame, then onAverageFrameTime when it
 * returns true.
 */
package app.core;

public interface FrameCallback {
   boolean shouldRenderFrame(boolean paused);

   void onAverageFrameTime(int averageMillis);

   void onTick();

   void onReset();
}
