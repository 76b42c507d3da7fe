/*
 * Measures and draws one or more lines of text, optionally over a Drawable background, into
 * bitmaps of a fixed Bitmap.Config. measure computes every size into a TextMetrics.
 * renderTextWithBackground uses those metrics to size a new transparent bitmap and draw the lines
 * centred, and drawTextInto draws into an existing bitmap from metrics computed earlier.
 * renderText and measureText are the forms with no background and no minimum size.
 */
package dk.lantevik.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.core.BitmapUtil;

public final class TextRenderer extends AllocGuard {
    private final Bitmap.Config config;
    /**
     * Extra pixels added to the widest line's measured width; the alignment offsets subtract it
     * again.
     */
    private final int padding;

    /**
     * Draws text to bitmaps
     */
    public TextRenderer(Bitmap.Config textConfig, int paddingPx) {
        config = textConfig;
        padding = paddingPx;
    }

    /**
     * @return a transparent bitmap with the text
     */
    public final Bitmap renderText(final Paint paint, String... lines) {
        return renderTextWithBackground(null, paint, 0, 0, lines);
    }

    private static int maxTextWidth(Paint paint, String... lines) {
        int maxWidth = 0;

        for (int i = 0; i < lines.length; i++) {
            // Rounded up per line so the integer width is at least the measured width of every
            // line.
            maxWidth = Math.max(maxWidth,
                    (int) Math.ceil(paint.measureText(lines[i])));
        }

        return maxWidth;
    }

    /**
     * Texts should not have extra line spacing
     */
    public final TextMetrics measureText(final Paint paint, String... lines) {
        return measure(null, paint, 0, 0, null, lines);
    }

    /**
     * Texts should not have extra line spacing
     */
    public final TextMetrics measure(Drawable background, final Paint paint,
            int minimumWidth, int minimumHeight, Rect padding, String... lines) {

        // With null lines or a null paint, every text size is 0, so only the background, padding
        // and minimums decide the result.
        boolean hasText = lines != null && paint != null;

        Rect bgPadding = new Rect();

        if (background != null) {
            background.getPadding(bgPadding);
        }

        // The extra padding is added on top of the background's own padding, side by side.
        if (padding != null) {
            bgPadding.left += padding.left;
            bgPadding.top += padding.top;
            bgPadding.right += padding.right;
            bgPadding.bottom += padding.bottom;
        }

        minimumWidth = background != null ? Math.max(minimumWidth,
                background.getMinimumWidth()) : minimumWidth;
        minimumHeight = background != null ? Math.max(minimumHeight,
                background.getMinimumHeight()) : minimumHeight;

        int textWidth = hasText ? maxTextWidth(paint, lines) + this.padding : 0;

        // Paint.ascent is negative above the baseline, hence the negation.
        final int textAscent = hasText ? (int) Math.ceil(-paint.ascent()) : 0;
        final int textDescent = hasText ? (int) Math.ceil(paint.descent()) : 0;

        // Lines are stacked with no leading: an ascent of -11.2 and a descent of 3.1 round up to
        // 12 and 4, so three lines take 48 pixels.
        final int lineHeight = textAscent + textDescent;
        final int textHeight = hasText ? lines.length * lineHeight : 0;

        int padHeight = bgPadding.top + bgPadding.bottom;
        int padWidth = bgPadding.left + bgPadding.right;

        // Minimums win over content only when larger: background padding of 4 per side with those
        // 48 pixels gives 56, which is above a minimum height of 30.
        int totalHeight = Math.max(minimumHeight, padHeight + textHeight);
        int totalWidth = Math.max(minimumWidth, padWidth + textWidth);

        TextMetrics measureText = new TextMetrics();
        measureText.ascent = textAscent;
        measureText.descent = textDescent;
        measureText.textWidth = textWidth;
        measureText.lineHeight = lineHeight;
        measureText.textHeight = textHeight;
        measureText.width = totalWidth;
        measureText.height = totalHeight;
        measureText.padding = bgPadding;
        return measureText;
    }

