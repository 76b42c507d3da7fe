/*
 * Moves the owning rider one update along an island's bottom path, or through the air while it is
 * off the path. The step gravity * gt is spent in a loop until at most HALF_STEP remains. While
 * segIndex is negative, the projected motion is tested against the path segments ahead. A hit puts
 * the rider at the crossing, attaches it to that segment and keeps the unused share of the step. A
 * miss spends the whole step in the air, or puts the rider back on the path. While attached,
 * followPath spends time along the current segment and passes to the next one. applyStep,
 * applyVelocity and clampSpeed shape velocity on the way.
 */
package app.core;

public class TrackFollower extends Actor {
    /**
     * The loop ends once the leftover step is at most half the gravity constant.
     */
    private static final float HALF_STEP = 0.5f * GameConstants.gravity;
    static int count = 0;
    private final Vector2 probe = new Vector2();
    private final Vector2 tmpStart = new Vector2();
    private final Vector2 pos = new Vector2();
    private final Vector2 tmpNext = new Vector2();
    private final Vector2 segStart = new Vector2();
    private final Vector2 segA = new Vector2();
    private final Vector2 segB = new Vector2();
    private final Vector2 segEnd = new Vector2();
    private final Vector2 tmpSeg = new Vector2();
    private final Vector2 segCheck = new Vector2();
    private final Vector2 tmpPoint = new Vector2();
    LineSegmentIntersection solver = new LineSegmentIntersection();
    private Rider body;
    private float friction;
    /**
     * -1 means not attached. startSeg keeps the first segment found after setSegment resets it,
     * which PathRider uses as the landing segment.
     */
    private int segIndex = -1;
    private int startSeg = segIndex;
    private boolean grounded;

    public TrackFollower() {
        this.zOrder = UpdatePhase.MOVEMENT.ordinal();
    }

    @Override
    public final void update(float gt) {
        this.body = (Rider) this.manager;
        // friction is the smallest speed kept along a segment, and the minimum speed's starting
        // value; escaping lowers it to 0.0004.
        if (GameState.stats.escaped) {
            this.friction = 0.0004f;
        } else {
            this.friction = GameConstants.launchForce;
        }
        if (!this.grounded) {
            // Latches true once the rider has passed the start peak; the shown code never clears
            // it.
            this.grounded = this.body.isPastStartPeak();
        }
        float remaining = GameConstants.gravity * gt;
        do {
            // Cleared on each pass, and set again only when an airborne step ends off the path.
            this.body.spinning = false;
            if (segIndex < 0) {
                Vector2 wheel = this.body.location;
                Island track = this.body.track;
                Vector2 p0 = wheel;
                Vector2 dir = projectPos(remaining, this.tmpStart);
                Vector2 p1 = this.probe.set(p0).add(dir);
                int i0 = track.bottomPath.indexAtX(wheel.x);
                // The search extends 20 units past the probe's end, so a crossing just beyond the
                // step is still tested.
                int i1 = track.bottomPath.indexAtXForward(p1.x + 20.0f);
                boolean onVertex = wheel.equals(track.bottomPath.points[i0]);
                // On a vertex, segment i0 + 1 is joined directly when isRightOf holds against the
                // motion, with no crossing test.
                if (onVertex && i0 + 1 <= i1) {
                    this.body.track.bottomPath.segmentVector(i0 + 1, this.segCheck);
                    if (this.segCheck.isRightOf(dir)) {
                        snapToSeg(i0 + 1);
                        remaining = followPath(remaining);
                        continue;
                    }
                }
                // Segment si spans points si-1 to si. On a vertex the first search index is i0 +
                // 2, since i0 + 1 was handled above.
                int si = onVertex ? i0 + 2 : i0 + 1;
                // look for the first path segment crossed by this step
                while (true) {
                    if (si > i1) {
                        si = -1;
                        break;
                    }
                    Vector2 sa = track.pathPoint(si - 1, this.segA);
                    Vector2 sb = track.pathPoint(si, this.segB);
                    // Distance 0 means the motion from wheel to p1 meets this path segment, and
                    // solver.point holds the crossing.
                    if (GeometryUtil.segmentDistance(wheel, p1, sa, sb, solver) == 0.0f) {
                        break;
                    }
                    si++;
                }
                if (si != -1) {
                    float stepped = dir.length();
                    float hit = solver.point.distanceTo(wheel);
                    wheel.set(solver.point);
                    // Time is split in proportion to distance: a 10-unit step hitting at 4 with
                    // remaining 6 gives 2.4 before the hit and 3.6 after.
                    float rest = (1.0f - hit / stepped) * remaining;
                    applyStep(remaining - rest);
                    snapToSeg(si);
                    remaining = rest;
                } else {
                    // No crossing: the whole remaining step integrates velocity before the end
                    // point p1 is judged.
                    applyStep(remaining);
                    TrackPath bottom = track.bottomPath;
                    int j = bottom.indexAtX(p1.x);
                    Vector2[] pts = bottom.points;
                    // Requires a following point, and p1 not before the first point.
                    boolean leftOfTop = j + 1 < pts.length && (j != 0 || !(pts[0].x > p1.x)) &&
                            this.tmpSeg.setDifference(pts[j], p1).isLeftOrCollinear(bottom.segmentVector(j + 1, this.segEnd));
                    if (leftOfTop) {
                        // the step ended below the path: put the rider back onto it
                        float px = p1.x;
                        TrackPath path = track.bottomPath;
                        Vector2[] pathPoints = path.points;
                        int n = pathPoints.length;
                        if (px < pathPoints[0].x || px > pathPoints[n - 1].x) {
                            throw new IllegalArgumentException("outside island");
                        }
                        int index = path.indexAtX(px);
                        // At the last point no next point exists, so that point's y is used as is.
                        float py = pathPoints[index].y;
                        if (index != pathPoints.length - 1) {
                            py = MathUtil.interpolate(px, pathPoints[index], pathPoints[index + 1]);
                        }
                        wheel.setXY(px, py);
                        snapToSeg(path.indexAtXForward(px));
                    } else {
                        this.body.spinning = true;
                        wheel.set(p1);
                    }
                    remaining = 0.0f;
                }
            } else {
                remaining = followPath(remaining);
            }
        } while (remaining > HALF_STEP);
        // Reported on every update while the rider is past the anchor x.
        if (this.body.location.x > this.body.track.getAnchor().x) {
            GameState.listener.onTakeOff(this.body, this);
        }
        // Published so PathRider.isGoingDown can read the current segment.
        this.body.segmentIndex = segIndex;
    }

