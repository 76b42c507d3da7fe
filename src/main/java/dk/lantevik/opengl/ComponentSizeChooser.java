/*
 * Picks the EGL framebuffer config: EGL first filters configs by the requested minimum sizes, then
 * a second pass keeps one whose colour sizes are exact, so asking for 5-6-5-0 passes over an
 * 8-8-8-8 config that EGL also returns. Depth and stencil only need to be at least the requested
 * size.
 */
package dk.lantevik.opengl;

import android.opengl.GLSurfaceView.EGLConfigChooser;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks EGL for configs with at least the sizes given to the constructor, then picks the one whose
 * colour sizes match the fields exactly and whose depth and stencil are large enough; the first
 * config when none matches.
 */
class ComponentSizeChooser implements EGLConfigChooser {
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final GLSurfaceView view;
    private final int[] attributes;
    int redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize;

    ComponentSizeChooser(GLSurfaceView view, int red, int green, int blue, int alpha, int depth, int stencil) {
        this.view = view;
        redSize = red;
        greenSize = green;
        blueSize = blue;
        alphaSize = alpha;
        depthSize = depth;
        stencilSize = stencil;
        // Slots 0-11 hold the size pairs; slots 12-13 start as EGL_NONE, so the list ends after
        // stencil, and slot 14 becomes the terminator once 12-13 are replaced.
        attributes = new int[]{EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
                EGL10.EGL_NONE, 0, EGL10.EGL_NONE};
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // For an ES 2 view, slots 12-13 become the renderable type, limiting the search to
        // ES2-capable configs; the change stays in the array for later calls.
        if (view.eglContextClientVersion == 2) {
            attributes[12] = EGL10.EGL_RENDERABLE_TYPE;
            attributes[13] = EGL_OPENGL_ES2_BIT;
        }
        int[] count = new int[1];
        // The first call passes no array and only counts the matches, so the second call can size
        // the array exactly.
        egl.eglChooseConfig(display, attributes, null, 0, count);
        if (count[0] <= 0) {
            throw new IllegalArgumentException("No EGL config matches the requested sizes");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, attributes, configs, configs.length, count);
        for (EGLConfig config : configs) {
            if (value(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depthSize
                    && value(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= stencilSize
                    && value(egl, display, config, EGL10.EGL_RED_SIZE) == redSize
                    && value(egl, display, config, EGL10.EGL_GREEN_SIZE) == greenSize
                    && value(egl, display, config, EGL10.EGL_BLUE_SIZE) == blueSize
                    && value(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alphaSize) {
                return config;
            }
        }
        // Falls back to EGL's first match, which already meets every minimum, when no config has
        // the exact colour sizes.
        return configs[0];
    }

    private static int value(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        // A failed attribute query reads as 0.
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
