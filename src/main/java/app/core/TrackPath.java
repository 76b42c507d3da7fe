/*
 * Holds a path's points and finds which segment contains a given x, assuming the points are
 * ordered by increasing x. Each of the two searches caches its last answer and walks from there,
 * so queries whose x moves a little each time take few steps.
 */
package app.core;

import java.util.ArrayList;

public final class TrackPath {

    public final Vector2[] points;
    public final int pointCount;

    private int lastIndex = 0;
    private int lastIndexForward = 0;

    public TrackPath(ArrayList points) {
        this.points = (Vector2[]) points.toArray(new Vector2[]{});
        this.pointCount = this.points.length;
    }
    
    public TrackPath(int pointCount) {
        this.points = new Vector2[pointCount];
        this.pointCount = this.points.length;
    }

    public final int indexAtX(float targetX) {

        int index = lastIndex;

        // indexAtX example with x values 0, 10, 20, 30: target 25 gives 2, a target below 0 gives
        // 0, and a target at or past 30 gives 3.
        while (index > 0 && (index >= points.length || points[index].x > targetX)) {
            index--;
        }
        while (index + 1 < points.length && !(targetX < points[index + 1].x)) {
            index++;
        }

        // leaves: point[index].x <= targetX < point[index + 1].x

        lastIndex = index;
        return index;
    }

    public final int indexAtXForward(float targetX) {

        int index = lastIndexForward;

        while (index > 0 && (index >= points.length || points[index].x > targetX)) {
            index--;
        }
        // indexAtXForward returns the first point to the right of targetX: 25 gives 3. At or past
        // the last x the scan runs off the end and is clamped to the last index, also 3.
        while (index < points.length && points[index].x <= targetX) {
            index++;
        }

        // leaves: point[index].x > targetX >= point[index - 1].x

        if (index == points.length) index--;

        lastIndexForward = index;
        return index;
    }

    public final Vector2 segmentVector(int index, Vector2 resultPlace) {
        // index must be from 1 to length - 1 so that both points exist.
        if (index <= 0 || index >= points.length) throw new ArrayIndexOutOfBoundsException(index);
        resultPlace.setDifference(points[index - 1], points[index]);
        return resultPlace;
    }
}
