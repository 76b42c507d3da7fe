package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import dk.lantevik.opengl.RenderSettings;
import dk.lantevik.opengl.TextBitmapRenderer;
import dk.lantevik.opengl.TextBounds;

public final class AtlasBitmapSource implements BitmapSource {
    private final Paint paint;
    private final String[] labels;
    private final TextBitmapRenderer atlas;

    public AtlasBitmapSource(TextBitmapRenderer atlas, Paint paint, int labelId) {
        this(atlas, paint, new String[] { AppGlobals.resources.getString(labelId) });
    }

    public AtlasBitmapSource(TextBitmapRenderer atlas, Paint paint, String... labels) {
        this.atlas = atlas;
        this.paint = paint;
        this.labels = labels;
    }

    @Override
    public final Bitmap decodeBitmap(Context context, int resId, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        if (opts.inJustDecodeBounds) {
            TextBounds dimensions = atlas.measure(paint, labels);
            opts.outWidth = dimensions.width;
            opts.outHeight = dimensions.height;
        } else {
            bitmap = atlas.render(paint, labels);
        }
        return bitmap;
    }

    @Override
    public final float getWidthScale() {
        return RenderSettings.screen.widthScale;
    }

    @Override
    public final float getHeightScale() {
        return RenderSettings.screen.heightScale;
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean canDecode() {
        return true;
    }
}
