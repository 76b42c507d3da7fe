/*
 * Updatable object owned by an ObjectManager; the manager link is set on add and cleared in
 * onDestroy.
 */
package app.core;

public abstract class GameObject extends ObjectBase {
   public ObjectManager manager;

   public final void removeFromManager() {
      this.manager.removeObject(this);
   }

   @Override
   public void onDestroy() {
      this.manager = null;
   }

   public abstract void update(float delta);
}
