package app.core;

public class ChildGameObject extends Actor {
   public Vector2 components;

   public ChildGameObject() {
      this.components = new Vector2();
      // The z-order comes from the enum ordinal, so reordering UpdatePhase changes the sort
      // position.
      this.zOrder = UpdatePhase.CHILD_GAME_OBJECT.ordinal();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }
}
