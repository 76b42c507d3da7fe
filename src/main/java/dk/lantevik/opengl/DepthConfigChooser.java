package dk.lantevik.opengl;

/**
 * Chooses a 16-bit RGB (565) configuration, with a 16-bit depth buffer if
 * requested.
 */
final class DepthConfigChooser extends ComponentSizeChooser {

	final GLSurfaceView surfaceView;

	public DepthConfigChooser(GLSurfaceView surfaceView, boolean useDepth) {
		super(surfaceView, 4, 4, 4, 0, useDepth ? 16 : 0, 0);
		this.surfaceView = surfaceView;
		// The super call passes 4/4/4. The colour sizes are then set to 5/6/5, which is RGB 565.
		redSize = 5;
		greenSize = 6;
		blueSize = 5;
	}
}