    /**
     * @param background
     *            drawable to draw behind text
     * @param minimumWidth
     *            the minimum bitmap width, or 0
     * @param minimumHeight
     *            the minimum bitmap height, or 0
     */
    public final Bitmap renderTextWithBackground(Drawable background,
            final Paint paint, int minimumWidth, int minimumHeight,
            String... lines) {

        boolean hasBackground = background != null;

        boolean hasText = lines != null && paint != null;

        TextMetrics measureText = measure(background, paint, minimumWidth,
                minimumHeight, null, lines);

        Rect bgPadding = measureText.padding;

        final int textAscent = measureText.ascent;
        final int lineHeight = measureText.lineHeight;
        int padHeight = bgPadding.top + bgPadding.bottom;
        int padWidth = bgPadding.left + bgPadding.right;

        int totalWidth = measureText.width;
        int totalHeight = measureText.height;

        // center text
        int horizontalPadding = (totalWidth - padWidth - measureText.textWidth) / 2;
        // Space left over when a minimum exceeds content plus padding is split evenly on both
        // sides.
        int verticalPadding = (totalHeight - padHeight - measureText.textHeight) / 2;

        Paint.Align textAlign = paint != null ? paint.getTextAlign() : null;

        int x = horizontalPadding;

        // Because drawText anchors x according to the paint's alignment, the anchor moves to the
        // middle or right edge of the text; with textWidth 104 and padding 4, CENTER adds 50.
        if (textAlign == Paint.Align.CENTER) {
            x += (measureText.textWidth - this.padding) / 2;
        } else if (textAlign == Paint.Align.RIGHT) {
            x += measureText.textWidth - this.padding;
        }

        Bitmap b = BitmapUtil.createBitmap(totalWidth, totalHeight, config);
        Canvas c = new Canvas(b);
        BitmapUtil.disableDensity(c);
        // Erased so that areas outside the background and text stay transparent.
        b.eraseColor(Color.TRANSPARENT);

        if (hasBackground) {
            background.setBounds(0, 0, totalWidth, totalHeight);
            background.draw(c);
        }

        if (hasText) {
            for (int i = 0; i < lines.length; i++) {
                // Baselines fall one line height apart, starting one ascent below the top padding
                // plus the centring offset.
                c.drawText(lines[i], bgPadding.left + x, (float) textAscent
                        + (float) (i * lineHeight) + (float) bgPadding.top
                        + (float) verticalPadding, paint);
            }
        }

        return b;
    }

    /**
     * Requires non-null lines, a non-null paint and metrics from measure. It does not erase the
     * bitmap or adjust for alignment, so text is drawn over whatever the bitmap holds, anchored at
     * the left padding plus the centring offset.
     */
    public static void drawTextInto(Bitmap texture, final Paint paint,
            TextMetrics measureText, String... lines) {

        Rect bgPadding = measureText.padding;

        final int textAscent = measureText.ascent;
        final int textWidth = measureText.textWidth;
        final int lineHeight = measureText.lineHeight;
        // Height is recomputed from the lines given here rather than taken from the metrics.
        final int textHeight = lines.length * lineHeight;
        int padHeight = bgPadding.top + bgPadding.bottom;
        int padWidth = bgPadding.left + bgPadding.right;

        int totalWidth = measureText.width;
        int totalHeight = measureText.height;

        // center text
        int horizontalPadding = (totalWidth - padWidth - textWidth) / 2;
        int verticalPadding = (totalHeight - padHeight - textHeight) / 2;

        Canvas c = new Canvas(texture);
        BitmapUtil.disableDensity(c);

        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], bgPadding.left + horizontalPadding,
                    textAscent + (i * lineHeight) + bgPadding.top
                    + verticalPadding, paint);
        }
    }
}
