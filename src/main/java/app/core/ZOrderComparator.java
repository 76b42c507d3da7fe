/*
 * Orders GameObjects by ascending z-order and puts null entries after non-null ones; z-orders 3
 * and 5 give -2, so 3 sorts first.
 */
package app.core;

import java.util.Comparator;

final class ZOrderComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      int result = 0;
      GameObject left = (GameObject)first;
      GameObject right = (GameObject)second;
      if(left != null && right != null) {
         result = ((Ordered)left).getZOrder() - ((Ordered)right).getZOrder();
      } else if(left == null && right != null) {
         result = 1;
      } else if(right == null && left != null) {
         result = -1;
      }

      return result;
   }
}
