package dk.lantevik.opengl;

import android.graphics.Bitmap;

import app.core.BitmapSource;

/**
 * Bitmap in GL world.
 * 
 */
public final class Texture extends AllocGuard {
	public int resource;
	public int[] textureNames;
	public int mipCount;
	public float prescale;
	public float width, height;
	int croppedWidth, croppedHeight;
	public float cropX, cropY;
	public boolean loaded, tileS, tileT;
	public GridMesh mesh;
	
	/** One value per mip level. */
	public int[] cropCoords;
	public boolean prescaled;
	public BitmapSource loader;
	private Bitmap bitmap;
	
	/**
	 * Texture filtering (up- and downsample).
	 */
	public TextureFilter filter;
	
	/**
	 * Extra information included by toString.
	 */
	public Object debugInfo;

	public Texture() {
		reset();
	}

	public final void reset() {
		resource = -1;
		textureNames = null;
		mipCount = 1;
		prescale = 1.0f;
		this.width = this.height = 0.0f;
		this.croppedWidth = this.croppedHeight = 0;
		this.cropX = this.cropY = 1.0f;
		loaded = tileS = tileT = false;
		mesh = null;
		cropCoords = null;
		prescaled = false;
		
		
		// A loader that can no longer decode cannot reload the texture, so it is released; one
		// that can is kept for a later reload.
		if (loader != null && !loader.canDecode()) {
			loader.release();
			loader = null;
		}
		// Recycling frees the bitmap's native memory at once rather than waiting for collection.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public final String toString() {
		return "Texture [w=" + width + ", h=" + height + ", widthCroppedTexture=" + croppedWidth
				+ ", heightCroppedTexture=" + croppedHeight + ", cropx=" + cropX
				+ ", cropy=" + cropY + ", loaded=" + loaded + ", name=" + textureNames
				+ ", resource=" + resource + ", tileS=" + tileS + ", tileT=" + tileT
				+ ", prescaled=" + prescaled + ", prescale=" + prescale + ", debugInfo="
				+ debugInfo + "]";
	}

	/**
	 * Get the mip level for the given zoom. The zoom is divided by the prescale factor and doubled
	 * for each level while it stays at or below 0.6.
	 * 
	 * @param zoomPercent the zoom to pick a mip level for
	 * @return a int value, in the range [0..mipCount - 1]
	 */
	public final int getMipLevel(final float zoomPercent) {
		// Example: zoom 0.3 with prescale 1 and mipCount 3: 0.3 becomes 0.6 at level 1, then 1.2
		// at level 2, which is returned.
		float secondZoomIn = zoomPercent / prescale;
		
		int i = 0;
		// The level never exceeds mipCount - 1, whatever the zoom.
		for (int n = mipCount - 1; i < n && secondZoomIn <= 0.6f; i++) {
			secondZoomIn *= 2;
		}
		
		return i;
	}
}
