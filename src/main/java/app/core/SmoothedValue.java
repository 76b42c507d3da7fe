package app.core;

/**
 * Filter that blends readings towards the first value and keeps the running minimum.
 */
public final class SmoothedValue implements ValueFilter {

    private boolean first = true;
    private float previous;
    private float smoothed;
    private float lastX;
    private final float offset;
    private final float window;

    public SmoothedValue(float offset, float window) {
        this.offset = offset;
        this.window = window;
    }

    public void restart() {
        first = true;
    }

    public void reset(float x, float value) {
        this.previous = value;
        smoothed = value;
        lastX = x;
        first = false;
    }

    @Override
    public void update(float x, float current) {
        // The offset is added before both the first reset and the blending.
        current += offset;
        if (first) {
            reset(x, current);
            this.first = false;
        } else {
            // Blend towards the reset value the farther x is from where it was reset; one window
            // away or more, the reset value is kept.
            float blend = Math.max(0, 1 - Math.abs(x - lastX) / window);
            current = previous * (1 - blend) + current * blend;
            // The result only ever decreases until reset or restart.
            smoothed = Math.min(current, smoothed);
        }
    }

    @Override
    public float getValue() {
        return smoothed;
    }
}
