/*
 * Runs on the GL thread to set up GL state, record device capabilities and draw each frame from
 * the sprite render queue, scaled from a fixed logical width and height to the real surface.
 * Resource loading is delegated to a ResourceLifecycle listener: loadResources is called when the
 * surface is created, and reloadResources when it changes size or when a reload was requested.
 * Other threads call releaseAndPause to request a reload and waitForFrame to block until a frame
 * completes; both coordinate with onDrawFrame through needsReload and frameReady under lock.
 */
package dk.lantevik.opengl;

import android.os.Build;

import app.core.FrameRateCounter;
import app.core.PrefsStore;

import dk.lantevik.trace.ExceptionTracer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class SurfaceRenderer implements Renderer {
    private final GLSurfaceView view;
    private final int width;
    private final int height;
    /**
     * Guards frameReady and needsReload, which the GL thread and waiting threads both touch, and
     * is the monitor waitForFrame waits on.
     */
    private final Object lock = new Object();
    /**
     * Surface size over logical size, set in onSurfaceChanged and passed to every sprite draw.
     */
    public float scaleX;
    public float scaleY;
    private boolean frameReady;
    private ResourceLifecycle listener;
    private boolean needsReload;
    private final FrameRateCounter queue;

    public SurfaceRenderer(ResourceLifecycle listener, GLSurfaceView view,
            int width, int height, FrameRateCounter queue) {
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.needsReload = false;
        this.view = view;
        this.queue = queue;
    }

    @Override
    public final void onSurfaceCreated(GL10 g) {
        GlState.init(g);
        g.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

        g.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

        final int baseGlFlags = GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT;
        g.glClearColor(0f, 0f, 0f, 1f);

        g.glDisable(GL10.GL_DEPTH_TEST);
        g.glDisable(GL10.GL_DITHER);
        g.glDisable(GL10.GL_LIGHTING);

        // Tags each capability query, with 1 for renderer, 2 for extensions and 3 for version, so
        // a null reply can be traced to its query.
        int i = 1;
        g.glClear(baseGlFlags);

        final String renderer = gl(g.glGetString(GL10.GL_RENDERER), i++);
        final String extensions = gl(g.glGetString(GL10.GL_EXTENSIONS), i++);
        final String version = gl(g.glGetString(GL10.GL_VERSION), i++);

        // True whenever the version text lacks the substring 1.0; when true, it alone enables
        // vertex buffers (given a GL11 interface) and mipmap generation.
        final boolean gl20 = !version.contains("1.0");

        final boolean drawTexture = extensions.contains("draw_texture");
        final boolean vertexBuffer = g instanceof GL11
                && (gl20 || extensions.contains("vertex_buffer_object"));
        final boolean hasMipmaps = gl20 || extensions.contains("generate_mipmap");
        final boolean npot = extensions.contains("texture_non_power_of_two");
        final boolean notPixelFlinger = !renderer.contains("PixelFlinger");

        final RenderParams params = GlRenderer.renderParams;
        if (params == null) {
            throw new NullPointerException("Params was null");
        }

        params.drawTexture = drawTexture;
        params.vertexBufferObjects = vertexBuffer;
        params.generateMipmap = hasMipmaps;
        PrefsStore.putBoolean("gl_mipmap_key", hasMipmaps);
        params.textureNonPowerOfTwo = npot;
        params.notPixelFlinger = notPixelFlinger;
        params.version = version;
        PrefsStore.putString("gl_version_key", version);

        // These device-specific overrides run after the capability flags are set so they can turn
        // vertex buffer objects off.
        if (Build.PRODUCT.contains("morrison")) {
            params.vertexBufferObjects = false;
        }

        if (renderer.contains("PixelFlinger 1.0")
                || renderer.contains("PixelFlinger 1.1")) {
            params.vertexBufferObjects = false;
        }

        params.rendererName = renderer;
        PrefsStore.putString("gl_renderer_key", renderer);
        params.ready = true;

        // Done loading params
        GlState.reset();

        listener.loadResources(g);
    }

    /**
     * A null GL string is traced with its index and returned as empty, so the contains checks
     * above simply find no match.
     */
    private static String gl(final String message, final int i) {
        if (message == null) {
            ExceptionTracer
                    .trace(new NullPointerException(
                            "string was null, i=" + i));
        }
        return message != null ? message : "";
    }

    @Override
    public final void releaseSurface() {
        listener.releaseResources();
    }

    @Override
    public final void onDrawFrame(GL10 g) {
        boolean reload;
        // Read and cleared together so that a reload requested while this frame draws is kept for
        // the next frame.
        synchronized (lock) {
            reload = needsReload;
            needsReload = false;
        }

        GlState.init(g);
        if (reload) {
            listener.reloadResources(g);
        }
        GlState.alpha = 1f;
        queue.onFrame();

        if (GlRenderer.clearEachFrame) {
            g.glClearColor(0, 0, 0, 1);
            g.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        }

        g.glEnable(GL10.GL_BLEND);
        g.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        g.glMatrixMode(GL10.GL_TEXTURE);
        g.glLoadIdentity();

        g.glMatrixMode(GL10.GL_MODELVIEW);
        g.glLoadIdentity();

        ObjectArray batch = GlRenderer.spriteBatch.getRenderQueue().getObjects();
        int len = batch.size();
        if (len > 0) {
            // draw
            Object[] sprites = batch.getArray();

            final float scaleX = this.scaleX;
            final float scaleY = this.scaleY;

            final float screenMidX = width / 2;
            final float screenMidY = height / 2;

            for (int i = 0; i < len; i++) {
                SpriteRequest request = (SpriteRequest) sprites[i];
                float x = request.x;
                float y = request.y;
                float d = 1f;

                // Zoomed sprites are placed relative to the camera centre and shifted by half the
                // screen in zoomed units: width 480, zoom 2, centerX 100 and x 150 give 150 - 100
                // + 120 = 170. fixedY leaves y as given.
                if (request.zoomed) {
                    final Camera camera = request.camera;
                    d = camera.zoom;
                    if (d <= 0) {
                        throw new IllegalStateException(
                                "non positive zoom: " + camera.zoom);
                    }
                    // position by making the specified point relative to the center
                    x = x - camera.centerX;
                    x += screenMidX / d;
                    if (!request.fixedY) {
                        y = y - camera.centerY;
                        y += screenMidY / d;
                    }
                }

                request.target.draw(x, y, d, scaleX, scaleY);
            }

            GlState.reset();
        } else {
            g.glClearColor(0, 0, 0, 1);
            g.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        }

        // frameReady stays false if a reload was requested during the frame, yet waiters are still
        // woken and re-check it.
        synchronized (lock) {
            if (!needsReload) {
                frameReady = true;
            }
            lock.notifyAll();
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 g, int w, int h) {
        // For example, a 960-pixel-wide surface over a logical width of 480 gives scaleX 2; the
        // ortho projection below keeps drawing in logical units.
        scaleX = (float) w / (float) width;
        scaleY = (float) h / (float) height;

        g.glViewport(0, 0, w, h);
        g.glMatrixMode(GL10.GL_PROJECTION);
        g.glLoadIdentity();
        g.glOrthof(0f, width, 0, height, 0f, 1f);

        g.glMatrixMode(GL10.GL_MODELVIEW);
        g.glLoadIdentity();

        // waiters must wait until a new frame has been drawn
        synchronized (lock) {
            frameReady = false;
        }

        GlState.init(g);
        listener.reloadResources(g);
        GlState.reset();
    }

    @Override
    public final void onFrameDone() {
        synchronized (lock) {
            frameReady = true;
            lock.notifyAll();
        }
    }

    /**
     * Forces the next onDrawFrame to call reloadResources and makes waitForFrame block until a
     * later frame finishes with no reload pending.
     */
    public final void releaseAndPause() {
        synchronized (lock) {
            needsReload = true;
            frameReady = false;
        }
        view.requestRender();
    }

    public final void waitForFrame() {
        synchronized (lock) {
            // Re-requests a render every 200 ms until a frame is ready, and returns once the GL
            // thread is no longer alive or the wait is interrupted.
            while (!frameReady && view.isRunning()) {
                try {
                    view.requestRender();
                    lock.wait(200L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
