/*
 * Preallocates instances of one class and hands them out in stack order: acquire returns
 * objects[count] and advances count, and release stores an object back at the new top. When every
 * slot is acquired, the array doubles and the new half is filled with fresh instances. Any
 * ObjectBase it creates gets its pool field set to this pool.
 */
package app.core;

import dk.lantevik.opengl.AllocGuard;

import java.lang.reflect.Array;

/**
* A simple object pool
*
*/

public class ObjectPool {
   private int count;
   private Object[] objects;
   /**
    * The class of the objects in the pool. This is used
    * when instantiating a new object.
    */
   protected final Class type;

   public ObjectPool(Class type) {
      this(type, 12);
   }

   public ObjectPool(Class type, int size) {
      this.type = type;
      objects = (Object[]) Array.newInstance(type, size);
      fillPool(size, 0);
   }

   public final Object acquire() {
      if (count == objects.length) {
         if (DebugFlags.pause) {
            String message = "Object pool of type exhausted!";
            message += " You may want to call the allocation trace methods in this class.";
            message += " Size was: " + objects.length;
         }
         int newCount = 2 * objects.length;
         int offset = objects.length;
         // Example: with 12 slots all acquired, the array grows to 24 and fillPool(12, 12) fills
         // indices 12 to 23.
         objects = (Object[]) Array.newInstance(type, newCount);
         fillPool(newCount - offset, offset);
      }
      final Object result = objects[count];
      ++count;
      return result;
   }

   public void release(Object o) {
      // A release with nothing acquired is ignored; the stored object need not be the one acquired
      // last.
      if (count > 0) {
         int c = count;
         --c;
         count = c;
         objects[c] = o;
      }
   }

   protected void fillPool(final int poolSize, final int offset) {
      final Object[] obj = objects;
      for (int i = offset; i < poolSize + offset; ++i) {
         try {
            obj[i] = createObject();
            // Auto set the pool
            final Object o = obj[i];
            if (o instanceof ObjectBase) {
               final ObjectBase base = (ObjectBase) o;
               base.pool = this;
            }
         } catch (Exception e) {
            // Any reflective failure, such as a class with no accessible no-arg constructor,
            // becomes an unchecked exception.
            throw new RuntimeException("Unable to instantiate object with class: " + type.getName(), e);
         }
      }
   }

   protected Object createObject() throws IllegalAccessException, InstantiationException {
      final Object o = type.newInstance();
      if (AllocGuard.enabled) {
         AllocGuard.logAllocation(o);
      }
      return o;
   }

   /**
    * Get all objects currently managed by the pool.
    */
   public final Object[] getObjects() {
      // Returns the live backing array, including slots not currently acquired.
      return objects;
   }

   /**
    * Get the number of objects currently aquired
    */
   public final int size() {
      return count;
   }
}
