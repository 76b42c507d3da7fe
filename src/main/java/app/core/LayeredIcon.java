/*
 * Combines the drawables at indices 0 and 2 of iconRes into a two-layer LayerDrawable; index 1 is
 * never read. Both bitmaps are cast to BitmapDrawable and centered. The overlay's left and top
 * inset comes from half the main size, plus a fraction of the main size, minus a fraction of the
 * overlay size, shifted by a fixed (-5, 5). That inset is stored in the static insetX and insetY.
 */
package app.core;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

public final class LayeredIcon {
    /**
     * These statics are overwritten by every buildLayeredIcon call, so they hold the insets of the
     * last icon built; the initial 30 and 30 apply only until the first call.
     */
    public static int insetX = 30;
    public static int insetY = 30;
    public static int baseX = 0;
    public static int baseY = 0;

    public static Drawable buildLayeredIcon(int[] iconRes) {
        BitmapDrawable main = (BitmapDrawable) AppGlobals.resources.getDrawable(iconRes[0]);
        // Each bitmap is centered within its layer bounds.
        main.setGravity(Gravity.CENTER);
        BitmapDrawable overlay = (BitmapDrawable) AppGlobals.resources.getDrawable(iconRes[2]);
        overlay.setGravity(Gravity.CENTER);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{main, overlay});

        Vector2 mainSize = new Vector2((float) main.getIntrinsicWidth(), (float) main.getIntrinsicHeight());
        Vector2 overlaySize = new Vector2((float) overlay.getIntrinsicWidth(), (float) overlay.getIntrinsicHeight());
        Vector2 mainOffset = new Vector2(0.0f, -0.08f).multiplyComponents(mainSize);
        Vector2 overlayOffset = new Vector2(0.95f, 0.35f).multiplyComponents(overlaySize);
        Vector2 delta = new Vector2(mainOffset);
        delta.addScaledVector(0.5f, mainSize);
        delta.subtract(overlayOffset);
        delta.offset(-5.0f, 5.0f);
        insetX = (int) delta.x;
        insetY = (int) delta.y;
        Vector2 remainSize = new Vector2(mainSize);
        remainSize.subtract(delta);
        remainSize.subtract(overlaySize);
        // The right and bottom insets are what is left of the main size after the left/top inset
        // and the overlay size. They aim to keep layer 1 at the overlay's intrinsic size inside
        // the main bounds.
        layer.setLayerInset(1, insetX, insetY, (int) remainSize.x, (int) remainSize.y);
        return layer;
    }
}
