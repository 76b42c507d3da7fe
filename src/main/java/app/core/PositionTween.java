/*
 * Linearly interpolates a position and a scalar value together over a fixed duration of 500 time
 * units. Callers call `start`, then `update` with elapsed time each frame, reading `getPosition`
 * and `getValue` and checking `isFinished`.
 */
package app.core;

public final class PositionTween extends GameObject {

    private float elapsed;
    private float duration;
    private final Vector2 startPos = new Vector2();
    private final Vector2 endPos = new Vector2();
    private final Vector2 position = new Vector2();
    private float startValue;
    private float endValue;
    private float currentValue;

    public PositionTween() {
    }

    public void start(Vector2 startPosition, Vector2 endPosition, float startValue, float endValue) {
        startPos.set(startPosition);
        endPos.set(endPosition);
        this.startValue = startValue;
        this.endValue = endValue;
        duration = 500;
        // `onDestroy` doubles as the rewind, putting elapsed, position and value back at their
        // start.
        onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        elapsed = 0;
        position.set(startPos);
        currentValue = startValue;
    }

    @Override
    public void update(float elapsed) {
        this.elapsed += elapsed;
        // Overshoot is clamped, so the last frame lands exactly on the end values and `isFinished`
        // stays true.
        if (this.elapsed >= duration)
            this.elapsed = duration;
        // Example: at 250 elapsed the fraction is 0.5, so start (0,0) and end (100,40) give
        // (50,20).
        float x = this.elapsed / duration;
        Vector2 start = startPos;
        Vector2 end = endPos;
        float diffX = end.x - start.x;
        float diffY = end.y - start.y;
        this.position.setXY(start.x + diffX * x, start.y + diffY * x);
        this.currentValue = startValue + x * (endValue - startValue);
    }

    public boolean isFinished() {
        return elapsed >= duration;
    }

    public Vector2 getPosition() {
        // Returns the internal vector; the shown callers copy it with `set`.
        return position;
    }

    public float getValue() {
        return currentValue;
    }
}
