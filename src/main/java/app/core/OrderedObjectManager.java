/*
 * Sorted object manager that has its own z-order, so it can sit inside another
 * SortedObjectManager; add and remove are final and only delegate.
 */
package app.core;

public abstract class OrderedObjectManager extends SortedObjectManager implements Ordered {
   public int zOrder;

   public OrderedObjectManager() {
   }

   public OrderedObjectManager(int objectCapacity, int addCapacity, int removeCapacity, int quietRemoveCapacity) {
      super(objectCapacity, addCapacity, removeCapacity, quietRemoveCapacity);
   }

   @Override
   public final int getZOrder() {
      return this.zOrder;
   }

   @Override
   public final void addObject(GameObject object) {
      super.addObject(object);
   }

   @Override
   public final void removeObject(GameObject object) {
      super.removeObject(object);
   }
}
