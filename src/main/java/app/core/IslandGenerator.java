/*
 * Generates islands by chaining random terrain pieces as segment vectors in a ShapeBuilder: waves
 * alternate with the other shapes until the total width reaches a target, then the vectors become
 * an Island. Wave builders read the amplitude and sway that rollWaves stores in this object, so
 * rollWaves runs before the first wave. islandCount grows with each island, lengthening the next
 * one and raising variationFactor, which widens the random ranges and lets non-wave shapes appear.
 * fixedMode uses the short first-stage length and waves only.
 */
package app.core;

import java.util.Random;

public final class IslandGenerator {
	private final boolean loopMode;
	public static float maxSlopeRatio = 0.8f;
	public static float minSlopeRatio = 0.2f;
	public static int minHeight = 50;
	public static int maxHeight = 300;
	public static int minX = 100;
	public static int maxX = 550; 
	/**
	 * Computed once at class load from maxX and minX, giving 450; later changes to those leave it,
	 * minDepth and defaultWidth unchanged.
	 */
	public static int seaLevel = maxX - minX;
	public static int firstStageLength = 5000;
	public static int fullLength = 20000;
	public static int lengthPerStage = 3000;
	public static float gaussSpreadX = 3f;
	public static float gaussSpreadY = 3f;
	public static int minDepth = minHeight;
	public static int defaultWidth = minX;
	public static int mode = 0;
	public static int variantCount = 5;
	private int islandCount = 0;
	private Vector2 anchor = new Vector2();
	/**
	 * Relative odds for each entry of builders, position by position, used to choose which shapes
	 * an island may contain.
	 */
	final static float[] stepWeights = new float[] { 0.15f, 0.2f, 0.2f, 0.3f, 0.2f };
	public final boolean fixedMode;
	private boolean smallFirst;
	private float peakX;
	ShapeGenerator waveBuilder = new WaveSegmentBuilder(this);
	ShapeGenerator stepBuilder = new StepSegmentBuilder(this);
	ShapeGenerator curveBuilder = new CurveSegmentBuilder(this);
	ShapeGenerator hillBuilder = new HillShape(this);
	ShapeGenerator peakBuilder = new PeakShape(this);
	ShapeGenerator slopeBuilder = new SlopeShape(this);
	ShapeGenerator[] builders = new ShapeGenerator[] { 
		this.stepBuilder, this.slopeBuilder, this.curveBuilder, this.peakBuilder, this.hillBuilder 
	};
	int forcedIndex;
	/**
	 * Wave size and sway set by rollWaves and read by WaveSegmentBuilder.
	 */
	float waveAmplitude;
	float waveStrength;
	float negativeSway;
	float positiveSway;
		
