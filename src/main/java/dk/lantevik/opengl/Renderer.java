package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * SurfaceRenderer implements this. Its onFrameDone sets the frame-ready flag and wakes threads
 * blocked in waitForFrame.
 */
public interface Renderer {
	/**
	 * Called to release the resources held for the surface.
	 */
	void releaseSurface();

	/**
	 * Called when the surface is created or recreated.
	 * 
	 * @param gl
	 *            the GL interface. Use <code>instanceof</code> to test if the
	 *            interface supports GL11 or higher interfaces.
	 */
	void onSurfaceCreated(GL10 gl);

	/**
	 * Called when the surface changed size.
	 * 
	 * @param gl
	 *            the GL interface. Use <code>instanceof</code> to test if the
	 *            interface supports GL11 or higher interfaces.
	 * @param width
	 *            the new surface width
	 * @param height
	 *            the new surface height
	 */
	void onSurfaceChanged(GL10 gl, int width, int height);

	/**
	 * Called when the frame is done, so threads waiting for a frame can
	 * continue.
	 */
	void onFrameDone();

	/**
	 * Called to draw the current frame.
	 * 
	 * @param gl
	 *            the GL interface. Use <code>instanceof</code> to test if the
	 *            interface supports GL11 or higher interfaces.
	 */
	void onDrawFrame(GL10 gl);
}
