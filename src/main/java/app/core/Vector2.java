package app.core;

import dk.lantevik.opengl.AllocGuard;

import java.text.DecimalFormat;

/**
 * A 2D Vector.
 */
public final class Vector2 extends AllocGuard {
  static DecimalFormat FORMAT = null;
  static {
    FORMAT = new DecimalFormat();
    FORMAT.setMaximumFractionDigits(5);
    FORMAT.setMinimumFractionDigits(5);
    FORMAT.setPositivePrefix("+");
  }
	public static final Vector2 ZERO;
	static {
		ZERO = new Vector2(0,0);
	}
	
	/**
	 * The x-direction.
	 */
	public float x;
	/**
	 * The y-direction.
	 */
	public float y;
	
	public Vector2() {
		super();
	}
	
	/**
	 * The resulting vector points from from to to.
	 */
	public Vector2(Point2 from, Point2 to) {
		super();
		x = to.x - from.x;
		y = to.y - from.y;
	}

	public Vector2(final float x, final float y) {
		super();
		setXY(x,y);
	}
	
	public Vector2(final Vector2 vector) {
		super();
		this.set(vector);
	}

	/**
	 * this = a + this
	 */
	public final Vector2 add(final Vector2 a) {
		x += a.x;
		y += a.y;
		return this;
	}

	/**
	 * Add x and y to this vector.
	 */
	public final Vector2 offset(final float x, final float y) {
		this.x += x;
		this.y += y;
		return this;
	}
	
   /**
    * Add scalar * (x, y) to this vector.
    */
   public final Vector2 addScaled(final float scalar, final float x, final float y) {
      this.x += scalar * x;
      this.y += scalar * y;
      return this;
   }

	/**
	 * Similar to {@link #add(Vector2)} except it scales the vector
	 * to add bf * a to this.
	 */
	public final Vector2 addScaledVector(final float bf, final Vector2 a) {
		x += a.x * bf;
		y += a.y * bf;
		return this;
	}

	/**
	 * this = this - c
	 */
	public final Vector2 subtract(final Vector2 c) {
		x -= c.x;
		y -= c.y;
		return this;
	}

	/**
	 * Multiply each component by b.
	 */
	public final Vector2 scale(final float b) {
		x *= b;
		y *= b;
		return this;
	}

	/**
	 * A zero vector stays zero, because normalize leaves it unchanged.
	 */
	public final Vector2 setLength(final float length) {
		this.normalize();
		scale(length);
		return this;
	}

	/**
	 * this = this * b
	 */
	public final Vector2 multiplyComponents(final Vector2 b) {
		x *= b.x;
		y *= b.y;
		return this;
	}

	/**
	 * this = a
	 */
	public final Vector2 set(final Vector2 a) {
		x = a.x;
		y = a.y;
		return this;
	}

	/**
	 * Sets this to the vector from one point to another.
	 */
	public final Vector2 setDifference(final Vector2 from, final Vector2 to) {
		x = to.x - from.x;
		y = to.y - from.y;
		return this;
	}

	/**
	 * this = (x,y)
	 */
	public final Vector2 setXY(final float x, final float y) {
	   this.x = x;
	   this.y = y;
		return this;
	}

	/**
	 * Computes the z component of the cross product between this
	 * vector and b.
	 * 
	 * @return The z component of the cross product.
	 */
	public final float cross(final Vector2 b) {
	   return x * b.y - y * b.x;
	}

	/**
	 * Computes (this x b) / (|this| |b|), the sine of the angle
	 * from this vector to b.
	 */
	public final float cosAngleTo(final Vector2 b) {
		float oz;
		oz = x * b.y - y * b.x;
		float result = oz / (float)Math.sqrt(x*x + y*y) / (float)Math.sqrt(b.x*b.x + b.y*b.y);
		return result;
	}

	/**
	 * Compute the length of this vector. 
	 * <br>see {@link #lengthSquared()}
	 */
	public final float length() {
		return (float)Math.sqrt(lengthSquared());
	}

	public final float lengthSquared() {
		return x*x + y*y;
	}

