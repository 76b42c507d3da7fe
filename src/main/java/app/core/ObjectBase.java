/*
 * Poolable base: destroy runs the subclass cleanup first, then returns the object to its pool if
 * it has one.
 */
package app.core;

import dk.lantevik.opengl.AllocGuard;

public abstract class ObjectBase extends AllocGuard {
   public ObjectPool pool;

   public final void destroy() {
      this.onDestroy();
      if(this.pool != null) {
         this.pool.release(this);
      }

   }

   public abstract void onDestroy();
}