	public IslandGenerator() {
		this.fixedMode = false;
		this.loopMode = false;
	}
	public IslandGenerator(boolean fixedMode, boolean loopMode) {
		this.fixedMode = fixedMode;
		this.smallFirst = fixedMode;
		this.loopMode = loopMode;
	}	
	// Clamps a segment vector to the allowed width, height and slope ranges.
	static Vector2 clampSegment(Vector2 segment) {
		if (segment.x < minX) {
			segment.x = minX;
		}
		else if (segment.x > maxX) {
			segment.x = maxX;
		}
		// A zero height counts as negative, so it is clamped to -minHeight.
		int sign = (segment.y > 0f) ? 1 : -1;
		float height = segment.y * sign;
		if (height < minHeight) {
			height = minHeight;
			segment.y = sign * height;
		}
		else if (height > maxHeight) {
			height = maxHeight;
			segment.y = sign * height;
		}
		// Example: (100, -300) keeps x 100 and height 300, but slope 3 exceeds 0.8, so x becomes
		// 375.
		float slope = height / segment.x;
		if (slope < minSlopeRatio) {
			segment.x = height / minSlopeRatio;
		}
		else if (slope > maxSlopeRatio) {
			segment.x = height / maxSlopeRatio;
		}
		return segment;
	}
	public final Island generateIsland(float startX, float startY, ColorPalette palette, Random random) {
		ShapeBuilder shape = new ShapeBuilder(this);
		// Fixed mode always uses firstStageLength; otherwise the target grows per island, e.g.
		// 26000 for the third (islandCount 2).
		float targetLength = this.smallFirst ? firstStageLength : fullLength + lengthPerStage * this.islandCount; 
		float startXPos = GameConstants.minGap;
		float startYPos = GameConstants.groundLevel;
		// The first non-fixed island opens with a fixed approach; peakX, recorded after its second
		// point, later locates the anchor.
		if (this.islandCount == 0 && !this.fixedMode) {
			float totalDeltaY = startXPos - -225f;
			shape.addPoint(new Vector2(Math.abs(totalDeltaY - startYPos) / 2f, totalDeltaY - startYPos));
			shape.addTransformedPoint(new Vector2(200f, -120f));
			this.peakX = shape.sumX;
			shape.addTransformedPoint(new Vector2(236.25f, -210f));
			shape.addTransformedPoint(new Vector2(240f, 105f));
		}
		else {
			shape.addPoint(new Vector2(Math.abs(startXPos - startYPos), startXPos - startYPos));
		}
		// Resetting sumY and setting count keeps the opening points out of WaveSegmentBuilder's
		// height balancing.
		shape.sumY = 0;
		shape.count = shape.points.size();
		float[] terrainWeights = new float[builders.length];
		// the drawn value is discarded but advances the random sequence
		random.nextInt(10);
		for (int i = 0; i < terrainWeights.length; i++) {
			terrainWeights[i] = 0;
		}
		// Example: islandCount 0 gives 0 and no shape picks; 1 gives 0.33 and two picks; 3 or more
		// gives about 1 and four picks.
		float variationFactor = Math.min(1f, 0.33f * this.islandCount);
		for (int i = 0; i < 4f * variationFactor; ++i) {
			terrainWeights[pickWeighted(stepWeights, random)]++;
		}
		rollWaves(variationFactor, random);
		float xForLastPicked = shape.sumX;
		// With variationFactor 0 the shape weight is 0, so every piece of the first island is a
		// wave. Otherwise picking one kind triples the other's weight, e.g. {1, 2} becomes {1, 6}
		// after a wave.
		float[] terrainSelectorWeights = new float[] { 1.0f, variationFactor };
		waveBuilder.generate(shape, random);
		terrainSelectorWeights[1] *= 2f;
		while (shape.sumX < targetLength) {
			ShapeGenerator builderGen;
			if (pickWeighted(terrainSelectorWeights, random) == 0) {
				terrainSelectorWeights[0] = 1.0f;
				terrainSelectorWeights[1] *= 3f;
				waveBuilder.generate(shape, random);
			}
			else {
				terrainSelectorWeights[0] *= 3f;
				terrainSelectorWeights[1] = 1.0f;
				builderGen = builders[pickWeighted(terrainWeights, random)];
				// The shape draw has already consumed random numbers before fixed mode swaps in
				// the wave builder.
				if (this.fixedMode) {
					this.forcedIndex = 0;
					builderGen = waveBuilder;
				}
				builderGen.generate(shape, random);
			}
			// Wave parameters are re-rolled after every 20000 units of added width.
			if (20000f + xForLastPicked < shape.sumX) {
				rollWaves(variationFactor, random);
				xForLastPicked = shape.sumX;
			}
		}
		Island island = new Island(startX, startY, 20f, shape.points, this.loopMode, random, palette);
		// The anchor is the bottom-path point at peakX, which only the first non-fixed island
		// sets.
		this.anchor.set(island.bottomPath.points[island.bottomPath.indexAtX(this.peakX)]);
		this.islandCount++;
		return island;
	}
	public final Vector2 getAnchor() {
		return this.anchor;
	}
	/**
	 * The sways bound each wave's height-to-width ratio, steepness times (1 + sway), to between
	 * minSlopeRatio and maxSlopeRatio. Example at variationFactor 0: amplitude 300, steepness
	 * 0.55, negativeSway about -0.32, positiveSway 0.2.
	 */
	private void rollWaves(float variationFactor, Random random) {
		 waveAmplitude = rollRange(200f, 300f, 450f, variationFactor, random);
		 float slopeSteepness = rollRange(0.4f, 0.55f, 0.7f, variationFactor, random);
		 waveStrength = waveAmplitude * slopeSteepness;
		 negativeSway = Math.max(-0.7f, minSlopeRatio / slopeSteepness - 1f) * (0.5f * variationFactor + 0.5f);
		 positiveSway = Math.min(0.4f, maxSlopeRatio / slopeSteepness - 1f) * (0.5f * variationFactor + 0.5f);
	}
	/**
	 * At variationFactor 0 both bounds collapse to midPoint, so the result is exactly midPoint; at
	 * 1 it spans wideBound to otherBound.
	 */
	private static float rollRange(float wideBound, float midPoint, float otherBound, float variationFactor, Random random) {
		return gaussianBetween(
			wideBound * variationFactor + (1f - variationFactor) * midPoint,
			midPoint,
			otherBound * variationFactor + (1f - variationFactor) * midPoint,
			2f, random
		);
	}
	/**
	 * Clamps a normal draw to plus or minus gaussianSpread and maps its negative half linearly
	 * onto midpoint to min and its positive half onto midpoint to max. Example: min 200, midpoint
	 * 300, spread 2, draw -1 gives 250; min need not lie below midpoint.
	 */
	static float gaussianBetween(float min, float midpoint, float max, float gaussianSpread, final Random generator ) {
		float rawGaussian = (float)generator.nextGaussian();
		if ( rawGaussian < -gaussianSpread ) {
			rawGaussian = -gaussianSpread;
		}
		if ( rawGaussian > gaussianSpread ) {
			rawGaussian = gaussianSpread;
		}
		if ( rawGaussian < 0f ) {
			return midpoint + ( -rawGaussian / gaussianSpread ) * ( min - midpoint );
		}
		else {
			return midpoint + ( rawGaussian / gaussianSpread ) * ( max - midpoint );
		}
		
	}
	/**
	 * Returns the first index whose running weight sum reaches a uniform draw in [0, total).
	 * Example: {1, 3} with draw 2.5 gives 1; all-zero weights give 0, an empty array throws.
	 */
	private static int pickWeighted(float[] weights, Random generator) {
		float totalWeight = 0f;
		for (int i = 0; i < weights.length; ++i ) {
			if ( weights[i] < 0 ) {
				throw new IllegalStateException("negative weight not allowed");
			}
			totalWeight += weights[i];
		}
		float cumulativeWeight = 0f;
		float randomValue = generator.nextFloat() * totalWeight;
		for (int i = 0; i < weights.length; ++i ) {
			cumulativeWeight += weights[i];
			if ( cumulativeWeight >= randomValue ) {
				return i;
			}
		}
		throw new IllegalStateException("Unable to select random weigthed number, input array size: " + weights.length);
	}
	/**
	 * Uniform in [1 - range, 1 + range), e.g. 0.67 to 1.33 for 0.33.
	 */
	static float randomScale(float range, Random generator) {
		return 1.0f + generator.nextFloat() * range * 2.0f - range;
	}
}
