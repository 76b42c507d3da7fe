/*
 * A mutable 2D point whose equals and hashCode both use the float bit patterns of x and y, so the
 * two stay consistent.
 */
package app.core;

import dk.lantevik.opengl.AllocGuard;

/**
* An cartesian point.
* 
*/

public final class Point2 extends AllocGuard {
    /**
     * Shared and mutable: writing its fields changes it for every user.
     */
    public static final Point2 ORIGIN = new Point2(0f,0f);
    
	/**
	 * The x value.
	 */
	public float x;

	/**
	 * The y value.
	 */
	public float y;

	public Point2() {
		super();
	}

	/**
	 * Initialize from x and y.
	 */
	public Point2(final float x, final float y) {
		super();
		this.x = x;
		this.y = y;
	}

	/**
	 * Copy constructor.
	 */
	public Point2(final Point2 other) {
		super();
		x = other.x;
		y = other.y;
	}



	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(x);
		result = prime * result + Float.floatToIntBits(y);
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Point2 other = (Point2) obj;
		// Comparing bits makes NaN equal NaN and 0.0f differ from -0.0f, unlike ==.
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x)) {
			return false;
		}
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) {
			return false;
		}
		return true;
	}
	
	@Override
	public final String toString() {
		return "Point2 [x=" + x + ", y=" + y + "]";
	}
}
