package app.core;

/**
* Not thread safe!
*/

public final class GeometryUtil {
    // Shared preallocated results
    private static LineIntersection lineResult = new LineIntersection();
    private static LineSegmentIntersection segmentResult = new LineSegmentIntersection();
    
    /**
     * Computes the angle between the vector with endpoints (0,0) and (x,y)
     * and the postive x-axis in the range -pi - pi.
     * @param x
     * @param y
     * @return In range -pi to pi, or NaN if x,y is at 0,0
     */
	public static float angle(float x, float y) {
		// Angle to the x-axis is cos^-1 (x / |v|)
		final float a, b, c, d;
		float result;
		c = 0; d = 0;
		a = x - c; b = y - d;
		final float length = (float) Math.sqrt(a*a + b*b);
		if(length > 0) {
			result = (float)Math.acos(a/length); 
			// acos only returns values from 0 to pi, so this acts as a guard against NaN from a
			// ratio outside -1..1.
			if (result < 0 || result > (float) Math.PI || Float.isNaN(result)) {
				throw new IllegalStateException("Computed angle was: " + result + ", arguments were: " + 
			  c + "," + d + ";" + x + "," + y);
			}
			
			// acos gives only 0..pi, so a negative y mirrors the result into -pi..0; e.g. (0,-1)
			// gives -pi/2.
			if(b<0) {
				result = -result;
			}
		} else {
			result = Float.NaN;
		}
		return result;
	}

	/**
	 * Returns the squared distance between point p and line segment with
	 * end points v and w 
	 */
	private static float pointSegmentDistanceSquared(float vx, float vy, float wx,
			float wy, float px, float py) {
		// Return minimum distance between line segment vw and point p
		float l2 = (wx-vx)*(wx-vx) + (wy-vy)*(wy-vy);  // i.e. |w-v|^2 -  avoid a sqrt
		// A segment of zero length is a single point, so the result is the squared distance to v.
		if (l2 == 0.0) {
			return (px-vx)*(px-vx) + (py-vy)*(py-vy);   // v == w case
		}
		// Consider the line extending the segment, parameterized as v + t (w - v).
		// We find projection of point p onto the line. 
		// It falls where t = [(p-v) . (w-v)] / |w-v|^2
		float t = ((px-vx)*(wx-vx) + (py-vy)*(wy-vy)) / l2;
		// When the projection falls before v or beyond w, the nearest endpoint is the closest
		// point; otherwise the projected point is.
		if (t < 0) {
			return (px-vx)*(px-vx) + (py-vy)*(py-vy);
		}
		else if (t >= 1.0) {
			return (px-wx)*(px-wx) + (py-wy)*(py-wy);
		}
		wx = vx + t*(wx-vx);
		wy = vy + t*(wy-vy);
		return (px-wx)*(px-wx) + (py-wy)*(py-wy);  
	}
	
	/**
     * Computes the point p along the line (p1,p2)
     * that intersects the line (q1,q2).
     * 
     * @return The intersection
     */
    public static LineIntersection lineIntersection(
       Vector2 p1, Vector2 p2, Vector2 q1, Vector2 q2, LineIntersection result) {
        return computeLineIntersection(p1.x, p1.y, p2.x, p2.y,
                                       q1.x, q1.y, q2.x, q2.y, result);
    }

