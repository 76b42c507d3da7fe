package app.core;

/**
 * A mutable result holder for segmentDistance; the distance it holds is squared.
 */
public final class LineSegmentIntersection {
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
     */
    public boolean parallel;
    /**
     * The shortest squared distance between the two segments.
     */
    public float distance;
    /**
     * L1 perpendicular L2, if 0, L1 is parallel to L2.
     */
    public float perpDot;
    /**
     * The intersection point of the two lines.
     */
    public Vector2 point = new Vector2();
    
    /**
     * The point field is not included in this text.
     */
    @Override
    public final String toString() {
     return "LineSegmentIntersectionInfo [s=" + s + ", t=" + t + ", isParallel=" + parallel
             + ", distance=" + distance
             + ", perpL1_dot_L2=" + perpDot
             + "]";
    }
  }
