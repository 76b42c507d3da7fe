/*
 * Keeps textures in a fixed table of Texture slots keyed by resource id, using open addressing
 * with linear probing, and loads them in two phases. load returns an existing slot through get or
 * claims a free one in allocate, which only reads the image bounds. uploadPending later decodes
 * each claimed, unloaded slot, flips it vertically and pads it to power-of-two sizes when needed.
 * It then uploads the image and its mip levels as GL textures and gives the slot a quad mesh.
 * recycle, invalidate and release undo this for one texture or for all; the static decodeOptions
 * is shared, and each phase sets inJustDecodeBounds before decoding.
 */
package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import com.mklife.fly.R;

import app.core.BitmapSource;
import app.core.ResourceBitmapSource;
import app.core.BitmapUtil;
import app.core.MathUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * <p>This is a texture library. It may be used for loading and unloading textures at runtime.</p>
 * <p>All textures allocated by this library use unique texture resource IDs. Textures may be loaded from other sources than the
 * android resource folder. The {@link BitmapSource} interface provides opportunity to fully customize the way a texture is decoded.</p>
 * @see BitmapSource
 */
public final class TextureLibrary {
	/**
	 * Corners of the unit square, used as the vertices of the single-cell quad meshes.
	 */
	public static final float [][] QUAD_UVS = {{0,0},{1,0},{0,1},{1,1}};
	/**
	 * Generated ids count down from -2, so they are negative and never -1, which allocate treats
	 * as a free slot.
	 */
	private static int nextTextureId = -2;
	private static final ResourceBitmapSource defaultDecoder = new ResourceBitmapSource();
	/**
	 * Shared by every library: decodes to RGB_565 without density scaling. allocate and
	 * uploadPending each set inJustDecodeBounds before decoding.
	 */
	public static final BitmapFactory.Options decodeOptions =  new BitmapFactory.Options();
	/**
	 * Scales y by -1, flipping each decoded bitmap vertically before upload, since GL texture rows
	 * start at the bottom.
	 */
	public static final Matrix flipMatrix = new Matrix();
	static {
		flipMatrix.postScale(1, -1);
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapUtil.disableScaling(decodeOptions);
	}

	/**
	 * Synchronized so that concurrent callers get distinct ids.
	 */
	public synchronized static final int nextTextureId() {return nextTextureId--;}

	/**
	 * Every slot holds a Texture object from construction on, so lookups never meet null; allocate
	 * treats a slot as free while its resource is -1.
	 */
	private final Texture[] textureSlots;
	private final Context context;
	private final int[] singleIdHolder;
	/**
	 * Batch that owns the quad meshes built in uploadPending.
	 */
	private final RenderBatch glResources;
	/**
	 * Shared quad for unpadded textures, built on first need.
	 */
	private GridMesh unitQuadGrid;

	public TextureLibrary(Context context) {
		this(context,512);
	}

	/**
	 * The number of textures may not exceed this limit.
	 */
	public TextureLibrary(Context context,int textureLimit) {
		this.context = context;
        // The limit is fixed: allocate throws once every slot is taken.
        textureSlots = new Texture[textureLimit];
        for(int i = 0; i < textureSlots.length;i++)
        	textureSlots[i] = new Texture();

        singleIdHolder = new int[1];
        glResources = new RenderBatch();
	}
	
	public final Texture load(TextureTiling tiling,TextureFilter filter) {
		// Always the clouds raw resource with the default decoder, loaded once and then returned
		// from its slot.
		Texture texture = get(R.raw.clouds);
		if(texture == null) {
			texture = allocate(R.raw.clouds,tiling,filter,defaultDecoder,1);
		}
		return texture;
	}
	
	/**
	 * Loads a texture. The texture will be decoded using the given decoder.
	 */
	public final Texture load(int resId,BitmapSource decoder,TextureTiling tiling,TextureFilter filter) {
		if(decoder == null) throw new IllegalArgumentException("decoder was null");
		// get runs first, so loading the same id again returns the existing texture and ignores
		// the new decoder, tiling and filter.
		Texture texture = get(resId);
		if(texture == null) {
			texture = allocate(resId,tiling,filter,decoder,1);
		}
		return texture;
	}

