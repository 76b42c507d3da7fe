package dk.lantevik.opengl;

/**
 * Render modes of the game renderer.
 */
public enum RenderMode {
	/**
	 * frames are only drawn on request and the frame queue is paused
	 */
	PAUSED_PHYSICS,

	/**
	 * we will only let the drawing be done when we request it
	 */
	DISCONTINUOUS,

	/**
	 * we will constantly draw as many frames as possible
	 */
	CONTINUOUS,
}
