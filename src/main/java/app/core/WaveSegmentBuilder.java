/*
 * Appends five to nine wave pairs, each a negative-height then a positive-height segment sized
 * from the owner's waveAmplitude and waveStrength with small random jitter. It then adjusts the
 * heights of the last six points, never ones before builder.count, moving builder.sumY back toward
 * zero by at most 60 percent of the amplitude.
 */
package app.core;

import java.util.Random;

final class WaveSegmentBuilder extends ShapeGenerator {

	final private IslandGenerator owner;

	WaveSegmentBuilder(IslandGenerator parent) {
		super(parent);
		this.owner = parent;
	}

	@Override
	public final void generate(ShapeBuilder builder, Random random) {
		int waveCount = 5 + random.nextInt(5);
		for (int waveIndex = 0; waveIndex < waveCount; ++waveIndex) {		
			final float point0X = owner.waveAmplitude * (1.0f + IslandGenerator.gaussianBetween(-0.05f, 0f, 0.05f, 3f, random));
			final float point0Y = owner.waveStrength * (1.0f + IslandGenerator.gaussianBetween(owner.negativeSway, 0f, owner.positiveSway, 3f, random));
			builder.addPoint(new Vector2(point0X, -point0Y));
			final float point1X = owner.waveAmplitude * (1.0f + IslandGenerator.gaussianBetween(-0.05f, 0f, 0.05f, 3f, random));
			final float point1Y = owner.waveStrength * (1.0f + IslandGenerator.gaussianBetween(owner.negativeSway, 0f, owner.positiveSway, 3f, random));
			builder.addPoint(new Vector2(point1X, point1Y));
		}
		int endIndex, totalPoints, startIndex;
		boolean needsProcessing = false;
		float sumDeltaX = 0.0f;
		final float yOffset = (-builder.sumY > 0) ? 1.0f : -1.0f;
		// The correction points toward zero and is capped; example: sumY 500 and amplitude 300
		// give -180. A sumY of 0 gives 0.
		final float yAmount = Math.min(yOffset * -builder.sumY, owner.waveAmplitude * 6f * 0.1f) * yOffset;
		totalPoints = builder.points.size();
		// Starting at builder.count keeps points added before balancing began untouched; an empty
		// range leaves sumY unchanged.
		endIndex = (startIndex = Math.max(totalPoints - 6, builder.count));
		while (endIndex < totalPoints) {
			sumDeltaX += ((Vector2)builder.points.get(endIndex)).x;
			++endIndex;
		}
		// spread the height correction over the last points, weighted by their width
		for (int pointIndex = totalPoints - 1; pointIndex >= startIndex; --pointIndex) {
			((Vector2)builder.points.get(pointIndex)).y += ((Vector2)builder.points.get(pointIndex)).x / sumDeltaX * yAmount;
			needsProcessing = true;
		}
		if (needsProcessing) {
			builder.sumY += yAmount;
		}
	}
}