	public final Texture load(int resId,BitmapSource decoder,TextureTiling tiling,int maxMipLevels) {
		if(decoder == null) throw new IllegalArgumentException("decoder was null");
		Texture texture = get(resId);
		if(texture == null) {
			// Manual mip levels are built on the CPU, so only DEFAULT_NICE is allowed here.
			texture = allocate(resId,tiling,TextureFilter.DEFAULT_NICE,decoder,maxMipLevels);
		}
		return texture;
	}
	
	public final Texture load(BitmapSource decoder,TextureTiling tiling,TextureFilter filter) {
		// Each call takes a fresh id, so it always claims a new slot.
		final int id = nextTextureId();
		return load(id, decoder, tiling, filter);
	}
	
	/**
	 * <p>Uploads every allocated texture that is not yet loaded to GL.</p>
	 * <p>Textures are actually crops of the allocated textures, as images that are not power of two sized may be padded
	 * to power of two dimensions. The cropped region is described by the texture's cropped width and height.</p>
	 */
	public final void uploadPending(GL10 gl) {
		glResources.upload(gl);
		
		for(int i = 0; i < textureSlots.length;i++ ) {
			// Only claimed slots that aren't loaded yet are handled, so repeated calls upload each
			// texture once.
			if(textureSlots[i].resource != -1 && textureSlots[i].loaded == false) {
				Texture texture = textureSlots[i];
				if(texture.loaded == false && texture.resource != -1) {
					//load it
					Bitmap bitmap;
					BitmapSource loader = texture.loader;
					if(loader != null) {
						// allocate left the shared options in bounds-only mode, and this decode
						// needs pixels.
						decodeOptions.inJustDecodeBounds = false;
						Bitmap decoded = loader.decodeBitmap(context,texture.resource,decodeOptions);
						// The decoded bitmap is recycled only when the loader reports canDecode.
						boolean recyleImage = loader.canDecode();
						bitmap = Bitmap.createBitmap(decoded,0,0,decoded.getWidth(),decoded.getHeight(),flipMatrix,false);
						if(recyleImage) decoded.recycle();
					}
					else {
						throw new IllegalStateException("Texture decoder was null");
					}
					// If allocate got no size, the decoded bitmap's size becomes both the full and
					// the cropped size.
					if(texture.width == 0 || texture.height == 0) {
						texture.croppedWidth = bitmap.getWidth();
						texture.width = texture.croppedWidth ;
						
						texture.croppedHeight = bitmap.getHeight();
						texture.height = texture.croppedHeight;
					}
					
					{
						final int originalWidth = bitmap.getWidth();
						final int originalHeight = bitmap.getHeight();
						boolean widthPowerOfTwo = MathUtil.isPowerOfTwo(originalWidth);
						boolean heightPowerOfTwo = MathUtil.isPowerOfTwo(originalHeight);
						// Repeat wrapping needs a power-of-two size on each tiled axis, so a tiled
						// image that lacks one fails here.
						if(!widthPowerOfTwo && texture.tileS || !heightPowerOfTwo && texture.tileT) {
							throw new IllegalStateException("Texture uses tiling but it isn't power of two. It must be power of two for tiling to work properly: w="
									+ originalWidth + ", h=" + originalHeight + "," + texture);
						}
						boolean powerOfTwo = widthPowerOfTwo && heightPowerOfTwo;
						// Non-power-of-two images are kept as they are only when the renderer
						// allows them and both sides are even.
						boolean nptOk = GlRenderer.renderParams.textureNonPowerOfTwo && originalWidth % 2 == 0 && originalHeight % 2 == 0;

						// Otherwise the image is drawn at the origin of a larger power-of-two
						// bitmap, with the rest left as padding; for example, 300x200 becomes
						// 512x256.
						if((powerOfTwo || nptOk) == false) {
							//pad the image to power of two dimensions
							final Bitmap.Config config;
							
							// The padded copy keeps the source config when it is known, else uses
							// ARGB_8888 if the image has alpha, else RGB_565.
							if(bitmap.getConfig() != null) {
								config = bitmap.getConfig();
							}
							else if(bitmap.hasAlpha()) {
								config =  Bitmap.Config.ARGB_8888;
							}
							else {
								config =  Bitmap.Config.RGB_565;
							}
							
							Bitmap newBitmap = BitmapUtil.createBitmap(
									MathUtil.nextPowerOfTwo(bitmap.getWidth()),
									MathUtil.nextPowerOfTwo(bitmap.getHeight()),
									config
							);
							Canvas canvas = new Canvas(newBitmap);
							BitmapUtil.disableDensity(canvas);
							canvas.drawBitmap(bitmap,0,0,null);
							bitmap.recycle();
							bitmap = newBitmap;
						}
					}

					// Fraction of the uploaded bitmap that holds the image: 300 wide in 512 gives
					// a cropX of about 0.586, and 1 means no padding.
					texture.cropX = texture.croppedWidth / (float)bitmap.getWidth();
					texture.cropY = texture.croppedHeight / (float)bitmap.getHeight();


					int mipWidth = bitmap.getWidth();
					int mipHeight = bitmap.getHeight();
					// Each CPU mip level is uploaded as its own GL texture, so names and crop
					// coords are kept per level.
					texture.textureNames = new int[texture.mipCount];
					texture.cropCoords = new int[texture.mipCount];

					texture.textureNames[0] = uploadBitmap(gl,bitmap,texture.filter,texture.tileS,texture.tileT);
					texture.cropCoords[0] = 0;
					GlState.setTextureCrop(gl, texture, texture.croppedWidth, texture.croppedHeight, 0);
					
					{
						int level = 1;
						mipWidth /= 2;
						mipHeight /= 2;
						// Halves each side per level, never below 1, until both reach 0 or
						// mipCount is reached; for example, 256x64 with mipCount 3 yields 256x64,
						// 128x32 and 64x16.
						while((mipWidth > 0 || mipHeight > 0) && level < texture.mipCount) {
                            int useMipWidth = Math.max(mipWidth,1);
                            int useMipHeight = Math.max(mipHeight,1);
                            
                            Bitmap mipmap = Bitmap.createScaledBitmap(bitmap,useMipWidth,useMipHeight,true);
                            texture.textureNames[level] = uploadBitmap(gl, mipmap, texture.filter,texture.tileS,texture.tileT);
                            texture.cropCoords[level] = 0;
                            GlState.setTextureCrop(gl, texture, texture.croppedWidth, texture.croppedHeight, level);
                            mipmap.recycle();
                            
                            mipWidth = useMipWidth;
                            mipHeight = useMipHeight;
                            
                            mipWidth /= 2;
                            mipHeight /= 2;
                            level++;
							
						}
					}
					
					if(bitmap.isRecycled() == false) bitmap.recycle();
					
					// GL errors are only logged; the texture is marked loaded anyway.
					int error = gl.glGetError();
					if(error != 0) {
						Log.e("Kestrel", "GLError: "+error + " ("+GLU.gluErrorString(error)+"): " + texture.resource);
					}
					texture.loaded = true;
					
					if(texture.mesh == null) {
						// Unpadded textures share one lazily built quad, while padded ones get
						// their own quad, sized through setTextureSize.
						if(texture.cropX == 1 && texture.cropY == 1) {
							if(unitQuadGrid == null) {
								unitQuadGrid = new GridMesh(1, 1, false, true,false,glResources, true, true, true);
								unitQuadGrid.setCellVertices(0, QUAD_UVS);
								unitQuadGrid.setFlatTexCoords(0f, 1f, 1f);
							}
							texture.mesh = unitQuadGrid;
						}
						else {
							//texture doesn't have ideal 1:1 dimensions, a texture mesh will be constructed for this texture exclusively
							GridMesh textureMesh = new GridMesh(1, 1, false, true,false,glResources, true, true, true);
							textureMesh.setCellVertices(0, QUAD_UVS);
							textureMesh.setTextureSize(texture);
							
							texture.mesh = textureMesh;
						}
					}
				}
			}
		}
	}
	
