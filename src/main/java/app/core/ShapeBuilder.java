/*
 * Collects the points of a generated shape, keeping running sums of their x and y as each point is
 * added. addTransformedPoint passes the point through IslandGenerator.clampSegment first.
 */
package app.core;

import java.util.ArrayList;

final class ShapeBuilder {

    ArrayList points;
    float sumX, sumY;
    int count;

    final IslandGenerator generator;

    ShapeBuilder(IslandGenerator generator) {

        this.generator = generator;
        this.points = new ArrayList(100);
    }

    final void addPoint(Vector2 point) {

        points.add(point);
        sumX += point.x;
        sumY += point.y;
    }

    final void addTransformedPoint(Vector2 point) {
        addPoint(IslandGenerator.clampSegment(point));
    }
}
