package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The geometry that landings and the camera rest on. */
public class TerrainGeometryTest {

    @Test
    public void segmentsWhoseLinesCrossBeyondBothAreAsNearAsTheirClosestEnds() {
        // The second segment ends 0.1 above the first one's interior; the lines meet left of both.
        float distance = GeometryUtil.segmentDistance(new Vector2(0, 0), new Vector2(10, 0),
                new Vector2(15, 0.25f), new Vector2(5, 0.1f), new LineSegmentIntersection());
        // The nearest points, (5, 0.1) and (5, 0), are 0.1 apart; 0.01 is 0.1 squared, so a
        // squared distance comes back.
        assertEquals(0.01f, distance, 1e-4f);
    }

    @Test
    public void aReadingAWindowAwayFromTheResetKeepsTheResetValue() {
        SmoothedValue ground = new SmoothedValue(0, 100);
        ground.update(0, 50);
        ground.update(150, 90);
        // The 90 read at time 150 leaves the value at the 50 set at time 0.
        assertEquals(50, ground.getValue(), 0f);
    }
}