	public final void recycle(int resId) {
		// Deletes the GL names through the current GL, then resets the slot.
		Texture texture = get(resId);
		if(texture != null) {
			deleteTexture(GlState.getGl(),texture);
			texture.reset();
		}
	}
	
	private void deleteTexture(GL10 gl,Texture texture) {
		// Only loaded textures have names; each level's name is deleted one at a time through
		// singleIdHolder.
		if(texture.resource != -1 && texture.loaded) {
			final int[] names = texture.textureNames;
			for(int j = 0; j < names.length;j++) {
				final int name = names[j];
				singleIdHolder[0] = name;
				gl.glDeleteTextures(1, singleIdHolder, 0);
			}
			texture.loaded = false;
			texture.textureNames = null;
		}
	}

    /**
     * Makes the library believe all loaded textures are unloaded.
     */
    public final void invalidate() {
        // No GL calls are made; clearing the flags makes the next uploadPending upload every
        // claimed texture again, keeping its slot, loader and mesh.
        glResources.invalidate();
        
        for(int i = 0; i < textureSlots.length; i++) {
            Texture texture = textureSlots[i];
            if(texture.resource != -1 && texture.loaded) {
                texture.textureNames = null;
                texture.loaded = false;
            }
        }
    }
    
	public final void release(GL10 gl) {
        // GL objects of the batch and of the textures are deleted while their ids are still known,
        // and only then are the batch and slots emptied. unitQuadGrid is dropped because its batch
        // was cleared, so the next upload rebuilds it.
        glResources.release(gl);

		for(int i = 0; i < textureSlots.length; i++) {
			deleteTexture(gl,textureSlots[i]);
		}
		
		glResources.clear();
		
		for(int i = 0; i < textureSlots.length; i++) {
			textureSlots[i].reset();
		}

        unitQuadGrid = null;
	}
	