    /**
     * Integrates velocity by dt and caps its length at maxVelocity. Past the start peak it also
     * enforces the minimum speed.
     */
    private void applyStep(float dt) {
        this.body.velocity.addScaledVector(dt, this.body.acceleration);
        if (this.body.velocity.length() > GameConstants.maxVelocity) {
            this.body.velocity.setLength(GameConstants.maxVelocity);
        }
        if (this.body.isPastStartPeak()) {
            clampSpeed();
        }
    }

    /**
     * The minimum speed is friction after escape, 0 before the start peak was latched, and
     * rampEndSpeed past the island end. Otherwise it is a linear ramp: friction 10, rampEndSpeed
     * 50, peak 1000, end 2000 and x 1500 give 30. A slower velocity keeps its direction and is
     * raised to that minimum.
     */
    private void clampSpeed() {
        float speed = this.body.velocity.length();
        float x = this.body.location.x;
        float minSpeed;
        if (GameState.stats.escaped) {
            minSpeed = this.friction;
        } else if (!this.grounded) {
            minSpeed = 0.0f;
        } else {
            float island0 = this.body.track.getStartPeak().x;
            float island1 = this.body.track.getEndX();
            if (x > island1) {
                minSpeed = GameConstants.rampEndSpeed;
            } else {
                // Minimum speed rises linearly from friction at the island's start peak x to
                // rampEndSpeed at the island end.
                float ratio = (GameConstants.rampEndSpeed - this.friction) / (island1 - island0);
                minSpeed = this.friction + ratio * (x - island0);
            }
        }
        if (speed < minSpeed) {
            if (speed > 0.0f) {
                this.body.velocity.scale(minSpeed / speed);
            } else {
                this.body.velocity.setLength(minSpeed);
            }
        }
    }

    /**
     * findSegment may advance past segments that do not go forward. Velocity is then turned onto
     * the chosen segment's unit direction, with the landing reported.
     */
    private void snapToSeg(int pathIndex) {
        int bestSeg = findSegment(pathIndex);
        if (bestSeg >= 0) {
            Vector2 segVec = this.tmpPoint;
            this.body.track.bottomPath.segmentVector(bestSeg, segVec);
            segVec.normalize();
            applyVelocity(segVec, true);
        }
    }

    /**
     * Returns the displacement v*t + a*t²/2 in out, without moving the rider.
     */
    private Vector2 projectPos(float step, Vector2 out) {
        Vector2 total = out.setZero();
        total.addScaledVector(step, this.body.velocity);
        total.addScaledVector(0.5f * step * step, this.body.acceleration);
        return total;
    }

    /**
     * Depends on tmpPoint holding the current segment direction; both callers of applyVelocity
     * fill it first.
     */
    private void clampVector(Vector2 target) {
        target.set(this.tmpPoint);
        target.setLength(this.friction);
    }

