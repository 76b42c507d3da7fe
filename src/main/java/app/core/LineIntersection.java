package app.core;

/**
 * A mutable result holder that callers reuse between calls to avoid allocating.
 */
public final class LineIntersection {
    /**
     * The factor that must be multiplied by direction vector
     * L1 from the first line to intersect L2.
     */
    public float s;
    /**
     * The factor that must be multiplied by direction vector
     * L2 from the second line to intersect L1.
     */
    public float t;
    /**
     * If true, the lines didn't intersect, but were parallel.
     * Used to identify the two special cases where two parallel line
     * segments are either the exact same segment, or two 
     * other segments with a possible small distance.
     */
    public boolean parallel;
    /**
     * The shortest of the squared distances from the segments to
     * the endpoints of the other segment if their direction
     * vectors are parallel.
     */
    public float parallelDistance;
    /**
     * L1 perpendicular L2, if 0, L1 is parallel to L2.
     */
    public float perpDot;
    /**
     * The intersection point of the two lines.
     */
    public Vector2 intersectionPoint = new Vector2();
    
    /**
     * Intended for debugging output only.
     */
    @Override
    public final String toString() {
     return "LineIntersection [s=" + s + ", t=" + t + ", isParallel=" + parallel
             + ", parallelDistance=" + parallelDistance
             + ", perpL1_dot_L2=" + perpDot
             + ", intersectionPoint=" + intersectionPoint
             + "]";
    }
  }