	public final Texture get(int textureHash) {
		// Returns null when no slot holds this id.
		int idx = findSlot(hashSlot(textureHash),textureHash);
		return idx != -1 ? textureSlots[idx] : null;
	}
	
	private int hashSlot(int textureHash) {
		// Home slot for an id; for example, -2 in a 512-slot table maps to 2.
		return Math.abs(textureHash)%textureSlots.length;
	}
	
	private int uploadBitmap(GL10 gl,Bitmap bitmap,TextureFilter filter,boolean tileS,boolean tileT) {
		// Each call generates and binds a new texture name, so the parameter and image calls that
		// follow apply to it.
		singleIdHolder[0] = -1;
		gl.glGenTextures(1, singleIdHolder, 0);
        final int textureName = singleIdHolder[0];
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
        
        boolean mipmap;
        do {
        	final float minFilter;
        	// DEFAULT_NICE filters linearly without mip levels, while the other two set a
        	// mipmapped minification filter whose levels uploadMipmaps provides. Magnification is
        	// always linear.
        	switch(filter) {
        	case DEFAULT_NICE:
        		minFilter = GL10.GL_LINEAR;
        		mipmap = false;
        		break;
        	case MIPMAP_FAST:
        		minFilter = GL10.GL_LINEAR_MIPMAP_NEAREST;
        		mipmap = true;
        		break;
        	case MIPMAP_SMOOTH_SWITCHING:
        		minFilter = GL10.GL_LINEAR_MIPMAP_LINEAR;
        		mipmap = true;
        		break;
        	default:
        		throw new IllegalStateException(""+filter);
        	}

        	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        } while(false);
        
        // Tiled axes repeat; the other axes clamp to the edge.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, tileS ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, tileT ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);

      // MODULATE multiplies texels by the incoming fragment color.
      gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        
        if(mipmap) {
            uploadMipmaps(gl, bitmap);
        }
        else {
            uploadLevel(bitmap,0);
        }
        
		return textureName;
	}

	private static void uploadMipmaps(GL10 gl,Bitmap bitmap) {
		final boolean hasAutoMipmaps = GlRenderer.renderParams.generateMipmap;
		
		if(hasAutoMipmaps) {
			// GL_GENERATE_MIPMAP is set before the base level is specified, so uploading level 0
			// also builds the lower levels.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, 1);
		}
		uploadLevel(bitmap,0);

		if(hasAutoMipmaps == false) {
			// Without automatic generation, the full chain down to 1x1 is scaled on the CPU, since
			// mipmapped filtering needs every level; for example, 8x2 gives 4x1, 2x1 and 1x1 as
			// levels 1 to 3.
			int level = 1;
			int mipWidth = bitmap.getWidth() / 2;
			int mipHeight = bitmap.getHeight() / 2;
			
			while(mipWidth > 0 || mipHeight > 0) {
			    int useMipWidth = Math.max(mipWidth, 1);
			    int useMipHeight = Math.max(mipHeight, 1);
			    
                Bitmap mipmap = Bitmap.createScaledBitmap(bitmap,useMipWidth,useMipHeight,true);
                
                uploadLevel(mipmap,level);
                mipmap.recycle();
                
                mipWidth = useMipWidth / 2;
                mipHeight = useMipHeight / 2;
                level++;
			}
		}
		

	}
	
