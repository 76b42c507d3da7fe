/*
 * Adds six to twelve random points for a hill piece. Three to six passes each add one point below
 * and one above, scaled from a random length and from a height that is a fraction of that length.
 */
package app.core;

import java.util.Random;

final class HillShape extends ShapeGenerator {

    HillShape(IslandGenerator generator) {
        super(generator);
    }
    
    @Override
    public final void generate(ShapeBuilder builder, Random random) {
        
        float length = IslandGenerator.gaussianBetween(200.0f, 160.0f, 200.0f, 3, random);
        float height = length * IslandGenerator.gaussianBetween(0.40f, 0.4375f, 0.47f, 3, random);
        int wings = 3 + random.nextInt(4);
        for (int i = 0; i < wings; i++) {
            float rnd = IslandGenerator.randomScale(0.25f, random);
            builder.addPoint(new Vector2(length * rnd, -height * rnd));
            rnd = IslandGenerator.randomScale(0.25f, random);
            builder.addPoint(new Vector2(length * rnd, height * rnd));
        }
    }
}
