/*
 * Creates and destroys the EGL window surface GLThread renders into; GLThread passes the view's
 * surface holder as the native window.
 */
package dk.lantevik.opengl;

import android.opengl.GLSurfaceView.EGLWindowSurfaceFactory;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates the window surface the view's holder draws into.
 */
final class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        // A null attribute list gives the surface EGL's default attributes.
        return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
