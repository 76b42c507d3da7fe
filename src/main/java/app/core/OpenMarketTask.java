package app.core;

import com.valdatro.slideandfly.SlideAndFlyActivity;

final class OpenMarketTask implements Runnable {
   final SlideAndFlyActivity activity;

   OpenMarketTask(SlideAndFlyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      MarketLauncher.openMarket(this.activity);
   }
}
