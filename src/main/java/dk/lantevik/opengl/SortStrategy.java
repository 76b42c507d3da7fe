package dk.lantevik.opengl;

import java.util.Comparator;

/**
 * Strategy for sorting an array of objects.
 * 
 */
public abstract class SortStrategy {
	/**
	 * Sort the given array.
	 * 
	 * @param values
	 *            The list of values to sort.
	 * @param count
	 *            The number of elements to sort.
	 * @param comparator
	 *            Used to decide relative ordering.
	 */
	public abstract void sort(Object[] values, int count, Comparator comparator);
}
