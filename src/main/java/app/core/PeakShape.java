/*
 * Adds two points for a peak piece, one below and one above, with heights drawn as fractions of a
 * random length. A coin flip swaps the wall and peak heights, so either side can be the taller.
 */
package app.core;

import java.util.Random;

final class PeakShape extends ShapeGenerator {

    PeakShape(IslandGenerator generator) {
        super(generator);
    }

    @Override
    public final void generate(ShapeBuilder builder, Random random) {

        float length = IslandGenerator.gaussianBetween(250.0f, 150.0f, 250.0f, 3, random);
        float heightWall = IslandGenerator.gaussianBetween(0.80f, 0.66f, 0.80f, 3, random) * length;
        float heightPeak = IslandGenerator.gaussianBetween(1.0f, 1.33f, 1.0f, 3, random) * length;

        float rnd = IslandGenerator.randomScale(0.15f, random);
        float rndA = IslandGenerator.randomScale(0.15f, random);
        if (!random.nextBoolean()) { float temp = heightWall; heightWall = heightPeak; heightPeak = temp; }
        float rndB = IslandGenerator.randomScale(0.15f, random);
        // rndB scales both points, so the pair grows or shrinks together.
        builder.addPoint(new Vector2(length * rnd * rndB, -heightPeak * rndA * rndB));
        // Its result is unused, but the call still advances the random sequence that every later
        // draw depends on.
        IslandGenerator.randomScale(0.15f, random);
        rnd = IslandGenerator.randomScale(0.15f, random);
        rndA = IslandGenerator.randomScale(0.15f, random);
        builder.addPoint(new Vector2(length * rnd * rndB, heightWall * rndA * rndB));
    }
}
