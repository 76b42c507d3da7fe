package dk.lantevik.opengl;

import java.lang.reflect.Array;
import java.util.Comparator;

/**
 * A growable array of objects whose backing array has the element type, handed out live by
 * getArray. Removal keeps the order and clears the freed slot.
 */
public final class ObjectArray {
    /**
     * Kept so the backing array has the element class and callers can cast getArray's result to
     * that array type.
     */
    private final Class type;
    private Object[] items;
    private int count;
    private Comparator comparator;
    private SortStrategy sorter;

    /** The flag is accepted for the callers' signature; every caller passes false. */
    public ObjectArray(int capacity, boolean fixed, Class type) {
        this.type = type;
        this.items = (Object[]) Array.newInstance(type, capacity);
    }

    public int size() {
        return count;
    }

    public Object[] getArray() {
        // The live backing array: its length may exceed size, and every slot from size on is null.
        return items;
    }

    public Object get(int index) {
        // Bounds are not checked against size; an index past size but within capacity returns
        // null.
        return items[index];
    }

    public void add(Object item) {
        if (count == items.length) {
            // Doubles, with a floor of 4: capacity 0 grows to 4, then 8, then 16.
            Object[] grown = (Object[]) Array.newInstance(type, Math.max(4, count * 2));
            System.arraycopy(items, 0, grown, 0, count);
            items = grown;
        }
        items[count++] = item;
    }

    public void remove(Object item) {
        for (int i = 0; i < count; i++) {
            // Compares by identity and removes only the first occurrence.
            if (items[i] == item) {
                System.arraycopy(items, i + 1, items, i, count - i - 1);
                items[--count] = null;
                return;
            }
        }
    }

    public void removeLast() {
        if (count > 0) {
            items[--count] = null;
        }
    }

    public void clear() {
        for (int i = 0; i < count; i++) {
            items[i] = null;
        }
        count = 0;
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    /** A stable sort by the comparator, so equal elements keep their order. */
    public void sort() {
        if (sorter == null) {
            sorter = new MergeSorter();
        }
        // Only the first count slots are sorted, with whatever comparator was set.
        sorter.sort(items, count, comparator);
    }
}
