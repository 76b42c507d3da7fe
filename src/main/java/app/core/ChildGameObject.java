/*
 * Actor with its own Vector2 location, whose z-order is set from the ordinal of
 * UpdatePhase.CHILD_GAME_OBJECT.
 */
package app.core;

public class ChildGameObject extends Actor {
   public Vector2 location;

   public ChildGameObject() {
      this.location = new Vector2();
      this.zOrder = UpdatePhase.CHILD_GAME_OBJECT.ordinal();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }
}
