/*
 * Exposes a z-order by which ZOrderComparator sorts objects in ascending order.
 */
package app.core;

public interface Ordered {
   int getZOrder();
}
