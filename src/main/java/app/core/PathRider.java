/*
 * Predicts where an airborne (spinning) rider will land on the track, and judges whether the path
 * shape there suits boosting. update copies the rider's position and velocity into a ghost rider
 * with its own TrackFollower and SlopeForceTask. It steps the ghost with boosting forced on until
 * the follower records its first segment, and stores that segment. canBoost reads the stored
 * segment, isGoingDown reads the body's current segmentIndex, and each compares two consecutive
 * bottom-path slopes.
 */
package app.core;

import android.util.Log;

public class PathRider extends Actor {
    protected final Rider body;
    private final Rider ghost;
    private final TrackFollower trackTask;
    private final Vector2 tmpA = new Vector2();
    private final Vector2 tmpB = new Vector2();
    private SlopeForceTask slopeTask;
    private int segment;

    public PathRider(Rider body) {
        this.zOrder = UpdatePhase.DRAW.ordinal();
        this.body = body;
        // The ghost runs on body.fixedTrack, so simulating it does not touch the real rider's
        // state.
        this.ghost = new Rider(body.fixedTrack);
        this.trackTask = new TrackFollower();
        this.slopeTask = new SlopeForceTask();
        this.ghost.addObject(this.trackTask);
        this.ghost.addObject(this.slopeTask);
    }

    @Override
    public void update(float elapsedSeconds) {
        this.body.selectTrack();
        if (!this.body.isPastStartPeak() && !GameState.stats.paused) {
            // Segment 0 means no prediction; canBoost rejects it because it needs seg > 0.
            if (!this.body.spinning || this.body.velocity.y > 40.0f) {
                this.segment = 0;
                return;
            }
            // simulate a copy of the rider until it lands to find the landing segment
            this.ghost.location.set(this.body.location);
            this.ghost.velocity.set(this.body.velocity);
            // setSegment resets startSeg to -1, so the loop below stops at the first segment the
            // ghost lands on.
            trackTask.setSegment(((TrackFollower) this.body.findObject(TrackFollower.class)).getSegment());
            this.ghost.boosting = true;
            do {
                this.ghost.update(elapsedSeconds);
            } while (trackTask.getStartSeg() == -1 && this.ghost.location.x < this.body.track.getEndX() && !isFallenOff());
            if (isFallenOff()) {
                Log.e("error", "too far down");
                throw new IllegalStateException("too far down, are we at end of island? x=" + this.ghost.location.x + ",island end=" + this.body.track.getEndX());
            }
            this.segment = trackTask.getStartSeg();
            return;
        }
        this.segment = 0;
    }

    public final boolean canBoost() {
        boolean canBoost;
        if (!this.body.spinning) {
            canBoost = this.body.velocity.y < 0.0f;
        } else if (this.body.velocity.y > 40.0f) {
            canBoost = false;
        } else {
            int seg = this.segment;
            Island track = this.body.track;
            // Both segments seg and seg + 1 must exist on the bottom path.
            if (seg > 0 && seg + 1 < track.bottomPath.pointCount) {
                Vector2 vectorA = track.bottomPath.segmentVector(seg, this.tmpA);
                Vector2 vectorB = track.bottomPath.segmentVector(seg + 1, this.tmpB);
                float slopeA = vectorA.y / vectorA.x;
                float slopeB = vectorB.y / vectorB.x;
                // True for a dip that flattens out: both segments go forward, for example slopes
                // -0.5 then 0.2.
                canBoost = vectorA.x > 0.0f && vectorB.x > 0.0f && slopeA < slopeB && slopeA < 0.0f;
            } else {
                canBoost = false;
            }
        }
        return canBoost;
    }

    public final boolean isGoingDown() {
        boolean descending;
        if (!this.body.spinning) {
            int seg = this.body.segmentIndex;
            Island track = this.body.track;
            // segmentIndex is -1 while the rider is off the path, so this also covers the airborne
            // case.
            if (seg < 0 || seg + 1 >= track.bottomPath.pointCount) {
                descending = false;
            } else {
                Vector2 vectorA = track.bottomPath.segmentVector(seg, this.tmpA);
                Vector2 vectorB = track.bottomPath.segmentVector(seg + 1, this.tmpB);
                float slopeA = vectorA.y / vectorA.x;
                float slopeB = vectorB.y / vectorB.x;
                // Same shape check as canBoost, but on the body's current segment and requiring
                // an upward first slope.
                descending = vectorA.x > 0.0f && vectorB.x > 0.0f && slopeA < slopeB && slopeA > 0.0f;
            }
        } else {
            descending = false;
        }
        return descending;
    }

    private boolean isFallenOff() {
        return this.ghost.location.x < this.body.track.getEndX() && this.ghost.location.y < -2000.0f;
    }
}
