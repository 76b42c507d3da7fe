/*
 * Loads two raw textures whose ids differ by an even number into a two-slot TextureLibrary,
 * recycles the first, and checks that get still returns the very Texture the second load gave.
 */
package dk.lantevik.opengl;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.mklife.fly.R;

import app.core.ResourceBitmapSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureLibraryTest {

    @Test
    public void recyclingATextureLeavesTheOneProbedPastItFindable() {
        // Two of three ids share a parity, so in a library of two slots the second one is probed
        // past the first.
        int[] ids = {R.raw.flower, R.raw.mushroom, R.raw.tree};
        int first = ids[0], second = ids[1];
        // For ids 10, 11 and 13, both 11 - 10 and 13 - 10 are odd, so first becomes 11 and second
        // 13; != 0 also catches an odd negative difference, whose remainder is -1.
        if ((second - first) % 2 != 0) {
            first = (ids[2] - first) % 2 == 0 ? first : second;
            second = ids[2];
        }
        TextureLibrary library = new TextureLibrary(RuntimeEnvironment.getApplication(), 2);
        library.load(first, new ResourceBitmapSource(), TextureTiling.UNTILED, TextureFilter.DEFAULT_NICE);
        Texture probed = library.load(second, new ResourceBitmapSource(), TextureTiling.UNTILED, TextureFilter.DEFAULT_NICE);
        library.recycle(first);
        assertSame(probed, library.get(second));
    }
}