	private static void uploadLevel(Bitmap bitmap,int level) {
		// Uploads into the currently bound texture using the bitmap's own format and type, with no
		// border.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap,0);
	}

	/**
	 * Linear probe starting at idx. An empty slot does not end the search, since recycle empties
	 * slots that later entries were probed past.
	 */
	private int findSlot(int idx,int textureHashId) {
		// A full pass without a match returns -1.
		for(int i = 0; i < textureSlots.length;i++) {
			   int slot = (idx+i)%textureSlots.length;
			   Texture texture = textureSlots[slot];
			   if(texture.resource == textureHashId) {
				   return slot;
			   }
        }
		return -1;
	}
	
	private Texture allocate(int resId,TextureTiling tiling,TextureFilter filter,BitmapSource decoder,int maxMipLevels) {
		Texture texture = null;

		// Linear probe from the id's home slot for the first slot whose resource is -1.
		for(int i2 = 0; i2 < textureSlots.length;i2++) {
			int idx = (hashSlot(resId)+i2)%textureSlots.length;
			texture = textureSlots[idx];
			if(texture.resource == -1) {
				break;
			}
			texture = null;
		}

		if(texture == null) {
            throw new IllegalStateException("Texture buffer capacity exhausted, unable to locate empty texture, please increase the limit of the texture library");
		}
		
		// Checked before the slot is written, so a rejected call leaves the slot free.
		if(maxMipLevels > 1 && filter != TextureFilter.DEFAULT_NICE) {
		    throw new IllegalArgumentException("Manual mipmapping may not be used with opengl mipmapping");
		}

		texture.resource = resId;
		texture.textureNames = null;
		texture.loaded = false;
		texture.loader = decoder;
		
		{
			texture.tileS = (TextureTiling.TILED == tiling) || TextureTiling.TILE_S_ONLY == tiling;
			texture.tileT = (TextureTiling.TILED == tiling) || TextureTiling.TILE_T_ONLY == tiling;
		}
		
		texture.filter = filter;
		
		// Only the bounds are needed here. If the decoder still returns a bitmap, its size is
		// used; otherwise the options' outWidth and outHeight are used.
		decodeOptions.inJustDecodeBounds = true;
		Bitmap bitmap = decoder.decodeBitmap(context,resId, decodeOptions);
		final int width = bitmap != null ? bitmap.getWidth() : decodeOptions.outWidth;
		final int height = bitmap != null ? bitmap.getHeight() : decodeOptions.outHeight;
		texture.prescaled = decoder.getHeightScale() != 1 || decoder.getWidthScale() != 1;
		
		// width and height are divided by the decoder's scale, while the cropped size keeps the
		// decoded size: with scale 2 and 512x256 bounds, width 256 and height 128 stand against a
		// cropped 512x256.
		texture.width = width / decoder.getWidthScale();
		texture.height = height / decoder.getHeightScale();
		texture.croppedWidth = width;
		texture.croppedHeight = height;
		texture.prescale = decoder.getWidthScale();

		texture.mipCount = mipLevels(maxMipLevels, width, height);
		
		texture.debugInfo = null;

		// A bitmap decoded here is recycled only when the decoder reports canDecode.
		if(decoder.canDecode() && bitmap != null) {
			bitmap.recycle();
		}
		return texture;
	}

	private static int mipLevels(int maxLevels,int w,int h) {
	    // Counts the levels of a full chain for the larger side rounded up to a power of two,
	    // capped at maxLevels: 300x200 rounds to 512, which halves 9 times to reach 1, giving 10
	    // levels, while maxLevels 1 gives 1.
	    int max = Math.max(w,h);
	    int level = 1;
	    max = MathUtil.nextPowerOfTwo(max);
	    while(max > 1) {
	        max >>= 1;
	        level++;
	    }
	    
	    return Math.min(maxLevels,level);
	}
}
