package dk.lantevik.opengl;

import android.graphics.Rect;

/**
 * The sizes TextRenderer measures for a block of text over an optional background.
 */
public final class TextMetrics {
    public int ascent, descent, textWidth, lineHeight, textHeight, width, height;
    /**
     * All sizes start at zero and padding at null until measured.
     */
    public Rect padding;
}
