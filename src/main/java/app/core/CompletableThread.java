/*
 * A thread whose run marks it done in a finally block, even if runTask throws, so other threads
 * can block in awaitDone until the task ends.
 */
package app.core;

/**
* A thread that we can explicity signal as finished.
*
*/

public abstract class CompletableThread extends Thread {
   private boolean done = false;

   private synchronized void signalDone() {
      done = true;
      notifyAll();
   }

   @Override
   public final void run() {
      try {
         runTask();
      } finally {
         signalDone();
      }
   }

   public abstract void runTask();

   public final synchronized void awaitDone() {
      while (!done && isAlive()) {
         try {
            // The timed wait rechecks isAlive every 500 ms; an interrupt is swallowed and waiting
            // continues.
            wait(500);
         } catch (InterruptedException e) {
            continue;
         }
      }
   }
}
