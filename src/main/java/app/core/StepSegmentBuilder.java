/*
 * Appends a staircase of 150-wide steps of height 50. With 75 percent chance it adds three to
 * seven negative-height steps then a 265 by 105 segment; otherwise a 265 by -105 segment then two
 * to four positive-height steps.
 */
package app.core;

import java.util.Random;

final class StepSegmentBuilder extends ShapeGenerator  {

	final private IslandGenerator owner;

	StepSegmentBuilder(IslandGenerator parent) {
		super(parent);
		this.owner = parent;
	}

	@Override
	public final void generate(ShapeBuilder builder, Random random) {
		int direction = (random.nextFloat() < 0.75f) ? -1 : 1;
		int totalSteps;
		if (direction == 1) {
			totalSteps = Math.round(IslandGenerator.gaussianBetween(2.0f, 3.0f, 4.0f, 2.0f, random));
		}
		else {
			totalSteps = Math.round(IslandGenerator.gaussianBetween(3.0f, 5.0f, 7.0f, 2.0f, random));	
		}
		if (direction == 1) {
			builder.addPoint(new Vector2(265.0f, -105.0f));
		}
		for (int i = 0; i < totalSteps; ++i) {
			// 150 / 3 is integer division, giving exactly 50.
			builder.addPoint(new Vector2(150f, (150 / 3) * direction));
		}
		if (direction == -1) {
			builder.addPoint(new Vector2(265.0f, 105.0f));
		}
	}
}
