package dk.lantevik.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView.EGLConfigChooser;
import android.opengl.GLSurfaceView.EGLContextFactory;
import android.opengl.GLSurfaceView.EGLWindowSurfaceFactory;
import android.opengl.GLSurfaceView.GLWrapper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that displays OpenGL rendering. The rendering is done by a
 * {@link Renderer} on a dedicated thread, which is started by
 * {@link #setRenderer(Renderer)}.
 */
public class GLSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	/**
	 * Null until setRenderer. checkNotStarted tests it, and every method that forwards to it needs
	 * setRenderer to have run first.
	 */
	private GLThread glThread;
	EGLConfigChooser configChooser;
	EGLContextFactory contextFactory;
	EGLWindowSurfaceFactory windowSurfaceFactory;
	GLWrapper glWrapper;
	int debugFlags;
	/**
	 * Stays 0 unless setEGLContextClientVersion is called. Null factories are replaced with
	 * defaults in setRenderer.
	 */
	int eglContextClientVersion;

	boolean renderEnabled = true;

	public GLSurfaceView(Context context) {
		super(context);
		init();
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Registers this view for surface callbacks. They forward to glThread, so a surface must not
	 * be created before setRenderer.
	 */
	private void init() {
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
	}

	/**
	 * Install a custom GLWrapper instance. If this method is to be called, it
	 * should be called before {@link #setRenderer(Renderer)}.
	 * 
	 * @param glWrapper
	 *            the new GLWrapper
	 */
	public void setGLWrapper(GLWrapper glWrapper) {
		this.glWrapper = glWrapper;
	}

	/**
	 * Set the debug flags. Should be called before setRenderer is called.
	 * 
	 * @param debugFlags
	 *            the new debug flags
	 */
	public void setDebugFlags(int debugFlags) {
		this.debugFlags = debugFlags;
	}

	/**
	 * Install the Renderer and start the rendering thread. You may call this
	 * method at most once.
	 * 
	 * @param renderer
	 *            the renderer doing the actual drawing
	 */
	public void setRenderer(Renderer renderer) {
		// Throws on a second call. Defaults below fill only the factories that no setter
		// installed.
		checkNotStarted();
		if (configChooser == null) {
			// Unlike setEGLConfigChooser(false), the default asks for a 16-bit depth buffer.
			configChooser = new DepthConfigChooser(this, true);
		}
		if (contextFactory == null) {
			contextFactory = new DefaultContextFactory(this);
		}
		if (windowSurfaceFactory == null) {
			windowSurfaceFactory = new DefaultWindowSurfaceFactory();
		}
		// Every factory must be in place before the thread starts. The setters that call
		// checkNotStarted throw from here on.
		glThread = new GLThread(this, renderer);
		glThread.start();
	}

	/**
	 * Install a custom EGLContextFactory.
	 * <p>
	 * If this method is called, it must be called before
	 * {@link #setRenderer(Renderer)} is called.
	 */
	public void setEGLContextFactory(EGLContextFactory factory) {
		checkNotStarted();
		this.contextFactory = factory;
	}

	/**
	 * Install a custom EGLWindowSurfaceFactory.
	 * <p>
	 * If this method is called, it must be called before
	 * {@link #setRenderer(Renderer)} is called.
	 */
	public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
		checkNotStarted();
		this.windowSurfaceFactory = factory;
	}

	/**
	 * Install a custom EGLConfigChooser.
	 * <p>
	 * If this method is called, it must be called before
	 * {@link #setRenderer(Renderer)} is called.
	 * <p>
	 * If no setEGLConfigChooser method is called, then by default a 16-bit RGB
	 * config with a 16-bit depth buffer is requested.
	 * 
	 * @param configChooser
	 *            the chooser to use
	 */
	public void setEGLConfigChooser(EGLConfigChooser configChooser) {
		checkNotStarted();
		this.configChooser = configChooser;
	}

	/**
	 * Install a 16-bit RGB EGLConfigChooser, with or without a depth buffer.
	 * 
	 * @param needDepth
	 *            whether a 16-bit depth buffer is requested
	 */
	public void setEGLConfigChooser(boolean needDepth) {
		setEGLConfigChooser(new DepthConfigChooser(this, needDepth));
	}

	/**
	 * Install an EGLConfigChooser for the given component sizes.
	 * <p>
	 * If this method is called, it must be called before
	 * {@link #setRenderer(Renderer)} is called.
	 * 
	 * @param redSize
	 *            the number of desired red channel bits in the desired
	 *            EGLConfig
	 * @param greenSize
	 *            the number of desired green channel bits in the desired
	 *            EGLConfig
	 * @param blueSize
	 *            the number of desired blue channel bits in the desired
	 *            EGLConfig
	 * @param alphaSize
	 *            the number of desired alpha channel bits in the desired
	 *            EGLConfig
	 * @param depthSize
	 *            the number of desired depth channel bits in the desired
	 *            EGLConfig
	 * @param stencilSize
	 *            the number of desired stencil channel bits in the desired
	 *            EGLConfig
	 */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize,
			int alphaSize, int depthSize, int stencilSize) {
		setEGLConfigChooser(new ComponentSizeChooser(this, redSize, greenSize,
				blueSize, alphaSize, depthSize, stencilSize));
	}

	/**
	 * Set the EGLContext client version to pick.
	 * <p>
	 * If this method is called, it must be called before
	 * {@link #setRenderer(Renderer)} is called.
	 * 
	 * @param version
	 *            The EGLContext client version to choose
	 */
	public void setEGLContextClientVersion(int version) {
		checkNotStarted();
		eglContextClientVersion = version;
	}

	/**
	 * Set the rendering mode: 1 renders continuously, 0 renders only when
	 * {@link #requestRender()} is called. May be changed at any time after a
	 * renderer has been set.
	 */
	public void setRenderMode(int mode) {
		glThread.setRenderMode(mode);
	}

	/**
	 * Request that the renderer render a frame. This method is typically used
	 * when the render mode has been set to {@link RenderMode#DISCONTINUOUS}, so
	 * that frames are only rendered on demand. Must not be called before a
	 * renderer has been set.
	 */
	public final void requestRender() {
		glThread.requestRender();
	}

	/**
	 * These three callbacks assume glThread exists and fail if the surface appears before
	 * setRenderer.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		glThread.surfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		glThread.surfaceDestroyed();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		glThread.onWindowResize(w, h);
	}

	/**
	 * Pauses the rendering thread. Must not be called before a renderer has
	 * been set.
	 */
	public final void onPause() {
		glThread.onPause();
	}

	/**
	 * Resumes the rendering thread. Must not be called before a renderer has
	 * been set.
	 */
	public final void onResume() {
		glThread.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		glThread.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the rendering thread once the view leaves its window, after the superclass has
		// handled the detach.
		glThread.shutdown();
	}

	/**
	 * False before setRenderer and after the thread ends. SurfaceRenderer.waitForFrame stops
	 * waiting on this.
	 */
	public final boolean isRunning() {
		return glThread != null && glThread.isAlive();
	}

	private void checkNotStarted() {
		if (glThread != null) {
			throw new IllegalStateException(
					"setRenderer has already been called for this instance.");
		} 
	}

	/**
	 * Static, so a single manager is shared by every GLSurfaceView in the process.
	 */
	static final GLThreadManager threadManager = new GLThreadManager();
}
