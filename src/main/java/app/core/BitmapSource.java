package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public interface BitmapSource {
    public boolean canDecode();

    /**
     * Decodes a single bitmap, the same way as BitmapFactory does.
     *
     * @param context the context to help decoding
     * @param resId the resource ID of the bitmap
     * @param opts the options how to decode the bitmap
     * @return the decoded bitmap or null if only dimensions are needed
     */
    public Bitmap decodeBitmap(Context context, int resId, BitmapFactory.Options opts);

    /**
     * @return the scale factor of the height
     */
    public float getHeightScale();

    /**
     * @return the scale factor of the width
     */
    public float getWidthScale();

    public void release();
}