    /**
     * Fills and returns the caller's result object. intersectionPoint, s and t are only updated
     * when the lines are not parallel.
     */
    private static LineIntersection computeLineIntersection(float x1, float y1, float x2, float y2, 
    		float x3, float y3, float x4, float y4, LineIntersection result) {
        float s, t;
        float dx_12 = x2 - x1;
        float dy_12 = y2 - y1;
        float dx_34 = x4 - x3;
        float dy_34 = y4 - y3;
        
        // 1. Check if the vectors are collinear ============== p_12 X p_34?
        float dot = (dy_12 * dx_34) - (dx_12 * dy_34);        
        result.perpDot = dot;
        
        // 2. So either line1==line2 or line1 != line2  ========== p_12 X p_34 = 0?
        if(dot == 0) {
           // Collinear, either line1==line2 or, line1 parallel to line2
           float min1 = Math.min(pointSegmentDistanceSquared(x1,y1,x2,y2,x3,y3), 
                                 pointSegmentDistanceSquared(x1,y1,x2,y2,x4,y4));
           // Only three endpoint distances are checked; p2 measured against the segment q1 q2 is
           // not included.
           float min2 = Math.min(pointSegmentDistanceSquared(x3,y3,x4,y4,x1,y1), min1);
           result.parallel = true;
           result.parallelDistance = min2;
        } else {
           // Not collinear ================================== p_12 X p_34 != 0
           float dx_13 = x1 - x3;
           float dy_13 = y1 - y3;     
           // f(s) = p1 + s * p_12 = ( p3 + t * p_34) = f(t)
           // s = p_13 X p_34 / ( p_12 X p_34 )
           s = ( (dx_13 * dy_34) - (dy_13 * dx_34) ) / dot;
           result.parallel = false;
           result.s = s;
           // For example, p1=(0,0), p2=(2,0), q1=(1,-1), q2=(1,1) give dot=4, s=0.5, t=0.5 and an
           // intersection at (1,0).
           t = ( (dy_12 * dx_13) - (dx_12 * dy_13) ) / dot;
           result.t = t;
           result.intersectionPoint.setXY(x1 + s * dx_12,  y1 + s * dy_12);
        }
        return result;
     }
    
    /**
	 * Returns the shortest squared distance between the line segments defined by
	 * (p1,p2) and (p3,p4).
	 */
	public static float segmentDistance(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4,
	                                    LineSegmentIntersection result) {
		// Compute line intersection, then determine the correct distance
		float x1 = p1.x, y1 = p1.y,
		x2 = p2.x, y2 = p2.y,
		x3 = p3.x, y3 = p3.y,
		x4 = p4.x, y4 = p4.y;
		// Writes into the shared static lineResult, so this method cannot be called safely from
		// several threads at once.
		final LineIntersection li = computeLineIntersection(x1, y1, x2, y2, x3, y3, x4, y4, lineResult);
		result.s = li.s;
		result.t = li.t;
		result.parallel = li.parallel;
		result.distance = li.parallelDistance;
		result.perpDot = li.perpDot;
		result.point.set(li.intersectionPoint);
		
		if (li.parallel) {
			result.distance = li.parallelDistance;
			return result.distance;
		}
		final float s = li.s, t  = li.t;
		final boolean s_between_0_and_1 = 0 <= s && s <= 1,
					  t_between_0_and_1 = 0 <= t && t <= 1;
		final float d;
		// Both parameters lie within 0..1, so the segments cross and the distance is 0.
		if ( s_between_0_and_1 && t_between_0_and_1) {
			d = 0;
			result.distance = d;
		} else if (s_between_0_and_1) {
			/*
			 * Intersection point is outside the defining vector segment
			 * of p3,p4
			 */
			if( t < 0 ) {
				/* p3 is closest point */
				d = pointSegmentDistanceSquared(x1,y1,x2,y2, x3, y3);
				result.distance = d;
			} else {
				/* p4 is closest point */
				d = pointSegmentDistanceSquared(x1,y1,x2,y2, x4, y4);
				result.distance = d;
			}
		} else if ( t_between_0_and_1) {
			/* The intersection point is outside the defining vector segment
			 * of p1,p2
			 */
			if( s < 0) {
				/* p1 is closest point */
				d = pointSegmentDistanceSquared(x3,y3,x4,y4, x1, y1);
				result.distance = d;
			} else {
				/* p2 is closet point */
				d = (pointSegmentDistanceSquared(x3,y3,x4,y4, x2, y2));
				result.distance = d;
			} 
		} else {
			// min of s and t points
			final float dist_p1p2;
			if( s < 0) {
				dist_p1p2 = pointSegmentDistanceSquared(x3,y3,x4,y4, x1, y1);
			} else {
				dist_p1p2 = pointSegmentDistanceSquared(x3,y3,x4,y4,x2,y2);
			} 
			final float dist_p3p4;
			if( t < 0) {
				dist_p3p4 = pointSegmentDistanceSquared(x1, y1, x2, y2, x3, y3);
			} else {
				dist_p3p4 = pointSegmentDistanceSquared(x1, y1, x2, y2, x4, y4);
			} 
			d = Math.min(dist_p1p2, dist_p3p4);
			result.distance = d;
		}
		return d;
	}
}
