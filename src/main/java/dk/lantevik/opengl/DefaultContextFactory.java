/*
 * Creates and destroys the EGL context for GLThread, asking for the client version set on the
 * view.
 */
package dk.lantevik.opengl;

import android.opengl.GLSurfaceView.EGLContextFactory;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates a context of the view's client version; version 0 leaves the choice to EGL.
 */
final class DefaultContextFactory implements EGLContextFactory {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private final GLSurfaceView view;

    DefaultContextFactory(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int version = view.eglContextClientVersion;
        // With version 2 the list is the pair EGL_CONTEXT_CLIENT_VERSION, 2 followed by EGL_NONE;
        // version 0 passes null, so no version is requested and EGL uses its default.
        int[] attributes = version == 0 ? null : new int[]{EGL_CONTEXT_CLIENT_VERSION, version, EGL10.EGL_NONE};
        // Passing EGL_NO_CONTEXT means the new context shares no objects with another context.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
