/*
 * Base for random shape pieces: subclasses append points to a ShapeBuilder, drawing all randomness
 * from the given Random.
 */
package app.core;

import java.util.Random;

public abstract class ShapeGenerator {
    public abstract void generate(ShapeBuilder builder, Random random);

    final IslandGenerator generator;

    public ShapeGenerator(IslandGenerator generator) {
        this.generator = generator;
    }
}
