/*
 * Paces frames to about 16 ms and keeps a five-slot ring of recent frame times in milliseconds.
 * onFrame, called once per frame, sleeps out the remainder, records the clamped elapsed time,
 * averages the ring and, when the callback agrees to render, flushes the sprite batch and reports
 * the average. The paused flag is read and written only under lock, so onFrame and the pause calls
 * see a consistent value.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;

public final class FrameRateCounter {
   private final int[] frameTimes;
   private int frameIndex;
   private FrameCallback callback;
   private volatile long lastFrameTime;
   private final Object lock;
   private boolean paused;
   private boolean wasRunning;
   private boolean wasIdle;

   public FrameRateCounter() {
      this.frameTimes = new int[5];
      this.frameIndex = 0;
      this.lastFrameTime = Long.MIN_VALUE;
      this.lock = new Object();
      this.paused = false;
   }

   public final void setCallback(FrameCallback callback) {
      this.callback = callback;
      synchronized(this.lock) {
         this.paused = false;
      }

      FpsCounter.reset();
   }

   public final void onFrame() {
      boolean paused;
      synchronized(this.lock) {
         paused = this.paused;
      }

      if(this.callback != null) {
         FpsCounter.tick();
         // sleep out the rest of a 16 ms frame
         int sleepTime = 16 - (int)(System.nanoTime() / 1000000L - this.lastFrameTime);
         // An elapsed time of zero or less gives 16 or more and skips the sleep, as does an
         // overrun: 10 ms elapsed sleeps 6 ms, while 20 ms elapsed does not sleep.
         if(sleepTime > 0 && sleepTime < 16) {
            try {
               Thread.sleep(sleepTime);
            } catch (InterruptedException ignored) {
            }
         }

         long now = System.nanoTime() / 1000000L;
         // Clamping to 1..100 keeps every written slot nonzero, which the fill loop below relies
         // on to tell written slots from unwritten ones, and caps a single stall at 100 ms.
         int frameTime = MathUtil.clamp((int)(now - this.lastFrameTime), 1, 100);
         this.lastFrameTime = now;
         this.frameTimes[this.frameIndex] = frameTime;
         this.frameIndex = (this.frameIndex + 1) % this.frameTimes.length;

         // fill slots that have never been written with the current frame time
         while(this.frameTimes[this.frameIndex] == 0) {
            this.frameTimes[this.frameIndex] = frameTime;
            this.frameIndex = (this.frameIndex + 1) % this.frameTimes.length;
         }

         int total = 0;
         for(int time : this.frameTimes) {
            total += time;
         }

         // Integer division: slots of 16, 16, 16, 16 and 40 total 104 and average 20; on the first
         // frame every slot holds the same time, so the average equals that time.
         int average = total / this.frameTimes.length;
         if(this.callback.shouldRenderFrame(paused)) {
            GlRenderer.spriteBatch.flush();
            this.callback.onAverageFrameTime(average);
            if(GlRenderer.clearColor != null) {
               GlRenderer.spriteBatch.setClearColor(GlRenderer.clearColor.red, GlRenderer.clearColor.green,
                       GlRenderer.clearColor.blue);
            }
         }
      }
   }

   public final void markResumed() {
      synchronized(this.lock) {
         // Restarting the clock here keeps the paused interval out of the next frame's elapsed
         // time.
         this.lastFrameTime = System.nanoTime() / 1000000L;
         // wasIdle and wasRunning change only on a real pause-to-resume transition, not on
         // repeated calls.
         if(this.paused) {
            this.wasIdle = true;
            this.wasRunning = false;
         }

         this.paused = false;
      }
   }

   public final void markPaused() {
      synchronized(this.lock) {
         // Likewise set only when moving from running to paused.
         if(!this.paused) {
            this.wasRunning = true;
            this.wasIdle = false;
         }

         this.paused = true;
      }
   }

   public final boolean isPaused() {
      synchronized(this.lock) {
         return this.paused;
      }
   }
}
