/*
 * GameObject with a public zOrder field that satisfies Ordered.
 */
package app.core;

public abstract class OrderedGameObject extends GameObject implements Ordered {
   public int zOrder;

   @Override
   public final int getZOrder() {
      return this.zOrder;
   }
}
