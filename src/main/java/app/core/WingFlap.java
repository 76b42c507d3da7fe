/*
 * Animates a wing over a loop of four keyframes. Each update blends angle and alpha between the
 * current keyframe and the next by phase over that segment's length, and phase advances at a
 * blended speed. For example, segment 0 at phase 125 gives interp 0.5 and an angle of -π/12.
 */
package app.core;

public final class WingFlap extends GameObject {

    static float[] alphas = new float[]{ 1.0f, 1.0f, 1.0f, 0.50f };
    static float[] angles = new float[]{ -(float) (Math.PI / 6.0f), 0, (float) Math.PI / 6.0f, 0 };
    static float[] speeds = new float[]{ 1.0f, 0.75f, 1.0f, 1.0f };
    static float[] segmentLengths = new float[]{ 250.0f, 250.0f, 160.0f, 160.0f };
    float phase = 0.0f;
    float alpha = alphas[1];
    float angle = angles[0];
    private int segmentIndex;

    private static float lerp(float[] array, float value, int a, int b) {
        return array[a] * (1 - value) + array[b] * value;
    }

    @Override
    public final void update(float dt) {
        int nextIndex = (segmentIndex + 1) % angles.length;
        float interp = phase / segmentLengths[segmentIndex];
        angle = lerp(angles, interp, segmentIndex, nextIndex);
        alpha = lerp(alphas, interp, segmentIndex, nextIndex);
        phase += lerp(speeds, interp, segmentIndex, nextIndex) * dt;
        if (phase > segmentLengths[segmentIndex]) {
            phase -= segmentLengths[segmentIndex];
            segmentIndex = nextIndex;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        phase = 0;
        // Resets to segment 3 at phase 0, so the next cycle starts by blending from keyframe 3
        // toward keyframe 0.
        segmentIndex = 3;
    }
}
