/*
 * Translate animation that publishes its current vertical offset to the AdController's yOffset
 * after each frame's transform is computed.
 */
package dk.lantevik.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

final class SlideAnimation extends TranslateAnimation {
    final AdController owner;
    private final float[] matrixValues = new float[9];

    public SlideAnimation(AdController adController, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.owner = adController;
    }

    public SlideAnimation(AdController adController, int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType,
            float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        this.owner = adController;
    }

    public SlideAnimation(AdController adController, Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.owner = adController;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        t.getMatrix().getValues(matrixValues);
        // Index 5 of the 3x3 matrix values is the Y translation; it is negated, so sliding in from
        // above gives a positive offset that shrinks to 0, e.g. halfway with a 75 px height -37.5
        // becomes 37.
        float translationY = matrixValues[5];
        owner.yOffset = (int) -translationY;
    }
}
