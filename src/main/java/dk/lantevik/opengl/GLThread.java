/*
 * Runs a GL surface view's render loop on its own thread: the view's callbacks only set flags
 * under a monitor shared with every such thread, and the loop copies them, then does all EGL and
 * renderer work outside the lock. EGL setup goes through the view's config chooser, context
 * factory and window surface factory, so the context, the surface and every renderer callback stay
 * on this thread. Pausing or losing the surface releases only the window surface; the context is
 * kept until it is lost or the thread exits.
 */
package dk.lantevik.opengl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * The rendering thread of a GLSurfaceView. It draws only while it has a surface of non-zero size,
 * is not paused and its window has focus; then continuously in mode 1, or once per request in
 * mode 0. When it cannot draw a requested frame it tells the renderer the frame is done, so no
 * waiter blocks. The view's calls only change state and never wait for a frame.
 */
final class GLThread extends Thread {
    private final GLSurfaceView view;
    private final Renderer renderer;
    /**
     * The same object GLThreadManager synchronizes on in threadExiting, so exited is written under
     * this lock.
     */
    private final Object lock = GLSurfaceView.threadManager;

    // Guarded by lock.
    private boolean shouldExit, paused, hasSurface, hasFocus, surfaceHeld;
    private boolean requestRender = true, sizeChanged = true;
    private int width, height, renderMode = 1;
    /**
     * Set once run's cleanup is finished, so surfaceDestroyed stops waiting on a thread that will
     * never release the surface.
     */
    boolean exited;

    private EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface;
    /**
     * True once any context has existed, so a later context tells the renderer to drop what it
     * held for the old one.
     */
    private boolean hadContext;

    GLThread(GLSurfaceView view, Renderer renderer) {
        super("GLThread");
        this.view = view;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        try {
            loop();
        } catch (InterruptedException e) {
            // asked to end
        } finally {
            // Cleanup also runs on an interrupt or exception: surface first, then context, then
            // waiters are woken.
            destroySurface();
            finishEgl();
            GLSurfaceView.threadManager.threadExiting(this);
        }
    }

    private void loop() throws InterruptedException {
        GL10 gl = null;
        while (true) {
            boolean frameDone = false;
            boolean resized;
            int w, h;
            synchronized (lock) {
                while (true) {
                    if (shouldExit) {
                        return;
                    }
                    // Releasing the surface and notifying here lets a surfaceDestroyed caller that
                    // is blocked on surfaceHeld return before the window goes away.
                    if ((paused || !hasSurface) && surfaceHeld) {
                        destroySurface();
                        surfaceHeld = false;
                        gl = null;
                        lock.notifyAll();
                    }
                    // Example: resumed, with a surface and focus at 480 by 800, a mode 1 thread
                    // draws on every pass, while in mode 0 it draws only after requestRender and
                    // otherwise waits.
                    boolean canDraw = !paused && hasSurface && hasFocus && width > 0 && height > 0;
                    if (canDraw && (renderMode == 1 || requestRender)) {
                        break;
                    }
                    // A requested frame that cannot be drawn still completes, through onFrameDone
                    // called outside the lock.
                    if (!canDraw && requestRender) {
                        frameDone = true;
                        break;
                    }
                    lock.wait();
                }
                // The state is copied under the lock, so the drawing below runs unlocked and no
                // view call waits for a frame.
                requestRender = false;
                resized = sizeChanged;
                sizeChanged = false;
                w = width;
                h = height;
            }
            if (frameDone) {
                renderer.onFrameDone();
                continue;
            }
            boolean created = false;
            if (context == null) {
                startEgl();
                created = true;
            }
            if (gl == null) {
                gl = createSurface();
                synchronized (lock) {
                    surfaceHeld = true;
                }
            }
            // A new context holds none of the old GL objects, so the renderer is told to release,
            // then to rebuild, and a resize is forced.
            if (created) {
                if (hadContext) {
                    renderer.releaseSurface();
                }
                hadContext = true;
                renderer.onSurfaceCreated(gl);
                resized = true;
            }
            if (resized) {
                renderer.onSurfaceChanged(gl, w, h);
            }
            renderer.onDrawFrame(gl);
            egl.eglSwapBuffers(display, surface);
            // Only a lost context tears EGL down; any other error leaves the loop as it is.
            if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
                // The next frame builds a new context, and the renderer uploads everything again.
                destroySurface();
                finishEgl();
                gl = null;
                synchronized (lock) {
                    surfaceHeld = false;
                    lock.notifyAll();
                }
            }
        }
    }

    private void startEgl() {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        config = view.configChooser.chooseConfig(egl, display);
        context = view.contextFactory.createContext(egl, display, config);
    }

    private GL10 createSurface() {
        surface = view.windowSurfaceFactory.createWindowSurface(egl, display, config, view.getHolder());
        // Binds the context to the new surface on this thread, which every later GL call depends
        // on.
        egl.eglMakeCurrent(display, surface, surface, context);
        GL gl = context.getGL();
        if (view.glWrapper != null) {
            gl = view.glWrapper.wrap(gl);
        }
        return (GL10) gl;
    }

    private void destroySurface() {
        if (surface != null) {
            // Unbinds first so the surface is no longer current when it is destroyed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            view.windowSurfaceFactory.destroySurface(egl, display, surface);
            surface = null;
        }
    }

    private void finishEgl() {
        if (context != null) {
            view.contextFactory.destroyContext(egl, display, context);
            // The display is terminated along with the context, so the next startEgl initializes
            // it again.
            egl.eglTerminate(display);
            context = null;
        }
    }

    void setRenderMode(int mode) {
        synchronized (lock) {
            renderMode = mode;
            lock.notifyAll();
        }
    }

    void requestRender() {
        synchronized (lock) {
            requestRender = true;
            lock.notifyAll();
        }
    }

    void surfaceCreated() {
        synchronized (lock) {
            hasSurface = true;
            lock.notifyAll();
        }
    }

    /** Returns once the thread no longer draws into the surface. */
    void surfaceDestroyed() {
        synchronized (lock) {
            hasSurface = false;
            lock.notifyAll();
            // Skips the wait once the thread has exited, or when called on the GL thread, where
            // waiting on itself would never end.
            while (surfaceHeld && !exited && Thread.currentThread() != this) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    void onWindowResize(int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            // Forces a frame at the new size even in mode 0.
            requestRender = true;
            lock.notifyAll();
        }
    }

    void onPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    void onResume() {
        synchronized (lock) {
            paused = false;
            // Asks for a frame so a mode 0 view is drawn again once it resumes.
            requestRender = true;
            lock.notifyAll();
        }
    }

    void onWindowFocusChanged(boolean focus) {
        synchronized (lock) {
            hasFocus = focus;
            requestRender = true;
            lock.notifyAll();
        }
    }

    /** Ends the thread and waits for it, unless called from the thread itself. */
    void shutdown() {
        synchronized (lock) {
            shouldExit = true;
            lock.notifyAll();
        }
        // Joining from the GL thread itself would wait forever, so there it only sets the flag.
        if (Thread.currentThread() != this) {
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
