/*
 * Stand-in for a GPU and its EGL, on the test classpath only (this machine has none). The EGL
 * hands out one display, config, window surface and context; the context's GL records every call
 * by name, hands out fresh texture and buffer ids, answers glGetString like an OpenGL ES 1.1
 * driver with buffer objects, and counts frames (eglSwapBuffers), draw calls (glDrawElements) with
 * the texture names bound for them, and the texture names deleted (glDeleteTextures).
 * A swap waits for the next 60 Hz vertical sync, as a device's does.
 * It lives in javax.* so that Robolectric's sandbox and the platform's EGL share one copy.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class StandInGpu {
    /** Calls per GL or EGL method name. */
    public static final Map<String, AtomicInteger> calls = new ConcurrentHashMap<String, AtomicInteger>();
    /** The thread that made the last GL call. */
    public static volatile Thread glThread;

    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final EGLDisplay DISPLAY = new EGLDisplay() { };
    private static final EGLConfig CONFIG = new EGLConfig() { };
    private static final EGLSurface SURFACE = new EGLSurface() { };
    private static final Object GL_INSTANCE = Proxy.newProxyInstance(StandInGpu.class.getClassLoader(),
            new Class[]{GL10.class, GL11.class, GL11Ext.class}, new Recorder(true));

    private StandInGpu() {
    }

    public static EGL egl() {
        return (EGL) Proxy.newProxyInstance(StandInGpu.class.getClassLoader(), new Class[]{EGL11.class}, new Recorder(false));
    }

    /** A context whose GL is the given one. */
    static EGLContext context(final Object gl) {
        return new EGLContext() {
            @Override
            public GL getGL() {
                return (GL) gl;
            }
        };
    }

    public static int count(String method) {
        AtomicInteger n = calls.get(method);
        return n == null ? 0 : n.get();
    }

    public static int frames() {
        return count("eglSwapBuffers");
    }

    public static int draws() {
        return count("glDrawElements");
    }

    /** The texture names bound when a draw call was made with texturing on. */
    public static final java.util.Set<Integer> drawnTextures = ConcurrentHashMap.newKeySet();
    private static volatile int boundTexture;
    private static volatile boolean texturing;

    /** Texture names deleted so far. */
    public static final AtomicInteger deletedTextures = new AtomicInteger();

    private static final long VSYNC_NANOS = 1000000000L / 60;
    private static long nextVsync;

    private static synchronized void waitForVsync() {
        long now = System.nanoTime();
        nextVsync = Math.max(nextVsync + VSYNC_NANOS, now);
        long wait = nextVsync - now;
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static final class Recorder implements InvocationHandler {
        private final boolean gl;

        Recorder(boolean gl) {
            this.gl = gl;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "StandInGpu";
            }
            calls.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
            if (gl) {
                glThread = Thread.currentThread();
            }
            switch (name) {
                case "glGenTextures":
                case "glGenBuffers": {
                    int[] ids = (int[]) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) {
                        ids[(Integer) args[2] + i] = nextId.getAndIncrement();
                    }
                    return null;
                }
                case "glBindTexture":
                    boundTexture = (Integer) args[1];
                    return null;
                case "glEnable":
                case "glDisable":
                    if ((Integer) args[0] == GL10.GL_TEXTURE_2D) {
                        texturing = name.equals("glEnable");
                    }
                    return null;
                case "glDrawElements":
                    if (texturing) {
                        drawnTextures.add(boundTexture);
                    }
                    return null;
                case "glDeleteTextures":
                    deletedTextures.addAndGet((Integer) args[0]);
                    return null;
                case "glGetString":
                    switch ((Integer) args[0]) {
                        case GL10.GL_VENDOR: return "stand-in";
                        case GL10.GL_RENDERER: return "Stand-in GPU";
                        case GL10.GL_VERSION: return "OpenGL ES-CM 1.1";
                        default: return "GL_OES_draw_texture GL_ARB_vertex_buffer_object GL_SGIS_generate_mipmap";
                    }
                case "eglSwapBuffers":
                    waitForVsync();
                    return true;
                case "eglGetDisplay": return DISPLAY;
                case "eglChooseConfig": {
                    // Whatever attribute list is passed, this stub picks one config and reports a
                    // count of one, unlike EGL, which returns only the configs that match the
                    // list.
                    EGLConfig[] configs = (EGLConfig[]) args[2];
                    if (configs != null && configs.length > 0) {
                        configs[0] = CONFIG;
                    }
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                case "eglGetConfigAttrib": {
                    int attribute = (Integer) args[2];
                    ((int[]) args[3])[0] = attribute == EGL10.EGL_RED_SIZE || attribute == EGL10.EGL_BLUE_SIZE ? 5
                            : attribute == EGL10.EGL_GREEN_SIZE ? 6 : attribute == EGL10.EGL_DEPTH_SIZE ? 16 : 0;
                    return true;
                }
                case "eglCreateContext":
                    return new EGLContext() {
                        @Override
                        public GL getGL() {
                            return (GL) GL_INSTANCE;
                        }
                    };
                case "eglCreateWindowSurface": return SURFACE;
                // This stub always answers EGL_SUCCESS, unlike EGL, which returns the error left
                // by the last failed call.
                case "eglGetError": return EGL10.EGL_SUCCESS;
                case "eglQueryString": return "stand-in";
                // Any other EGL or GL call does nothing here and reports success, zero or null,
                // unlike a driver, which acts on it.
                default:
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
            }
        }
    }
}