    /**
     * Projects velocity onto the segment. Below length 1 it becomes friction along the segment.
     */
    private void applyVelocity(Vector2 direction, boolean justLanded) {
        Vector2 vel = this.body.velocity;
        float oldSpeed = vel.length();
        vel.projectOnto(direction);
        if (vel.lengthSquared() < 1.0f) {
            clampVector(vel);
        }
        float newSpeed = vel.length();
        float ratio = newSpeed / oldSpeed;
        // A projection keeping over 85% of the speed keeps the full old speed. Otherwise old 100
        // and new 50 blend to 57.5.
        if (ratio > 0.85f) {
            vel.setLength(oldSpeed);
        } else {
            float blend = 0.85f * newSpeed + 0.15f * oldSpeed;
            vel.setLength(blend);
        }
        if (justLanded) {
            GameState.listener.onLanding(this.body, direction, oldSpeed, newSpeed);
        }
        // Backward or too-slow motion is reset to friction speed along the segment.
        if (vel.x < 0.0f || vel.lengthSquared() < this.friction * this.friction) {
            clampVector(vel);
        }
        if (this.grounded) {
            clampSpeed();
        }
    }

    /**
     * Returns the step time still unspent. Reaching segEntry, the point at segIndex, moves the
     * rider to the next forward segment only when edgeFlags marks the one just left; otherwise it
     * detaches.
     */
    private float followPath(float dt) {
        float fullDt = dt;
        Island track = this.body.track;
        Vector2 direction = track.bottomPath.segmentVector(segIndex, tmpPoint);
        direction.normalize();
        Vector2 segEntry = track.pathPoint(segIndex, segStart);
        float segDist = body.location.distanceTo(segEntry);
        Vector2 posProj = pos;
        float posLen;
        if (segDist == 0) {
            posProj.setZero();
            posLen = 0;
        } else {
            // bisect the time step so the travelled distance matches the distance to the segment end
            float lo = 0;
            float hi = dt;
            posLen = dt;
            int n = 0;
            // At most 10 halvings, stopping within 1 unit of segDist, or at once if the full step
            // still falls short.
            while (n < 10) {
                Vector2 proj = this.projectPos(posLen, posProj);
                proj.projectOnto(direction);
                float speed = proj.length();
                // Backward or slower-than-friction motion is replaced by friction * time along the
                // segment.
                if (proj.x < 0 || speed < this.friction * posLen) {
                    proj.set(this.tmpPoint);
                    speed = this.friction * posLen;
                    proj.setLength(speed);
                }
                float err = segDist - speed;
                if (err >= 0 ? err < 1 : -err < 1) {
                    break;
                }
                if (speed < segDist) {
                    if (posLen == fullDt) {
                        break;
                    }
                    lo = posLen;
                    posLen = (hi + posLen) / 2.0f;
                } else {
                    hi = posLen;
                    posLen = (lo + posLen) / 2.0f;
                }
                n++;
            }
        }
        float consumed = posProj.length();
        float newDt;
        boolean disconnected;
        int prevIndex;
        applyStep(posLen);
        applyVelocity(direction, false);
        // A step cut short, or one covering the distance, means segEntry was reached and the
        // leftover time carries over.
        if (posLen < fullDt || segDist <= consumed) {
            body.location.set(segEntry);
            newDt = fullDt - posLen;
            prevIndex = segIndex;
            disconnected = track.edgeFlags[prevIndex];
            segIndex = findSegment(++prevIndex);
            if (segIndex < track.topPath.pointCount && disconnected) {
                track.bottomPath.segmentVector(segIndex, tmpPoint);
                float speed = body.velocity.length();
                // Speed is kept and turned onto the new segment.
                body.velocity.set(tmpPoint).setLength(speed);
            } else {
                segIndex = -1;
            }
        } else {
            Vector2 delta = tmpNext;
            // Otherwise the rider moves consumed units along the line joining it and segEntry, and
            // the whole step is used.
            delta.setDifference(body.location, segEntry).setLength(consumed);
            body.location.add(delta);
            newDt = 0;
        }
        return newDt;
    }

    /**
     * The first call after setSegment fixes startSeg. Segments with x ≤ 0 are skipped up to
     * topPath.pointCount; none left gives -1.
     */
    private int findSegment(int pathIndex) {
        if (startSeg == -1) {
            startSeg = pathIndex;
        }
        segIndex = pathIndex;
        Island track = this.body.track;
        int last = track.topPath.pointCount;
        // skip segments that do not go forward
        while (track.bottomPath.segmentVector(segIndex, tmpPoint).x <= 0 && segIndex < last) {
            segIndex++;
        }
        if (segIndex >= last) {
            segIndex = -1;
        }
        return segIndex;
    }

    public final void setSegment(int segIndex) {
        startSeg = -1;
        this.segIndex = segIndex;
    }

    public final int getSegment() {
        return this.segIndex;
    }

    public final int getStartSeg() {
        return this.startSeg;
    }
}
