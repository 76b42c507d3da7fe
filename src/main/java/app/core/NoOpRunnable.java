/*
 * Runnable whose run does nothing, for places that require an action.
 */
package app.core;

final class NoOpRunnable implements Runnable {
   @Override
   public final void run() {
   }
}
