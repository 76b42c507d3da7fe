/*
 * Runnable that passes its stored activity to MarketLauncher.openMarket when run, so opening the
 * market can be handed over as a deferred action.
 */
package app.core;

import com.valdatro.slideandfly.SlideAndFlyActivity;

final class ActivityRestartRunnable implements Runnable {
   final SlideAndFlyActivity activity;

   ActivityRestartRunnable(SlideAndFlyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      MarketLauncher.openMarket(this.activity);
   }
}