	public final float distanceTo(final Vector2 b) {
		float i = this.x - b.x;
		float j = this.y - b.y;
		return (float)Math.sqrt(i * i + j * j);
	}

	public final float distanceTo(float x, float y) {
		float i = this.x - x;
		float j = this.y - y;
		return (float)Math.sqrt(i * i + j * j);
	}
	
	public final float distanceSquaredTo(float x, float y) {
		float i = this.x - x;
		float j = this.y - y;
		return i * i + j * j;
	}

	/**
	 * Normalize this vector. A zero length vector is left unchanged.
	 * 
	 * @return The previous length of this vector.
	 */
	public final float normalize() {
		float l = length();
		if(l != 0.0f) {
			x = x / l;
			y = y / l;
		}
		return l;
	}
	
	public final Vector2 setZero() {
		setXY(0,
				  0);
		return this;
	}

	/**
	 * Assumes to has unit length; otherwise the result is scaled by the square of its length.
	 */
	public final void projectOnto(final Vector2 to) {
		float a = to.x;
		float b = to.y;
		float scale = (x * a + y * b);
		// Projection of this onto a normalized is
		/// (this * a) a
		setXY(scale * a,
				  scale * b);
	}
	/**
	 * x = -x
	 */
	public final void negateX() {
	   // Written as 0 - x, so an x of 0.0 becomes 0.0 rather than -0.0.
	   x = 0.0f - x;
	}

	/**
	 * Rotate perpendicular to the left.
	 */
	public final Vector2 perpendicularLeft() {
	   setXY(-y, x);
		return this;
	}

	public final Vector2 perpendicularRight() {
	   setXY(y, -x);
	   return this;
	}

	/**
	 * Computes the angle between this vector and the positive
	 * x axis (1,0). 
	 * @return The angle in radians, -pi to pi range, or NaN for
	 * a zero vector.
	 */
	public final float angle() {
		return GeometryUtil.angle(x,y);
	}

	/**
	 * Returns whether the cross product of this vector and b
	 * is positive. If b or this vector is zero/zero length,
	 * the result is false.  
	 */
	public final boolean isLeftOf(final Vector2 b) {
      return x * b.y + (-y) * b.x > 0.0f;
	}
	
	/**
	 * Returns whether the cross product of this vector and b
	 * is negative.
	 * <br>
	 * Opposite of {@link #isLeftOf(Vector2)}; gives false
	 * if the vectors are collinear.
	 */
	public final boolean isRightOf(final Vector2 b) {
	   return x * b.y + (-y) * b.x < 0.0f;
	}
	
	/**
	 * Similar to {@link #isLeftOf(Vector2)} except gives true
	 * if the vectors are collinear.
	 */
	public final boolean isLeftOrCollinear(final Vector2 b) {
		// The sign indicates if this vector is left or right
		// of b.
	   return x * b.y + (-y) * b.x >= 0.0f;
	}
	
	/**
	 * Rotates this vector around the origin by -theta.
	 * 
	 * @param theta The angle to rotate this vector with.
	 * @return This vector.
	 */
	public final Vector2 rotate(final float theta) {
		// The negated angle makes this a clockwise rotation by theta.
		float ox, oy, i = -theta * 1.0f;
		// Fill rotation matrix
		float c = (float) Math.cos(i);
		float s = (float) Math.sin(i);
		
		ox = x * c - y * s;
		oy = x * s + y * c;
		setXY(ox, oy);
		return this;
	}

	/**
	 * Convert polar coordinates to cartesian and sets this vector
	 * to the new result.
	 * @param angle - In radians
	 * @param length
	 */
	public final void setPolar(float angle, float length) {
	   x = (float) Math.cos(angle);
	   y = (float) Math.sin(angle);
	   // Normalizing here is redundant, since cos and sin already give unit length; a negative
	   // length points the vector the opposite way.
	   setLength(length);
	}

	/**
	 * this = -this
	 */
	public final void negate() {
		y = -y;
		x = -x;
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
      Vector2 other = (Vector2) obj;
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
      // FORMAT is a shared static DecimalFormat, which is not thread-safe.
      return "Vector2 [x=" + FORMAT.format(x) + ", y=" + FORMAT.format(y) + "]";
   }	
}
