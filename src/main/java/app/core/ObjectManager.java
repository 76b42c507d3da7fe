/*
 * GameObject that owns and updates other GameObjects and defers membership changes: addObject and
 * removeObject only queue, and flushPending, run at the start of each update, applies the queues.
 * Adds are applied before removals, so an object added and removed between two updates is added,
 * then removed and destroyed. A second removal queue takes objects out without destroying them. On
 * destroy the manager flushes, destroys every child and empties itself.
 */
package app.core;

import java.util.List;

import dk.lantevik.opengl.ObjectArray;

public class ObjectManager extends GameObject {
   private final ObjectArray objects;
   private final ObjectArray pendingAdd;
   /**
    * Objects here are removed and destroyed on flush.
    */
   private final ObjectArray pendingRemove;
   /**
    * Objects here are removed on flush without calling destroy.
    */
   private final ObjectArray pendingRemoveQuiet;

   public ObjectManager() {
      this.objects = new ObjectArray(8, false, GameObject.class);
      this.pendingAdd = new ObjectArray(4, false, GameObject.class);
      this.pendingRemove = new ObjectArray(4, false, GameObject.class);
      this.pendingRemoveQuiet = new ObjectArray(4, false, GameObject.class);
   }

   public ObjectManager(int objectCapacity, int addCapacity, int removeCapacity, int quietRemoveCapacity) {
      this.objects = new ObjectArray(objectCapacity, false, GameObject.class);
      this.pendingAdd = new ObjectArray(addCapacity, false, GameObject.class);
      this.pendingRemove = new ObjectArray(removeCapacity, false, GameObject.class);
      this.pendingRemoveQuiet = new ObjectArray(quietRemoveCapacity, false, GameObject.class);
   }

   public void flushPending() {
      ObjectArray objects = this.objects;
      ObjectArray pendingAdd = this.pendingAdd;
      int addCount = pendingAdd.size();
      Object[] added = pendingAdd.getArray();

      for(int i = 0; i < addCount; ++i) {
         objects.add(added[i]);
      }

      this.pendingAdd.clear();
      int removeCount = this.pendingRemove.size();
      if(removeCount > 0) {
         Object[] removed = this.pendingRemove.getArray();

         for(int i = 0; i < removeCount; ++i) {
            GameObject object = (GameObject)removed[i];
            // Removal comes before destroy; destroy runs onDestroy, which for a GameObject clears
            // its manager link, then returns the object to its pool if it has one.
            this.objects.remove(object);
            object.destroy();
         }

         this.pendingRemove.clear();
      }

      int quietCount = this.pendingRemoveQuiet.size();
      if(quietCount > 0) {
         Object[] removed = this.pendingRemoveQuiet.getArray();
         int i = 0;

         while(i < quietCount) {
            GameObject object = (GameObject)removed[i];
            this.objects.remove(object);
            ++i;
         }

         this.pendingRemoveQuiet.clear();
      }

   }

   @Override
   public void update(float delta) {
      this.flushPending();
      // The count is read once after the flush; objects added or removed during an update land in
      // the queues and take effect on the next update.
      int count = this.objects.size();
      if(count > 0) {
         Object[] items = this.objects.getArray();

         for(int i = 0; i < count; ++i) {
            ((GameObject)items[i]).update(delta);
         }
      }

   }

   public final ObjectArray getObjects() {
      return this.objects;
   }

   public final int getObjectCount() {
      return this.objects.size();
   }

   public final int getTotalCount() {
      // The live count as it will be after the next flush: 5 live, 2 queued to add and 1 queued to
      // remove gives 6, provided the removed one is live.
      return this.objects.size() + this.pendingAdd.size() - this.pendingRemove.size() - this.pendingRemoveQuiet.size();
   }

   public void addObject(GameObject object) {
      // A rejected object is not queued.
      if(object.manager != null) {
         throw new IllegalStateException("Object was already attached to an objectmanager: " + object.getClass() + ", " + object);
      } else {
         object.manager = this;
         this.pendingAdd.add(object);
      }
   }

   public void removeObject(GameObject object) {
      // No membership check is made, and a second call before the flush queues the object again.
      this.pendingRemove.add(object);
   }

   public final Object findObject(Class type) {
      // Matching uses getClass() ==, so subclasses of type never match; live objects are searched
      // before pending adds, and the first match wins.
      Object found = findIn(type, this.objects);
      return found == null?findIn(type, this.pendingAdd):found;
   }

   private static Object findIn(Class type, ObjectArray array) {
      int count = array.size();

      for(int i = 0; i < count; ++i) {
         GameObject object = (GameObject)array.get(i);
         if(object.getClass() == type) {
            return type.cast(object);
         }
      }

      return null;
   }

   public final void collectObjects(Class type, List result) {
      int count = this.objects.size();
      // Only live objects are collected, not pending adds, and the result list is cleared first.
      result.clear();

      for(int i = 0; i < count; ++i) {
         GameObject object = (GameObject)this.objects.get(i);
         if(object.getClass() == type) {
            result.add(type.cast(object));
         }
      }

   }

   public final ObjectArray getPendingAdd() {
      return this.pendingAdd;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Flushing first means queued adds are destroyed as well, and queued removals are not
      // destroyed a second time.
      this.flushPending();
      int count = this.objects.size();

      for(int i = 0; i < count; ++i) {
         ((GameObject)this.objects.get(i)).destroy();
      }

      this.objects.clear();
   }
}
