package app.core;

import android.os.Handler;

/**
 * Android Handler whose subclasses receive the dispatch calls made by HandlerMessage.
 */
public abstract class GameHandler extends Handler {
   public GameHandler() {
   }

   public abstract void dispatch(int what, GameMessage message);
}
