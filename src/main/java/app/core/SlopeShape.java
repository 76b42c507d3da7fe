/*
 * Adds two points at x = bottom, one below and one above. bottom is uniform in [450, 650) and top
 * is proportional to it: bottom 520 gives top 200 before random scaling.
 */
package app.core;

import java.util.Random;

final class SlopeShape extends ShapeGenerator {

    SlopeShape(IslandGenerator generator) {
        super(generator);
    }

    @Override
    public final void generate(ShapeBuilder builder, Random random) {
        
        final float minBottom = 450.0f;

        float bottom = minBottom + random.nextFloat() * (650 - minBottom);
        float top = 250.0f * bottom / 650;

        builder.addPoint(new Vector2(bottom, -top * IslandGenerator.randomScale(0.2f, random)));
        builder.addPoint(new Vector2(bottom,   top * IslandGenerator.randomScale(0.2f, random)));
    }
}
