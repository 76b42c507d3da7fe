package app.core;

public final class Rider extends ChildGameObject {

    public final int serial;
    private static int nextSerial = 0;

    public final Vector2 acceleration = new Vector2();
    public final Vector2 velocity = new Vector2();

    public int segmentIndex = -1;
    public float tilt;
    public boolean spinning = false;
    public boolean boosting;

    Island track;
    final Island fixedTrack;

    public Rider(Island fixedTrack) {

        // The serial is taken from a static counter, so each rider gets a unique serial in
        // construction order.
        this.serial = Rider.nextSerial++;
        this.fixedTrack = fixedTrack;
    }
    
    public Rider() {

        this.serial = Rider.nextSerial++;
        this.fixedTrack = null;
    }

    @Override
    public final void update(float dt) {

        this.selectTrack();
        // The acceleration is cleared every frame before the components update, so it only holds the
        // forces of the current frame.
        acceleration.setZero();
        super.update(dt);
    }

    public final boolean isPastStartPeak() {

        if (this.track != null) {
            Vector2 curve = this.track.getStartPeak();
            // True only when a track is set and the rider's x is past the x that the track's
            // getStartPeak() returns.
            return this.location.x > curve.x;
        }
        return false;
    }

    public final void selectTrack() {
        
        // A rider given a fixed island stays on it; otherwise it follows whichever island is
        // current.
        if (fixedTrack != null) {
            this.track = fixedTrack;
        } else {
            this.track = GameState.currentIsland;
        }
    }
}
