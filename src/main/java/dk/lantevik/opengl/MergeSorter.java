/*
 * Sorts the first len entries of an array with a top-down merge sort that alternates between the
 * array and a reusable scratch array instead of copying each merged run back. The comparison takes
 * the left run on ties, so equal elements keep their order.
 */
package dk.lantevik.opengl;

import app.core.XorShiftRandom;

import java.util.Comparator;

public final class MergeSorter extends SortStrategy {

	XorShiftRandom scratch = new XorShiftRandom();
	int[] indices = new int[2];
	Object[] temp = new Object[200];

	@Override
	public final void sort(Object[] objs, int len, Comparator cmp) {

		// Grown to the full array length and kept between calls.
		if (temp.length < objs.length) {
			temp = new Object[objs.length];
		}

		if (!sortRange(objs, temp, 0, len - 1, cmp)) {
			Object[] tmp = temp;
			for (int i = 0; i < len; i++) {
				objs[i] = tmp[i];
			}
		}
	}
	
	/**
	 * Returns true when the sorted range ends in src and false when it ends in tmpArr, and single
	 * elements stay in src. Halves that sit in different arrays are first gathered into tmpArr.
	 * For example, with [b, a] both halves are in src, so they merge into tmpArr, this returns
	 * false, and sort copies the result back.
	 */
	private boolean sortRange(Object[] src, Object[] tmpArr, int start, int end, Comparator cmp) {
		boolean sortInto = true;
		if (start < end) {
			int mid = (start + end) / 2;
			boolean b0 = sortRange(src, tmpArr, start, mid, cmp);
			boolean b1 = sortRange(src, tmpArr, mid + 1, end, cmp);
			if (b0 != b1) {
				if (b0) {
					for (int i = start; i <= mid; i++) {
						tmpArr[i] = src[i];
					}
					b0 = false;
				} else {
					for (int i = mid + 1; i <= end; i++) {
						tmpArr[i] = src[i];
					}
				}
			}
			
			if (b0) {
				mergeRuns(src, tmpArr, start, mid + 1, end, cmp);
				sortInto = false;
			} else {
				mergeRuns(tmpArr, src, start, mid + 1, end, cmp);
			}
		} else {
			// one element doesn't need sorting
			// already sorted
		}
		return sortInto;
	}
	
	private static void mergeRuns(Object[] src, Object[] dest, int start, int middle, int end, Comparator cmp) {
		// merge runs start..middle-1 and middle..end
		int i0 = start;
		int i1 = middle;
		int iDest = start;
		
		final int lastA = middle - 1;
		final int lastB = end;
		while (i0 <= lastA && i1 <= lastB) {
			if (cmp.compare(src[i0], src[i1]) <= 0) {
				dest[iDest] = src[i0];
				iDest++;
				i0++;
			} else {
				dest[iDest] = src[i1];
				iDest++;
				i1++;
			}
		}
		while (i0 <= lastA) {
			dest[iDest] = src[i0];
			i0++;
			iDest++;
		}
		while (i1 <= lastB) {
			dest[iDest] = src[i1];
			i1++;
			iDest++;
		}
	}
}
