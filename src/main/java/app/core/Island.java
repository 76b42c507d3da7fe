/*
 * Turns a list of segment vectors, each a width and a signed height, into island terrain. Every
 * segment becomes half a sine wave sampled about every 5 units, wrapped between three fixed
 * lead-in segments and a fixed closing run; the samples are simplified into topPath, which
 * computeOffsets shifts sideways by scale into bottomPath with a corner flag per point. While
 * sampling, the positions where segment heights change sign are collected as topEdge and
 * bottomEdge, which the height queries interpolate. Marker positions are recorded along the way,
 * and decorations are placed only after all of this is built.
 */
package app.core;

import java.util.ArrayList;
import java.util.Random;

public final class Island extends Actor  {
	public final Vector2[] sourcePoints;
	public final ArrayList points;
	public final TrackPath topPath;
	public final TrackPath bottomPath;
	/**
	 * Positions where a run of positive-height segments gives way to negative ones, in build
	 * order, plus the final end position.
	 */
	public Vector2[] topEdge;
	/**
	 * Positions where a run of negative-height segments gives way to positive ones; sampleRange
	 * and bottomHeightAt read these.
	 */
	public Vector2[] bottomEdge;
	/**
	 * One flag per path point, set where computeOffsets found the offset path turning left; the
	 * first and last entries stay false.
	 */
	public final boolean[] edgeFlags;
	public SpawnedItem[] decorations;
	private Vector2 startPeak;
	private Vector2 endPeak;
	public final ColorPalette palette;
	public final float scale;
	/**
	 * Position right after the 1200-wide closing rise.
	 */
	final Vector2 anchor = new Vector2();
	/**
	 * Position where the first negative-height input segment starts.
	 */
	private final Vector2 seaEntry = new Vector2();
	public float progress = 0f;
	/**
	 * Height of the last segment passed to addSegment, starting at 0, so the very first segment
	 * never records a turning point.
	 */
	private float previousHeight;

	public Island(float startX, float startY, final float scale,
		ArrayList points, boolean loop, Random gen, ColorPalette palette) {

		this.palette = palette;
		this.scale = scale;
		this.points = null;
		this.sourcePoints = null;
		final ArrayList topPoints = new ArrayList(points.size() + 100);
		final ArrayList bottomPoints = new ArrayList(points.size() + 100);
		final ArrayList pointList = new ArrayList(points.size() * 20);
		// Starting 600 left and 600 below means the three 200 by 200 lead-in segments end exactly
		// at (startX, startY).
		final Vector2 current = new Vector2(startX - 600f, startY - 600f);
		addSegment(pointList, topPoints, bottomPoints, 200f, 200, current);
		addSegment(pointList, topPoints, bottomPoints, 200f, 200, current);
		addSegment(pointList, topPoints, bottomPoints, 200f, 200f, current);
		boolean seaStarted = false;
		for (int i = 0; i < points.size(); i++) {
			final Vector2 point = (Vector2)points.get(i);
			if (sourcePoints != null) {
				sourcePoints[i] = new Vector2(current);
			}
			// Turning points gathered before the first negative-height segment are discarded, so
			// both edge lists begin at the sea entry.
			if (!seaStarted && point.y < 0) {
				seaStarted = true;	
				this.seaEntry.set(current);
				topPoints.clear();
				bottomPoints.clear();
			}
			addSegment(pointList, topPoints, bottomPoints, point.x, point.y, current);
		}
		// The last sampled point of the generated terrain, before the fixed closing run; containsX
		// treats its x as the island's end.
		this.startPeak = new Vector2((Vector2)pointList.get(pointList.size() - 1));
		// Closing run: fourteen 265 by -105 segments, a 1050 by -400 drop, a 1200 by 450 rise,
		// then four 127 by -135 segments.
		for (int i = 0; i < 14; i++) {
			addSegment(pointList, topPoints, bottomPoints, 265f, -105f, current);
		}
		addSegment(pointList, topPoints, bottomPoints, 1050f, -400f, current);
		this.endPeak = new Vector2((Vector2)pointList.get(pointList.size() - 1));
		addSegment(pointList, topPoints, bottomPoints, 1200f, 450f, current);
		this.anchor.set(current);
		addSegment(pointList, topPoints, bottomPoints, 127f, -135f, current);
		addSegment(pointList, topPoints, bottomPoints, 127f, -135f, current);
		addSegment(pointList, topPoints, bottomPoints, 127f, -135f, current);
		addSegment(pointList, topPoints, bottomPoints, 127f, -135f, current);
		// addSegment never samples the position it ends on, so the final end point is added to
		// topEdge here.
		topPoints.add(new Vector2(current));
		this.topEdge = (Vector2[])topPoints.toArray(new Vector2[0]);
		this.bottomEdge = (Vector2[])bottomPoints.toArray(new Vector2[0]);
		float simplifyThreshold = 0.03f;
		ArrayList simplified = simplify(pointList, simplifyThreshold);
		// Each pass re-simplifies the previous result with a threshold 0.01 larger, until the
		// count fits in a short (32767).
		while (simplified.size() > 32767) {
			simplifyThreshold += 0.01f;
			simplified = simplify(simplified, simplifyThreshold);
		}
		this.topPath = new TrackPath(simplified);
		// bottomPath gets the same point count as topPath and is filled by computeOffsets.
		this.bottomPath = new TrackPath(this.topPath.pointCount);
		this.edgeFlags = new boolean[this.topPath.pointCount];
		// With IslandGenerator's scale of 20, each bottomPath point lies 20 units to the
		// left-perpendicular of the topPath.
		computeOffsets(scale, this.topPath.points, this.bottomPath.points, this.edgeFlags);
		if (loop) {
			this.decorations = new ItemPlacer(this).placeItems(gen);
		}
		else {
			this.decorations = new SpawnedItem[0];
		}
	}

