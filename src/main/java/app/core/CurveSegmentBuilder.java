/*
 * Appends a two-segment curve to a ShapeBuilder: a negative-height segment 335 to 450 wide and 250
 * to 290 high, both scaled together, then a positive-height segment of the same width.
 */
package app.core;

import java.util.Random;

final class CurveSegmentBuilder extends ShapeGenerator {

	final private IslandGenerator owner;

	CurveSegmentBuilder(IslandGenerator parent) {
		super (parent);
		this.owner = parent;
	}

	@Override
	public final void generate(ShapeBuilder builder, final Random random) {
		final float point0X = IslandGenerator.gaussianBetween(450f, 335f, 450f, 3f, random);
		final float point0Y = IslandGenerator.gaussianBetween(250f, 290f, 250f, 2f, random);
		final float point0Scale = IslandGenerator.randomScale(0.33f, random);
		builder.addPoint(new Vector2(point0X * point0Scale, -point0Y * point0Scale));
		// The second segment's height is the first one's scaled again by 0.85 to 1.15, so the rise
		// nearly cancels the drop.
		final float point1Scale = IslandGenerator.randomScale(0.15f, random);
		builder.addPoint(new Vector2(point0X * point0Scale, point0Y * point0Scale * point1Scale));
	}
}
