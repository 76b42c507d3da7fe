/*
 * Carries a message code and payload to a GameHandler: post wraps them in a Runnable queued on
 * that handler, and run calls dispatch on the handler's thread.
 */
package app.core;

public final class HandlerMessage implements Runnable {
   private final int what;
   private final GameMessage payload;
   private final GameHandler handler;

   private HandlerMessage(int what, GameMessage payload, GameHandler handler) {
      if(handler == null) {
         throw new IllegalArgumentException("Null handler");
      } else {
         this.what = what;
         this.payload = payload;
         this.handler = handler;
      }
   }

   public static void post(int what, GameMessage payload, GameHandler handler) {
      // With a null handler the constructor throws IllegalArgumentException before post is
      // invoked.
      handler.post(new HandlerMessage(what, payload, handler));
   }

   @Override
   public final void run() {
      this.handler.dispatch(this.what, this.payload);
   }
}
