/*
 * Splits text into lines and loads text as an OpenGL texture. loadText wraps the string in a
 * TextAchievementImage and loads it through the renderer's texture library, untiled and with the
 * nice default filter.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class WrappedTextLoader {
    static final Bitmap.Config pixelFormat = Bitmap.Config.ARGB_8888;

    // Breaks the text at the first space found at least 30 characters into each line.
    static String[] splitIntoLines(String text) {
        ArrayList<String> lines = new ArrayList<>();
        char[] chars = text.toCharArray();
        // Take a 70-character text with spaces at 33 and 65. The first cut gives 0 to 32 and
        // lineStart 34. pos jumps to 63, then 64, and the space at 65 gives 34 to 64. The final
        // line is 66 to 69.
        int pos = 30;
        int lineStart = 0;
        for (; pos < chars.length; pos++) {
            if (chars[pos] == ' ') {
                lines.add(text.substring(lineStart, pos));
                lineStart = pos + 1;
                // Together with the loop's own pos++, the next space search starts 30 characters
                // after the new lineStart.
                pos += 30;
            }
        }
        // The tail is always added. Text shorter than 31 characters, or with no space at or after
        // position 30, comes back as one line, and empty text gives one empty line. Math.min caps
        // the end index when the jump ran past the text.
        lines.add(text.substring(lineStart, Math.min(pos, text.length())));
        return lines.toArray(new String[0]);
    }

    public static dk.lantevik.opengl.Texture loadText(String text) {
        TextAchievementImage source = new TextAchievementImage(text);
        return dk.lantevik.opengl.GlRenderer.textureLibrary.load(source,
                dk.lantevik.opengl.TextureTiling.UNTILED,
                dk.lantevik.opengl.TextureFilter.DEFAULT_NICE);
    }
}
