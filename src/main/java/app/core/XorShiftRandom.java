package app.core;

import java.util.Random;

/**
 * A fast xorshift based random generator.
 */
public final class XorShiftRandom extends Random {

	public static final XorShiftRandom INSTANCE = new XorShiftRandom();

	private double nextNextGaussian;
	private boolean haveNextNextGaussian = false;
	/**
	 * x holds the 64-bit state used by nextLong and nextDouble; y holds the separate 32-bit state
	 * used by the int and float methods.
	 */
	private long x;
	private int y;

	public XorShiftRandom() {
		this(System.nanoTime());
	}

	public XorShiftRandom(long seed) {
		super(seed);
		// An all-zero xorshift state stays zero forever. The int state still becomes zero for
		// seeds whose low 32 bits are all zero.
		if (seed == 0) {
			throw new IllegalArgumentException("Seed zero not allowed");
		}
		this.x = seed;
		this.y = (int) seed;
	}

	@Override
	protected final int next(int nbits) {
		int t = this.y;
		t = t ^ (t << 13);
		t = t ^ (t >>> 7);
		this.y = t ^ (t << 17);
		// Keeps the low nbits of the new state; e.g. nbits=8 masks with 255.
		return (int)(this.y & ((1L << nbits) - 1));
	}

	@Override
	public final int nextInt() {
		int t = this.y;
		t = t ^ (t << 13);
		t = t ^ (t >>> 7);
		this.y = t ^ (t << 17);
		return this.y;
	}
	
	/**
	 * Standard xorshift (Marsaglia 03).
	 */
	@Override
	public final long nextLong() {
		x ^= (x << 21);
		x ^= (x >>> 35);
		x ^= (x << 4);
		return x;
	}

	/**
	 * For powers of two all bits of the state are folded into the result,
	 * otherwise the non-negative state modulo n is returned.
	 */
	@Override
	public final int nextInt(int n) {
		if (n<=0)
			throw new IllegalArgumentException("n must be positive");
		int t = this.y;
		t = t ^ (t << 13);
		t = t ^ (t >>> 7);
		t = t ^ (t << 17);
		this.y = t;
		// n & -n isolates the lowest set bit, and it equals n only when n is a power of two.
		if ((n & -n) == n) {
			// i.e., n is a power of 2
			if (n == 1) {
				return 0;
			}
			// bits = log2(n)
			int bits = 0;
			// Binary search over bit masks for the index of the single set bit; e.g. n=8 gives
			// bits=3.
			if ((n & 0xFFFF0000) != 0) {
				bits += 16;
			}
			if ((n & 0xFF00FF00) != 0) {
				bits += 8;
			}
			if ((n & 0xF0F0F0F0) != 0) {
				bits += 4;
			}
			if ((n & 0xCCCCCCCC) != 0) {
				bits += 2;
			}
			if ((n & 0xAAAAAAAA) != 0) {
				bits++;
			}
			int mask = n - 1;
			int val = 0;
			// XORs successive bits-wide slices of the state together; e.g. n=8 folds eleven 3-bit
			// slices.
			for (int remaining = 32; remaining >= bits; remaining -= bits) {
				val ^= t & mask;
				t >>>= bits;
			}
			return val;
		}
		// Clears the sign bit so the result is non-negative. Modulo gives a slight bias toward
		// small values.
		return (t & 0x7FFFFFFF) % n;
	}

	/**
	 * Standard implementation of nextFloat (using the above), using 24
	 * bits only (as per Sun Javadoc).
	 */
	@Override
	public final float nextFloat() {
		int t = this.y;
		t = t ^ (t << 13);
		t = t ^ (t >>> 7);
		this.y = t ^ (t << 17);
		// 24 bits is a float's mantissa precision, so the result is in [0, 1) on an even grid of
		// 2^-24.
		return (this.y & 0xFFFFFF) / ((float) (1 << 24));
	}

	/**
	 * Standard implementation of nextDouble (using nextLong), using 53
	 * bits only (as per Sun Javadoc).
	 */
	@Override
	public final double nextDouble() {
		x ^= (x << 21);
		x ^= (x >>> 35);
		x ^= (x << 4);
		// 53 bits matches the mantissa of a double, giving values in [0, 1).
		return (x & ((1l << 53) - 1)) / ((double) (1l << 53));
	}

	/**
	 * Return a random float in the specified range (min inclusive, max exclusive.)
	 */
	public final float nextFloatInRange(float min, float max) {
		// Reversed bounds are accepted and give values in (max, min].
		float range = max - min;
		float scaled = nextFloat() * range;
		return scaled+min;
	}
	
	@Override
	public final double nextGaussian() {
		if (haveNextNextGaussian) {
			haveNextNextGaussian = false;
			return nextNextGaussian;
		} else {
			double v1, v2, s;
			do {
				v1 = 2 * nextDouble() - 1;   // between -1.0 and 1.0
				v2 = 2 * nextDouble() - 1;   // between -1.0 and 1.0
				s = v1 * v1 + v2 * v2;
			} while (s >= 1 || s == 0);
			double multiplier = StrictMath.sqrt(-2 * StrictMath.log(s)/s);
			// Each round produces two independent values; the second is cached for the next call.
			nextNextGaussian = v2 * multiplier;
			haveNextNextGaussian = true;
			return v1 * multiplier;
		}
	}
}
