/*
 * Stand-in for the platform's EGL10, on the test classpath only: the platform's version builds
 * its "no display / context / surface" constants from native EGL classes, which cannot load here.
 * These constants are plain stand-in objects; the methods are the platform's, answered by
 * StandInGpu.
 */
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {
    Object EGL_DEFAULT_DISPLAY = null;
    EGLDisplay EGL_NO_DISPLAY = new EGLDisplay() { };
    EGLContext EGL_NO_CONTEXT = StandInGpu.context(null);
    EGLSurface EGL_NO_SURFACE = new EGLSurface() { };

    /**
     * Only these nine of the platform's EGL10 int constants are declared in this stub; the
     * platform's interface also declares more, such as the EGL_BAD_* error codes and other config
     * attributes, so code using those cannot compile against it.
     */
    int EGL_SUCCESS = 12288;
    int EGL_ALPHA_SIZE = 12321;
    int EGL_BLUE_SIZE = 12322;
    int EGL_GREEN_SIZE = 12323;
    int EGL_RED_SIZE = 12324;
    int EGL_DEPTH_SIZE = 12325;
    int EGL_STENCIL_SIZE = 12326;
    int EGL_NONE = 12344;
    int EGL_RENDERABLE_TYPE = 12352;

    boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count);

    boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap);

    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes);

    EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes);

    EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes);

    EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes);

    boolean eglDestroyContext(EGLDisplay display, EGLContext context);

    boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);

    boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);

    boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count);

    EGLContext eglGetCurrentContext();

    EGLDisplay eglGetCurrentDisplay();

    EGLSurface eglGetCurrentSurface(int readDraw);

    EGLDisplay eglGetDisplay(Object nativeDisplay);

    int eglGetError();

    boolean eglInitialize(EGLDisplay display, int[] version);

    boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);

    boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value);

    String eglQueryString(EGLDisplay display, int name);

    boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value);

    boolean eglReleaseThread();

    boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);

    boolean eglTerminate(EGLDisplay display);

    boolean eglWaitGL();

    boolean eglWaitNative(int engine, Object nativePixmap);
}
