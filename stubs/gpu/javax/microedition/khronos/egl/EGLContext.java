/*
 * Stand-in for the device's EGL entry point, on the test classpath only: this machine has no GPU
 * and no EGL, and Robolectric never instruments javax.*, so the platform's EGLContext would load
 * a native EGL that fails here. getEGL() hands out the stand-in GPU of StandInGpu instead;
 * the game's GLThread uses it as it uses a device's EGL.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = StandInGpu.egl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
