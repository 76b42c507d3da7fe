/*
 * A Random subclass whose next(bits) draws from a 624-word MT19937 Mersenne Twister state, so
 * every inherited method such as nextInt or nextDouble uses it. Seeds given as a long, bytes or
 * ints are all fed through initByArray. Random's constructor calls the overridden setSeed before
 * this class's fields are initialized, which is why the state arrays are created lazily. Each
 * state word produces one tempered 32-bit output, and all 624 words are regenerated once they are
 * used up.
 */
package app.core;

import java.util.Random;

public final class MersenneTwister extends Random {




public MersenneTwister(final long seed) { super(seed); }

/**
 * Packs the bytes little-endian into ints. An empty array makes initByArray throw. The seed from
 * super(0L) is overwritten.
 */
public MersenneTwister(final byte[] seed) {
	super(0L);
	initByArray(bytesToInts(seed));
}

/**
 * An empty array throws IllegalArgumentException.
 */
public MersenneTwister(int[] seed) {
	super(0L);
	initByArray(seed);
}


public MersenneTwister() {}





/**
 * Still false while the super constructor runs, so that first setSeed call takes the array path.
 */
private boolean useDefaultSeed = false;

public MersenneTwister(boolean defaultSeedValue) {
	super(0L);
	this.useDefaultSeed = defaultSeedValue;
	// true seeds through initGenerator from the single int 5489. false seeds from System.nanoTime
	// through initByArray.
	this.setSeed(this.useDefaultSeed == true ? 5489L : System.nanoTime());    
}



private static final int N           = 624;



// no initializers: Random's constructor calls setSeed before field initializers run
private transient int[] seedBuffer;
private int[] mt;
private int mti;






@Override
public final void setSeed(long seed) {
	if (this.useDefaultSeed) {
		this.initGenerator((int) seed);
	} else {
		// seedBuffer is created once and reused across calls.
		if (this.seedBuffer == null) { this.seedBuffer = new int[2]; }
		this.seedBuffer[0] = (int) seed;
		this.seedBuffer[1] = (int) (seed >>> 32);
		this.initByArray(this.seedBuffer);
	}
}




/**
 * Fills the state with mt[i] = 1812433253 * (prev ^ (prev >>> 30)) + i in wrapping 32-bit
 * arithmetic. This leaves mti = N, so the next draw regenerates the state.
 */
private void initGenerator(final int seedValue) {        
	if (this.mt == null) { this.mt = new int[N]; }
	this.mt[0] = seedValue;
	for (this.mti = 1; this.mti < N; this.mti++) {
		this.mt[this.mti] = 1812433253 * (this.mt[this.mti-1] ^ (this.mt[this.mti-1] >>> 30)) + this.mti;
	}
}

/**
 * Starts from a fixed base state, then mixes in every key word over max(N, keyLength) steps and
 * scrambles again over N-1 steps. i wraps from N-1 back to 1, copying mt[N-1] into mt[0]. mti is
 * left at N from initGenerator.
 */
private void initByArray(final int[] seedBuffer) {
	final int keyLength = seedBuffer.length;
	if (keyLength == 0) throw new IllegalArgumentException("Seed buffer may not be empty");
	int i, j, k; 
	this.initGenerator(19650218);
	i = 1; j = 0;
	k = (N > keyLength ? N : keyLength);
	for (; k > 0; k--) {
		this.mt[i] = (this.mt[i] ^ ((this.mt[i-1] ^ (this.mt[i-1] >>> 30))  * 1664525)) + seedBuffer[j] + j;
		i++; j++;
		if (i>=N) { this.mt[0] = this.mt[N-1]; i=1; }
		if (j>=keyLength) j=0;
	}       
	for (k=N-1; k>0; k--) {
		this.mt[i] = (this.mt[i] ^ ((this.mt[i-1] ^ (this.mt[i-1] >>> 30)) * 1566083941)) - i;
		i++;
		if (i>=N) { this.mt[0] = this.mt[N-1]; i=1; }
	}
	// Setting the top bit keeps the state from being all zero.
	this.mt[0] = 0x80000000;
}

/**
 * When all 624 words are used, the whole state is regenerated in three parts: indices below N-M
 * read ahead by M, later ones wrap back by M-N, and the last word pairs with mt[0]. Each draw then
 * tempers one word and returns its top bits; for example, bits=8 shifts right by 24.
 */
@Override protected final int next(int bits) {

	int y;

	if (this.mti >= N) {
		int kk;

		for (kk = 0; kk < N - M; kk++) {
			y = (this.mt[kk] & 0x80000000) | (this.mt[kk+1] & 0x7fffffff);
			// MAGIC[y & 1] applies the twist constant only when the low bit of y is set.
			this.mt[kk] = this.mt[kk+M] ^ (y >>> 1) ^ MAGIC[y & 0x1];
		}        



		for (; kk < N -1; kk++) {
			y = (this.mt[kk] & 0x80000000) | (this.mt[kk+1] & 0x7fffffff);
			this.mt[kk] = this.mt[kk+(M-N)] ^ (y >>> 1) ^ MAGIC[y & 0x1];
		}
		y = (this.mt[N-1] & 0x80000000) | (this.mt[0] & 0x7fffffff);
		this.mt[N-1] = this.mt[M-1] ^ (y >>> 1) ^ MAGIC[y & 0x1];

		this.mti = 0;    
	}

	y = this.mt[this.mti++];

	y ^= y >>> 11;
	y ^= y << 7  & 0x9d2c5680;
	y ^= y << 15 & 0xefc60000;

	y ^= y >>> 18;
	return y >>> 32 - bits;
}


/**
 * Groups every 4 bytes into one int with the first byte lowest, so {1,2,3,4,5} gives {0x04030201,
 * 0x05}. A trailing partial group holds only its remaining bytes.
 */
private static int[] bytesToInts(byte[] data) {
	final int size = data.length;
	final int[] buff = new int[(size+3) >>> 2];
	for (int i=0; i<buff.length; i++) {
		int y, v = 0;
		int j = (i+1)<<2;
		y = (j > size ? size : j) - 1;
		v = data[y] & 0xff;
		while ((y & 0x3) != 0) {
			y--;
			v = (v << 8) | (data[y] & 0xff);
		}
		buff[i] = v;
	}
	return buff;
}
private static final int MAGIC[]     = { 0x0, 0x9908b0df };

/**
 * Offset of the word combined with each regenerated entry.
 */
private static final int M           = 0x18d;



}
