/*
 * Supplies bitmaps drawn from text labels through a TextRenderer, so text can be loaded wherever a
 * BitmapSource is expected. Decoding follows BitmapFactory's two-pass pattern: a bounds-only pass
 * reports the measured size and returns null, and a full pass renders the bitmap. The context and
 * resource id are ignored. Both scale factors come from the current GlRenderer screen.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.TextRenderer;
import dk.lantevik.opengl.TextMetrics;

public final class AtlasBitmapSource implements BitmapSource {
    private final Paint paint;
    private final String[] labels;
    private final TextRenderer atlas;

    public AtlasBitmapSource(TextRenderer atlas, Paint paint, int labelId) {
        // The string resource is resolved at construction, so AppGlobals.resources must already be
        // set.
        this(atlas, paint, new String[] { AppGlobals.resources.getString(labelId) });
    }

    public AtlasBitmapSource(TextRenderer atlas, Paint paint, String... labels) {
        this.atlas = atlas;
        this.paint = paint;
        this.labels = labels;
    }

    @Override
    public final Bitmap decodeBitmap(Context context, int resId, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        if (opts.inJustDecodeBounds) {
            TextMetrics dimensions = atlas.measureText(paint, labels);
            opts.outWidth = dimensions.width;
            opts.outHeight = dimensions.height;
        } else {
            bitmap = atlas.renderText(paint, labels);
        }
        return bitmap;
    }

    @Override
    public final float getWidthScale() {
        return GlRenderer.screen.widthScale;
    }

    @Override
    public final float getHeightScale() {
        return GlRenderer.screen.heightScale;
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean canDecode() {
        return true;
    }
}
