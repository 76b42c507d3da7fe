/*
 * ObjectManager whose live and pending lists share a z-order comparator; adding sets a flag, and
 * the next flush sorts the live list once, after the queued changes are applied.
 */
package app.core;

import dk.lantevik.opengl.ObjectArray;

public class SortedObjectManager extends ObjectManager {
   private static final ZOrderComparator zOrderComparator = new ZOrderComparator();
   private boolean needsSort;

   public SortedObjectManager() {
      this.initialize();
   }

   public SortedObjectManager(int objectCapacity, int addCapacity, int removeCapacity, int quietRemoveCapacity) {
      super(objectCapacity, addCapacity, removeCapacity, quietRemoveCapacity);
      this.initialize();
   }

   private void initialize() {
      this.needsSort = false;
      this.getObjects().setComparator(zOrderComparator);
      this.getPendingAdd().setComparator(zOrderComparator);
   }

   @Override
   public final void flushPending() {
      super.flushPending();
      if(this.needsSort) {
         ObjectArray objects = this.getObjects();
         if(objects.size() > 0) {
            objects.sort();
         }

         this.needsSort = false;
      }

   }

   @Override
   public void addObject(GameObject object) {
      // Objects that are not Ordered are dropped silently: they are never queued and their manager
      // link is not set, so the comparator's cast to Ordered cannot fail on them.
      if(object instanceof Ordered) {
         super.addObject(object);
         this.needsSort = true;
      }

   }
}
