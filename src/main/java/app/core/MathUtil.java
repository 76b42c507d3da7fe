/*
 * Numeric helpers: clamping that tolerates swapped bounds, power-of-two tests and rounding, and
 * piecewise-linear lookup over a Vector2 table sorted by x.
 */
package app.core;

public final class MathUtil {
	
	/**
	 * Swapped bounds are reordered, so clamp(5, 10, 0) returns 5 and clamp(12, 10, 0) returns 10.
	 */
	public static final int clamp(int value, int min, int max) {
		int returnValue;
		if (min <= max){
			returnValue = value;
			if (value < min){
				returnValue = min;
			} else if (value > max){
				returnValue = max;
			}			
		} else {
			returnValue = clamp(value, max, min);
		}
		return returnValue;
	}
	
	
	private static float clamp(float value, float min, float max) {
		float returnValue;
		if (min <= max){
			returnValue = value;
			if (value < min){
				returnValue = min;
			} else if (value > max){
				returnValue = max;
			}			
		} else {
			returnValue = clamp(value, max, min);
		}
		return returnValue;
	}
	
	
	public static boolean isPowerOfTwo(final int num){
		// A power of two has a single set bit, so num-1 clears it and the AND gives 0. Zero and
		// negative numbers return false.
		return (num > 0) && (((num - 1) & num) == 0);
	}
	
	/**
	 * Rounds up to a power of two. For example, 5 becomes 4 after the decrement, 7 after smearing,
	 * and 8 after the final add. 8 stays 8, and values of 0 or below give 1. Inputs above 2^30
	 * wrap to Integer.MIN_VALUE.
	 */
	public static int nextPowerOfTwo(int a) {
		if (a <= 0) {
			a = 1;
		}
		a--;
		// smear the highest set bit into all lower bits
		a = a | a >> 1;
		a = a | a >> 2;
		a = a | a >> 4;
		a = a | a >> 8;
		return (a | a >> 16) + 1;
	}
	
	/**
	 * arr must be non-empty and sorted by x. The method finds the first point whose x exceeds x
	 * and interpolates from the point before it. Values below arr[0].x clamp to arr[0].y, and
	 * values at or past the last point return the last y. For example, (0,0),(10,100) at x=4 gives
	 * 40.
	 */
	public final static float evaluate(float x, final Vector2[] arr){
		float returnValue;
		int i = 1;
		while (true){
			if (i >= arr.length) {
				returnValue = arr[arr.length-1].y;
				break;				
			}
			if (arr[i].x > x){
				returnValue = interpolateClamped(x, arr[i-1], arr[i]);
				break;
			}
			i++;
		}
		return returnValue;
	}


	/**
	 * Clamps x into the segment first, so the result stays between start.y and end.y. start.x and
	 * end.x must differ.
	 */
	public final static float interpolateClamped(float x, Vector2 start, Vector2 end){		
		float clampedX = clamp(x, start.x, end.x);		
		float f = (end.y - start.y) / (end.x - start.x);
		f = f * (clampedX - start.x) + start.y;
		return f; 
	}
		
	/**
	 * Unclamped, so an x outside the segment extrapolates along the line.
	 */
	public final static float interpolate(float x, Vector2 start, Vector2 end){

		float f = (end.y - start.y) / (end.x - start.x);
		f = f * (x - start.x) + start.y;
		return f; 
	}

}
