/*
 * Caches OpenGL ES 1.x enable flags, client array states and the bound texture in static fields,
 * so that each setter issues a GL call only when the requested state differs from the cached one.
 * init must run with a live context before any setter, because it stores the context in the shared
 * gl field and forces GL and the cache into one known state. The cache stays correct only while
 * every such change goes through this class.
 */
package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class GlState {
	public static GL10 gl;
	public static GL11 gl11;
	/**
	 * boundTexture holds the last name passed to bindTexture and is 0 after init.
	 */
	private static int boundTexture, boundTexCoords, boundVertices, boundColors, boundNormals;
	private static boolean texturingEnabled = false, vertexArrayEnabled = false,
		texCoordArrayEnabled = false, colorArrayEnabled = false;
	
	/**
	 * Creating an instance clears the shared static gl reference.
	 */
	public GlState() {
		gl = null;
	}
	
	/**
	 * Makes GL and the cached flags agree by setting each flag and issuing the matching GL call.
	 * gl11 is assigned only when the context implements GL11; otherwise it keeps its previous
	 * value.
	 */
	public static final void init(final GL10 gl) {
		GlState.gl = gl;
		if (gl instanceof GL11) {
			GlState.gl11 = (GL11) gl;
		}
		
		boundTexture = 0;
		boundTexCoords = 0;
		boundColors = 0;
		boundVertices = 0;
		boundNormals = 0;
		
		texturingEnabled = true;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		vertexArrayEnabled = false;
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		
		texCoordArrayEnabled = false;
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		colorArrayEnabled = false;
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		
		gl.glShadeModel(GL10.GL_FLAT);
	}
	
	/**
	 * Only the context references are dropped; the cached flags are left as they are, so the next
	 * init must resynchronise them.
	 */
	public static final void reset() {
		gl = null;
		gl11 = null;
	}
	
	public static final GL10 getGl() {
		return gl;
	}
	
	/**
	 * Skips the GL call when the name is already bound; a bind made directly on gl would leave the
	 * cache stale.
	 */
	public static final void bindTexture(final int name) {
		if (boundTexture != name) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, name);
			boundTexture = name;
		}
	}
	
	/**
	 * Fills the shared cropBuffer, so it must not be used by two callers at once, and it casts g
	 * to GL11, so it needs a GL11 context.
	 */
	public static final void setTextureCrop(final GL10 g, final Texture texture, final int width, final int height,
			final int mipLevel) {
		int[] cropping = cropBuffer;
		cropping[0] = 0;		// u
		cropping[1] = 0;		// v
		cropping[2] = width;	// width
		cropping[3] = height;	// height

		// Packs the crop size into one int to compare with the value stored per mip level; u and v
		// are always 0 here.
		int cropCoords = (cropping[2] << 16) | cropping[3];
		// A stored 0 means the crop was never set, so it always uploads. For example, 64x32 packs
		// to (64 << 16) | 32 = 4194336, and the upload is skipped while that value is cached for
		// the level.
		if (cropCoords != texture.cropCoords[mipLevel] || texture.cropCoords[mipLevel] == 0) {
			((GL11) g).glTexParameteriv(GL11.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
					cropping, 0);
			texture.cropCoords[mipLevel] = cropCoords;
		} 
	}

	public static void setTexturing(final boolean enable) {
		if (enable != texturingEnabled) {
			if (enable) {
				gl.glEnable(GL10.GL_TEXTURE_2D);
			} else {
				gl.glDisable(GL10.GL_TEXTURE_2D);
			}
			texturingEnabled = enable;
		}
	}

	public static void setVertexArrayEnabled(final boolean enable) {
		if (enable != vertexArrayEnabled) {
			if (enable) {
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			} else {
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			}
			vertexArrayEnabled = enable;
		}
	}

	public static void setTexCoordArrayEnabled(final boolean enable) {
		if (enable != texCoordArrayEnabled) {
			if (enable) {
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			} else {
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			}
			texCoordArrayEnabled = enable;
		}
	}

	public static void setColorArrayEnabled(final boolean enable) {
		if (enable != colorArrayEnabled) {
			if (enable) {
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				// With per-vertex colours, smooth shading blends them across each triangle; flat
				// shading is restored when the array is off.
				gl.glShadeModel(GL10.GL_SMOOTH);
			} else {
				gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
				gl.glShadeModel(GL10.GL_FLAT);
			}
			colorArrayEnabled = enable;
		}
	}
	
	public static final int[] cropBuffer = new int[4];

	/** GL's name for no texture. */
	public static final int NO_TEXTURE = 0;

	/** The alpha a frame starts with. */
	public static float alpha = 1f;
}
