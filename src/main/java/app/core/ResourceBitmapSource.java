/*
 * Decodes raw resources unchanged with BitmapFactory, honouring the caller's options, so a
 * bounds-only request returns null with the size filled in. The stream is closed after decoding,
 * and close failures are only printed. Both scale factors are 1.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceBitmapSource implements BitmapSource {
    @Override
    public final Bitmap decodeBitmap(Context context, int resourceId, BitmapFactory.Options options) {
        // An unknown id throws Resources.NotFoundException here, before any stream exists.
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean canDecode() {
        return true;
    }

    @Override
    public final void release() {
    }

    @Override
    public final float getWidthScale() {
        return 1.0f;
    }

    @Override
    public final float getHeightScale() {
        return 1.0f;
    }
}