	public final Vector2 getStartPeak() {
		return this.startPeak;
	}

	public final Vector2 getEndPeak() {
		return this.endPeak;
	}

	public final float getStartX() {
		return this.topPath.points[0].x;
	}

	public final float getEndX() {
		return this.topPath.points[this.topPath.points.length - 1].x;
	}

	public final Vector2 getAnchor() {
		return this.anchor;
	}

	public final Vector2 getSeaEntry() {
		return this.seaEntry;
	}

	/**
	 * Samples half a sine period so the curve leaves current flat and arrives flat at current plus
	 * (width, height), then moves current there; the end point itself is left for the next
	 * segment.
	 */
	private void addSegment(ArrayList<Vector2> allPoints, ArrayList<Vector2> topPoints, ArrayList<Vector2> bottomPoints, float width, float height, Vector2 current) {
		// A sign change in height marks a turning point at the segment's start: positive to
		// negative goes to topPoints, negative to positive to bottomPoints.
		if (height < 0 && this.previousHeight > 0) {
			topPoints.add(new Vector2(current));
		}
		if (height > 0 && this.previousHeight < 0) {
			bottomPoints.add(new Vector2(current));
		}
		this.previousHeight = height;
		// Example: width 200 gives count 40, stepX 5 and angleStep pi/40; a width under 5 gives
		// count 0, so nothing is sampled but current still moves.
		int count = (int)(width / 5f);
		float stepX = width / count;
		final float angleStep = 3.1415927f / count;
		float angle = -1.5707964f;
		float halfHeight = height / 2f;
		float midY = current.y + halfHeight;
		// half a sine period from -pi/2 to pi/2, rising by the segment height
		for (int i=0; i < count; ++i) {
			allPoints.add(new Vector2(current.x + i * stepX, (float)Math.sin(angle) * halfHeight + midY));
			angle += angleStep;
		}
		current.offset(width, height);
	}
	/**
	 * Removes points that repeat the last kept point or barely change direction, comparing each
	 * new point with the two last kept points.
	 */
	private static ArrayList simplify(ArrayList points, float threshold) {
		final Vector2 prevVector = new Vector2();
		final Vector2 curVector = new Vector2();
		final ArrayList simplifiedPoints = new ArrayList(points.size());		
		for (int i = 0; i < points.size(); ++i) {
			final Vector2 nextPoint = (Vector2)points.get(i);
			int simplifiedIndex = simplifiedPoints.size();
			if (simplifiedIndex > 0) {
				Vector2 prevPoint = (Vector2)simplifiedPoints.get(simplifiedIndex - 1);
				// A repeat replaces the kept copy, so runs of equal points collapse to one.
				if (prevPoint.equals(nextPoint)) {
					simplifiedPoints.remove(simplifiedPoints.size() - 1);
				}
				else if (simplifiedIndex >= 2) {
					Vector2 prevPrevPoint = (Vector2)simplifiedPoints.get(simplifiedIndex - 2);
					prevVector.setDifference(prevPrevPoint, prevPoint).normalize();
					curVector.setDifference(prevPoint, nextPoint).normalize();
					// For unit vectors the cross product is the sine of the turn angle, so 0.03
					// drops the middle point of turns under about 1.7 degrees.
					if (Math.abs(curVector.cross(prevVector)) < threshold) {
						simplifiedPoints.remove(simplifiedPoints.size() - 1);
					}
				}
			}
			simplifiedPoints.add(nextPoint);
		}
		return simplifiedPoints;
	}
	/**
	 * Builds a polyline parallel to originalPoints at offsetDistance on the left side of each
	 * segment, placing each inner corner where the offset lines of its two neighbouring segments
	 * cross.
	 */
	private static void computeOffsets(float offsetDistance, Vector2[] originalPoints, Vector2[] outputPoints, boolean[] cornerFlags) {
		for (int i=0; i<outputPoints.length; ++i) {
			outputPoints[i] = new Vector2();
		}
		final Vector2 segVecA = new Vector2();
		final Vector2 segVecB = new Vector2();
		final Vector2 parSegVecA = new Vector2();
		final Vector2 parSegVecB = new Vector2();
		final Vector2 perpA = new Vector2();
		final Vector2 perpB = new Vector2();
		final Vector2 parSegAP0 = new Vector2();
		final Vector2 parSegAP1 = new Vector2();
		final Vector2 parSegBP0 = new Vector2();
		final Vector2 parSegBP1 = new Vector2();
		// With fewer than two points the outputs stay as zero vectors.
		if (originalPoints.length < 2) {
			return;
		}
		// Equal neighbours give a zero-length segment with no perpendicular, so they are rejected.
		if (originalPoints[1].equals(originalPoints[0])) {
			throw new IllegalStateException("equal at 1");
		}
		segVecA.setDifference(originalPoints[0], originalPoints[1]);
		perpA.set(segVecA).perpendicularLeft().setLength(offsetDistance);
		outputPoints[0].set(originalPoints[0]).add(perpA);
		outputPoints[1].set(originalPoints[1]).add(perpA);
		parSegAP0.set(outputPoints[0]);
		parSegAP1.set(outputPoints[1]);
		final LineIntersection intersectResult = new LineIntersection();
		for (int i=2; i<originalPoints.length; ++i) {
			if (originalPoints[i].equals(originalPoints[i - 1])) {
				throw new IllegalStateException("equal at " + i);
			}
			segVecB.setDifference(originalPoints[i-1], originalPoints[i]);
			perpB.set(segVecB).perpendicularLeft().setLength(offsetDistance);
			parSegBP0.set(originalPoints[i-1]).add(perpB);
			parSegBP1.set(originalPoints[i]).add(perpB);
			// parSegA is the previous segment's offset line, parSegB this segment's; their
			// crossing is the offset corner at point i-1.
			GeometryUtil.lineIntersection(parSegAP0, parSegAP1, parSegBP0, parSegBP1, intersectResult);
			if (intersectResult.parallel) {
				throw new IllegalStateException("parallel at " + i + ", " + parSegAP0 + "," + parSegAP1 + "," + parSegBP0 + "," + parSegBP1);
			}
			outputPoints[i-1].set(intersectResult.intersectionPoint);	
			// Keeps offset x values non-decreasing: a corner that lands at or behind the previous
			// one is collapsed onto it.
			if (outputPoints[i - 2].x >= outputPoints[i - 1].x) {
				outputPoints[i - 1].set(outputPoints[i - 2]);
			}
			parSegVecA.setDifference(parSegAP0, parSegAP1);
			parSegVecB.setDifference(parSegBP0, parSegBP1);
			cornerFlags[i-1] = parSegVecA.isLeftOf(parSegVecB);
			// A left-turn corner whose crossing lies past the end of the previous offset segment
			// (s above 1) and before the start of the next (t below 0) is rejected.
			if (cornerFlags[i-1] && intersectResult.s > 1.0f && intersectResult.t < 0.0f) {
				segVecA.setDifference(originalPoints[i-2], originalPoints[i-1]);
				throw new IllegalStateException(
					"CCW point but outside endpoint s or t (probably caused by almost parallel lines " +
					"(see intersection.perpL1_dot_L2)): \n " +
					intersectResult + "\n" +
					", seg ccw==" + segVecA.isLeftOf(segVecB) + "\n" +
					", par seg ccw==" + parSegVecA.isLeftOf(parSegVecB) + "\n" +
					", prevSegVector="	+ segVecA + "\n" +
					", nextSegVector=" + segVecB + "\n" +
					", prevSegVector.dotPerpNormalized(nextSegVector)=" + segVecA.cosAngleTo(segVecB) + "\n" +
					", prevParSegVector=" + parSegVecA + "\n" +
					", nextParSegVector=" + parSegVecB + "\n" +
					", prevParSegVector.dotPerpNormalized(nextParSegVector)=" + parSegVecA.cosAngleTo(parSegVecB) + "\n" +
					", prevParSegVector.dotPerp(nextParSegVector)=" + parSegVecA.cosAngleTo(parSegVecB) +
					" (this should equal value in intersection.perpL1_dot_L2)" + "\n" +
					", prevParSegP0=" + parSegAP0 + "\n" +
					", prevParSegP1=" + parSegAP1 + "\n" +
					", nextParSegP0=" + parSegBP0 + "\n" +
					", nextParSegP1" + parSegBP1);
			}
			// This segment's offset line becomes the previous one for the next corner.
			parSegAP0.set(parSegBP0);
			parSegAP1.set(parSegBP1);
		}
		// The last point has no following segment, so it takes the end of the last offset segment.
		if (originalPoints.length == 2) {
			outputPoints[1].set(originalPoints[1]).add(perpA);
		}
		else {
			outputPoints[originalPoints.length - 1].set(parSegBP1);
		}	
	}
	/**
	 * Scans topEdge for the first point at or right of x and interpolates from its predecessor; x
	 * before the first point or past the last returns that end point's y.
	 */
	public final float heightAt(float x) {
		int index = 0;
		while (index < this.topEdge.length && this.topEdge[index].x < x) {
			++index;
		}
		if (index > 0 && index < this.topEdge.length) {
			return MathUtil.interpolate(x, this.topEdge[index - 1], this.topEdge[index]);
		}
		else {
			return ((index == 0) ? this.topEdge[0] : this.topEdge[this.topEdge.length - 1]).y;		 
		}
	}
	/**
	 * Same lookup as heightAt, over bottomEdge.
	 */
	public final float bottomHeightAt(float x) {
		int index = 0;
		while (index < this.bottomEdge.length && this.bottomEdge[index].x < x) {
			++index;
		}
		if (index > 0 && index < this.bottomEdge.length) {
			return MathUtil.interpolate(x, this.bottomEdge[index - 1], this.bottomEdge[index]);
		}
		else {
			return ((index == 0) ? this.bottomEdge[0] : this.bottomEdge[this.bottomEdge.length - 1]).y;		 
		}
	}
	/**
	 * Copies into output rather than allocating, and returns output for chaining.
	 */
	public final Vector2 pathPoint(int index, Vector2 output) {
		return output.set(this.bottomPath.points[index]);
	}
	/**
	 * Half-open range: from the first path point up to, but not including, startPeak's x.
	 */
	public final boolean containsX(float x) {
		return this.topPath.points[0].x <= x && x < this.startPeak.x;
	}

	/**
	 * Feeds the filter a value at startX, every bottomEdge point between startX and endX, then an
	 * interpolated value at endX when endX lies inside the edge; outside the edge the nearest end
	 * point stands in for startX.
	 */
	public final float sampleRange(float startX, float endX, ValueFilter function) {
		int index = 0;
		while (index < this.bottomEdge.length && this.bottomEdge[index].x < startX) {
			++index;
		}
		int last = this.bottomEdge.length - 1;
		if (index == 0) {
			Vector2 point = this.bottomEdge[0];
			function.update(point.x, point.y);
		}
		else if (index > last) {
			Vector2 point = this.bottomEdge[last];
			function.update(point.x, point.y);
		}
		else {
			function.update(startX, MathUtil.interpolate(startX, this.bottomEdge[index - 1], this.bottomEdge[index]));
		}
		while (index < this.bottomEdge.length && this.bottomEdge[index].x < endX) {
			Vector2 point = this.bottomEdge[index];
			function.update(point.x, point.y);
			index++;
		}
		if (index < this.bottomEdge.length && index > 0) {
			function.update(endX, MathUtil.interpolate(endX, this.bottomEdge[index - 1], this.bottomEdge[index]));
		}
		return function.getValue();
	}
}
