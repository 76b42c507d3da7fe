/*
 * Holds the geometry of one indexed 2D triangle mesh: xy positions, optional uv coordinates,
 * optional premultiplied RGBA colors and 16-bit triangle indices, each kept in CPU memory and
 * optionally mirrored in a GL11 buffer object. Setters write the CPU data and raise dirty flags.
 * createHardwareBuffers, which acts only after setManaged(true), generates the buffer objects and
 * fills them in full. bind later sends only dirty data, a partial range for positions, and points
 * GL at either the buffer object or client memory. draw runs bind, drawElements and unbind in that
 * order; deleteBuffers and reset drop the buffer objects again.
 */
package dk.lantevik.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A mesh is an 2D face which may optionally be textured.
 */
public  class MeshBuffer {
	/**
	 * Shared by every mesh: set to true by bind on a mesh with colors and to false by bind on one
	 * without.
	 */
	public static boolean colorPointerActive = false;
	
	//opengl buffer ids
	private int indexBufferId;
	private int texCoordBufferId;
	/**
	 * Each Active flag says its id names a live buffer object; while it is false, bind and
	 * drawElements use the client buffer instead. indexBufferId and indexBufferActive govern the
	 * vertex position buffer, and elementBufferId and elementBufferActive govern the triangle
	 * indices.
	 */
	private boolean indexBufferActive;
	private boolean texCoordBufferActive;
	private boolean elementBufferActive;
	private int elementBufferId;
	
	/**
	 * Heap copy of the positions, created only when vertexOnHeap is set. While it is non-null,
	 * setVertex writes here and vertexBuffer wraps it; bind may later drop it to null.
	 */
	private float[] vertexArray;
	protected int colorBufferId;
	protected boolean colorBufferActive;
	
	//dirty tracking
	protected boolean vertexDirty;
	/**
	 * Set by the setters and cleared only once bind or createHardwareBuffers has sent the data to
	 * a buffer object; the client path never reads them.
	 */
	protected boolean texCoordDirty;
	protected boolean colorDirty;
	protected boolean indexDirty;

    /**
     * createHardwareBuffers does nothing unless this is true.
     */
    protected boolean managed;
	
	//buffers
	private CharBuffer indexBuffer;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private FloatBuffer colorBuffer;

    //scratch space for partial vertex uploads
    private float[] vertexScratch = new float[32];
    /**
     * Wraps vertexScratch, so bind fills the array and uploads through this buffer without
     * allocating; 32 floats hold 16 vertices.
     */
    private FloatBuffer vertexScratchBuffer = FloatBuffer.wrap(vertexScratch);
    
    //hints/settings
    private boolean vertexOnHeap = false;
    private boolean indicesOnHeap = false;
    protected boolean colorsEnabled = false;
    private boolean indexBufferEnabled = false;
    /**
     * One-element scratch array for glGenBuffers and glDeleteBuffers.
     */
    protected int[] idHolder = new int[1];

    /**
     * This is the area of the mesh that's been changed
     */
    private int dirtyStart = dirtyStartResetValue;
    /**
     * Float range [dirtyStart, dirtyEnd) of positions changed since the last upload. The reset
     * values make the first min and max in setVertex take the touched range outright.
     */
    private int dirtyEnd = dirtyEndResetValue;

    private final static int dirtyStartResetValue = Integer.MAX_VALUE;
    private final static int dirtyEndResetValue = Integer.MIN_VALUE;

    private final int elementCount;
	private final int vertexCount;
	private final boolean hasTexCoords;
	private final boolean hasColors;
	/**
	 * Float counts per buffer: 3 indices per triangle, 2 floats per position or uv, 4 per color.
	 * For example, 4 vertices and 2 faces give 6 indices, 8 position floats and 16 color floats.
	 */
	private final int indexFloatCount;
	private final int vertexFloatCount;
	private final int texCoordFloatCount;
	private final int colorFloatCount;
	/**
	 * Batch this mesh registered with in the constructor; submit queues to it.
	 */
	private final RenderBatch owner;
	
	/**
	 * 
	 * @param allocate
	 * Whether to allocate the vertex/index buffer. This may be disabled if you intend to use an indexbuffer/vertexbuffer that is shared with another mesh
	 * @param vertexCount
	 * The number of vertices in this mesh
	 * @param elementCount
	 * The number of faces in this mesh
	 * @param hasTexCoords
	 * Whether the mesh has texture coordinates
	 * @param hasColors
	 * Whether the mesh has colors
	 */
	public MeshBuffer(boolean allocate,int vertexCount,int elementCount,boolean hasTexCoords,boolean hasColors,RenderBatch owner,boolean indexBufferEnabled,boolean vertexOnHeap,boolean indicesOnHeap,boolean colorOnHeap) {
		// Indices are unsigned 16-bit values (CharBuffer, GL_UNSIGNED_SHORT), so every vertex must
		// be addressable in 16 bits; the same cap applies to faces.
		if(vertexCount < 0 || vertexCount >= 65536) throw new IllegalArgumentException("vertexCount: "+vertexCount + ", max allowed: "+65536);
		if(elementCount < 0 || elementCount >= 65536) throw new IllegalArgumentException("elementCount: "+elementCount + ", max allowed: "+65536);

		this.elementCount = elementCount;
		this.vertexCount = vertexCount;
		
		this.hasTexCoords = hasTexCoords;
		this.hasColors = hasColors;

		this.indexBufferEnabled = indexBufferEnabled;
		this.vertexOnHeap = vertexOnHeap;
		// The uv buffer object can only be built when the mesh has uvs, and the color buffer
		// object only when it has colors.
		this.indicesOnHeap = indicesOnHeap && hasTexCoords;
		this.colorsEnabled = colorOnHeap && hasColors;
		
		
		
		indexFloatCount = elementCount * 3;
		vertexFloatCount = vertexCount * 2;
		texCoordFloatCount = vertexCount * 2;
		colorFloatCount = vertexCount * 4;
		
		// Without allocation the buffers stay null until they are set elsewhere, for example
		// through setIndices, setVertexBuffer or setColors.
		if(allocate) {
			allocateIndexBuffer();
			allocateVertexBuffer();
			if(hasTexCoords) allocateTexCoordBuffer();
			if(hasColors) allocateColorBuffer();
		}

		// A null owner leaves the mesh unregistered, and submit cannot then be used.
		if(owner != null) owner.add(this);
		this.owner = owner;
	}
	
	/**
	 * 
	 * @param allocate
	 * Whether to allocate the vertex/index buffer. This may be disabled if you intend to use an indexbuffer/vertexbuffer that is shared with another mesh
	 * @param vertexCount
	 * The number of vertices in this mesh
	 * @param elementCount
	 * The number of faces in this mesh
	 * @param hasTexCoords
	 * Whether the mesh has texture coordinates
     * @param hasColors
     * Whether the mesh has colors
     */
	public MeshBuffer(boolean allocate,int vertexCount,int elementCount,boolean hasTexCoords,boolean hasColors) {
		// No owner and every buffer-object flag false, so this mesh draws only from client memory
		// and setManaged on it throws.
		this(allocate,vertexCount,elementCount,hasTexCoords,hasColors,null,false,false,false,false);
	}
	
	/**
     * 
     * @param allocate
     * Whether to allocate the vertex/index buffer. This may be disabled if you intend to use an indexbuffer/vertexbuffer that is shared with another mesh
     * @param vertexCount
     * The number of vertices in this mesh
     * @param elementCount
     * The number of faces in this mesh
     * @param hasTexCoords
     * Whether the mesh has texture coordinates
     * @param hasColors
     * Whether the mesh has colors
     */
    public MeshBuffer(boolean allocate,int vertexCount,int elementCount,boolean hasTexCoords,boolean hasColors,RenderBatch owner) {
        // Enables every buffer-object flag; the uv and color flags still depend on hasTexCoords
        // and hasColors.
        this(allocate,vertexCount,elementCount,hasTexCoords,hasColors,owner,true,true,true,true);
    }
	
	protected final CharBuffer allocateIndexBuffer() {
        this.indexDirty = true;
        // Direct, native-order memory so GL can read it, at two bytes per index; for example, 2
        // faces give 6 indices and 12 bytes. Marked dirty so that a live element buffer is
        // refilled on the next bind.
        indexBuffer = ByteBuffer.allocateDirect(indexFloatCount*Short.SIZE/8).order(ByteOrder.nativeOrder()).asCharBuffer();
        return indexBuffer;
    }

    protected final void allocateVertexBuffer() {
        // On the heap path vertexBuffer wraps vertexArray, so both see the same floats until bind
        // copies them into direct memory.
        if(vertexOnHeap) {
            vertexArray = new float[vertexCount * 2];
            vertexBuffer = FloatBuffer.wrap(vertexArray);
        }
        else {
            vertexBuffer = ByteBuffer.allocateDirect(vertexFloatCount*Float.SIZE/8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
    }
	
	protected final void allocateTexCoordBuffer() {
		// Does nothing when the mesh has no uvs, leaving texCoordBuffer null.
		if(hasTexCoords) {
		    texCoordBuffer = ByteBuffer.allocateDirect(texCoordFloatCount * Float.SIZE/8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
	}
	
	protected final FloatBuffer allocateColorBuffer() {
	    // Marked dirty so that a live color buffer object is refilled on the next bind.
	    this.colorDirty = true;
		colorBuffer = ByteBuffer.allocateDirect(colorFloatCount * Float.SIZE/8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		return colorBuffer;
	}

	public final void setVertex(int vertexIdx,float x,float y) {
		// Turns the vertex index into a float offset and widens the dirty range. For example,
		// vertex 3 covers floats 6 and 7, so dirtyStart becomes at most 6 and dirtyEnd at least 8.
		vertexIdx *= 2;
		if(vertexArray != null) {
	          vertexArray[vertexIdx] = x;
	          vertexArray[vertexIdx+1] = y;
		}
		else {
		      vertexBuffer.put(vertexIdx,x);
		      vertexBuffer.put(vertexIdx+1,y);
		}
		dirtyStart = Math.min(vertexIdx,dirtyStart);
		dirtyEnd = Math.max(vertexIdx+2,dirtyEnd);
		vertexDirty = true;
	}

	public final void setTexCoord(int vertexIdx,float u,float v) {
		// Unlike setVertex, no range is tracked; a dirty uv buffer is re-sent whole.
		vertexIdx *= 2;
		texCoordBuffer.put(vertexIdx,u);
		texCoordBuffer.put(vertexIdx+1,v);
		texCoordDirty = true;
	}
	
	public final void setColor(int vertexIdx,float r,float g,float b,float a) {
		// Colors are stored premultiplied by alpha: r=1, g=0.5, b=0, a=0.5 is stored as 0.5, 0.25,
		// 0, 0.5.
		vertexIdx *= 4;
		colorBuffer.put(vertexIdx+0,r*a);
		colorBuffer.put(vertexIdx+1,g*a);
		colorBuffer.put(vertexIdx+2,b*a);
		colorBuffer.put(vertexIdx+3,a);
		
		colorDirty = true;
	}
	
	/**
	 * @return The number of faces in this mesh
	 */
	public final int getElementCount() {return elementCount;}

	/**
	 * Uses an externally built index buffer and marks it for upload. The mesh draws from the client
	 * buffer until createHardwareBuffers builds a new index VBO.
	 */
	protected final void setIndices(CharBuffer indices) {
	    this.indexBuffer = indices;
	    elementBufferId = 0;
	    elementBufferActive = false;
	    this.indexDirty = true;
	}
	
	protected final void setVertexBuffer(FloatBuffer vertices) {
	    // Only the client buffer changes; no dirty flag or range is set, and any position buffer
	    // object keeps its contents.
	    this.vertexBuffer = vertices;
	}
	
	protected final void setColors(FloatBuffer colors) {
	    // The old color buffer id is dropped without being deleted. createHardwareBuffers then
	    // builds a fresh one, and until then bind reads these colors from client memory.
	    this.colorBuffer = colors;
	    colorBufferId = 0;
	    colorBufferActive = false;
	    this.colorDirty = true;
	}
	
	/**
	 * Sets the shared GL client state: the position array is always enabled, while the uv array
	 * and texturing both follow hasTexCoords.
	 */
	protected static void bindDefaults(boolean hasTexCoords) {
		 GlState.setVertexArrayEnabled(true);
		 GlState.setTexCoordArrayEnabled(hasTexCoords);
		 GlState.setTexturing(hasTexCoords);
	}

	protected final void bind(GL10 gl,boolean texWillBeEnabled) {
	    // The color array's enabled state follows this mesh, so a previous mesh's color array
	    // never stays on.
	    GlState.setColorArrayEnabled(hasColors);
	    
	    
	    final GL11 gl11 = GlState.gl11;
	    
	    // Client path: GL reads positions from memory at draw time. Android's client pointers need
	    // direct buffers, so a heap array is copied into one once and then dropped; after that,
	    // setVertex writes the direct buffer.
	    if(indexBufferActive == false) {
	        if(vertexArray != null) {
                vertexBuffer = ByteBuffer.allocateDirect(vertexFloatCount * Float.SIZE/8).order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertexBuffer.put(vertexArray);
                vertexBuffer.position(0);
                vertexArray = null;
	        }
	       gl.glVertexPointer(2,GL10.GL_FLOAT,0,vertexBuffer.position(0));
	    }
	    else {
	        // Buffer-object path: while a buffer is bound to GL_ARRAY_BUFFER, the pointer argument
	        // of the pointer call below is a byte offset into it, hence 0.
	        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, indexBufferId);
	        
	        if(vertexDirty) {
	            final int dirtyLength = dirtyEnd - dirtyStart;
	            
	            // The partial upload copies the dirty floats through the 32-float scratch, so it
	            // needs the heap array and a range of at most 16 vertices. For example, dirtyStart
	            // 6 and dirtyEnd 10 copy 4 floats and write 16 bytes at byte offset 24.
	            boolean canBrowseBack = vertexArray != null && dirtyLength <= vertexScratch.length;
	            
	            
	            if(canBrowseBack) {
	                for(int i = 0; i < dirtyLength; i++) {
	                    vertexScratch[i] = vertexArray[i+dirtyStart];
	                }

	                gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, dirtyStart * Float.SIZE/8, dirtyLength * Float.SIZE/8, vertexScratchBuffer);
	            }
	            else {
    	            // Otherwise the buffer is rewritten from its start up to dirtyEnd, which
    	            // covers the dirty range too.
    	            gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, dirtyEnd * Float.SIZE/8, vertexBuffer.position(0));
	            }
	            vertexDirty = false;
	            
	            // Resetting the range lets the next setVertex start a new one.
	            dirtyEnd = dirtyEndResetValue;
	            dirtyStart = dirtyStartResetValue;
	        }
	        
	        gl11.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
	    }
	    
	    if(hasColors) {
	        colorPointerActive = true;
	        // Colors follow the same client/buffer-object split as positions, but a dirty color
	        // buffer is sent whole.
	        if(colorBufferActive == false) {
	            gl.glColorPointer(4,GL10.GL_FLOAT,0,colorBuffer.position(0));
	        }
	        else {
	            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, colorBufferId);
	            
	            if(colorDirty) {
	                gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, colorFloatCount*Float.SIZE/8, colorBuffer.position(0));
	                colorDirty = false;
	            }
	            
	            gl11.glColorPointer(4,GL10.GL_FLOAT,0,0);
	        }
	    }
	    else {
	        colorPointerActive = false;
	    }
		
		
		// uvs are pointed at only when the caller enables texturing for this draw, and
		// texCoordBuffer must exist in that case.
		if(texWillBeEnabled) {
			if(texCoordBufferActive == false) {
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer.position(0));
			}
			else {
			    gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId);
				
			    if(texCoordDirty) {
			        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, texCoordFloatCount*Float.SIZE/8, texCoordBuffer.position(0));
			        texCoordDirty = false;
			    }

			    gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			}
		}
		
		// A live element buffer stays bound through drawElements, which then passes a byte offset;
		// unbind releases it.
		if(elementBufferActive) {
		    gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, elementBufferId);
		    
	        if(indexDirty) {
	            gl11.glBufferSubData(GL11.GL_ELEMENT_ARRAY_BUFFER, 0, indexFloatCount*Short.SIZE/8, indexBuffer.position(0));
	            indexDirty = false;
	        }
		}
	}

	protected final void drawElements(GL10 gl,int elementOffset,int elementCount) {
		// Clamps the request to the mesh: with 10 faces, offset 8 and count 5 draw (10-8)*3 = 6
		// indices starting at index 24, which is byte 48 in an element buffer.
		final int indexOffset = elementOffset * 3;
		int count = elementCount*3;
		
		if(elementOffset + elementCount > this.elementCount) {
			count = (this.elementCount - elementOffset) * 3;
		}
		
		if(elementBufferActive == false) {
			// Positioning the index buffer at indexOffset makes GL start reading there.
			gl.glDrawElements(GL10.GL_TRIANGLES, count, GL10.GL_UNSIGNED_SHORT, indexBuffer.position(indexOffset));
		}
		else {
			//element offset is byte offset for vbo buffers
			final GL11 gl11 = (GL11)gl;
			gl11.glDrawElements(GL10.GL_TRIANGLES, count, GL10.GL_UNSIGNED_SHORT, indexOffset*Short.SIZE/8);
		}
	}

	protected void draw(GL10 gl,boolean texWillBeEnabled) {
		bind(gl,texWillBeEnabled);
		drawElements(gl, 0, elementCount);
		unbind();
	}

	/**
	 * Binding 0 again makes later client-side pointer and draw calls read memory instead of the
	 * buffers this mesh left bound.
	 */
	protected final void unbind() {
		final GL11 gl11 = GlState.gl11;
        
		if(elementBufferActive) gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		if(indexBufferActive || texCoordBufferActive || colorBufferActive) gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}
	
	/**
	 * Forgets every buffer-object id without deleting it, so bind falls back to client memory and
	 * the next createHardwareBuffers builds new buffers; dirty flags and data are kept.
	 */
	public final void reset() {
	    elementBufferActive = indexBufferActive = texCoordBufferActive = colorBufferActive = false;
	    elementBufferId = indexBufferId = texCoordBufferId = colorBufferId = 0;
	}
	
	protected final void deleteBuffers(GL10 gl) {
		// Buffer objects exist only with GL11, so on plain GL10 nothing is deleted. Each id goes
		// through idHolder one at a time, and its flag is cleared so that bind uses client memory
		// again.
		if(gl instanceof GL11) {
			final GL11 gl11 = (GL11)gl;
			if(indexBufferActive) {
			    this.idHolder[0] = indexBufferId;
				gl11.glDeleteBuffers(1, idHolder,0);
				indexBufferId = 0;
				indexBufferActive = false;
			}
			if(texCoordBufferActive) {
			    this.idHolder[0] = texCoordBufferId;
				gl11.glDeleteBuffers(1, idHolder,0);
				texCoordBufferId = 0;
				texCoordBufferActive = false;
			}
			if(colorBufferActive) {
                this.idHolder[0] = colorBufferId;
                gl11.glDeleteBuffers(1, idHolder,0);
                colorBufferId = 0;
                colorBufferActive = false;
            }
			if(elementBufferActive) {
			    this.idHolder[0] = elementBufferId;
			    gl11.glDeleteBuffers(1, idHolder,0);
			    elementBufferId = 0;
			    elementBufferActive = false;
			}
		}
	}
	
	protected final void createHardwareBuffers(GL10 gl) {
		// Each buffer is built only if its flag allows it and it isn't live yet, so repeated calls
		// skip finished buffers. Each one is filled in full with glBufferData, which is why its
		// dirty flag is cleared.
		if(managed == false) return;
		
		if(GlRenderer.renderParams.vertexBufferObjects) {
			final GL11 gl11 = (GL11)gl;
			
			if(indexBufferEnabled && elementBufferActive == false) {
				gl11.glGenBuffers(1,idHolder,0);
				elementBufferId = idHolder[0];
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, elementBufferId);
				gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indexFloatCount*Short.SIZE/8,indexBuffer.position(0),GL11.GL_STATIC_DRAW);
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
				elementBufferActive = true;
				indexDirty = false;
			}
			
			if(vertexOnHeap && indexBufferActive == false) {
				gl11.glGenBuffers(1, idHolder,0);
				indexBufferId = idHolder[0];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, indexBufferId);
				// Positions use GL_DYNAMIC_DRAW because bind patches them with glBufferSubData;
				// the other buffers use GL_STATIC_DRAW.
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, vertexFloatCount*Float.SIZE/8,vertexBuffer.position(0),GL11.GL_DYNAMIC_DRAW);
				indexBufferActive = true;
				vertexDirty = false;
				// The whole array was just sent, so the pending range is dropped.
				dirtyStart = dirtyStartResetValue;
				dirtyEnd = dirtyEndResetValue;
				
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			}
			
			if(indicesOnHeap && texCoordBufferActive == false) {
				gl11.glGenBuffers(1, idHolder,0);
				texCoordBufferId = idHolder[0];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId);
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, texCoordFloatCount*Float.SIZE/8,texCoordBuffer.position(0),GL11.GL_STATIC_DRAW);
				texCoordDirty = false;
				texCoordBufferActive = true;
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			}

			if(colorsEnabled && colorBufferActive == false) {
                gl11.glGenBuffers(1, idHolder,0);
                colorBufferId = idHolder[0];
                gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, colorBufferId);
                gl11.glBufferData(GL11.GL_ARRAY_BUFFER, colorFloatCount*Float.SIZE/8,colorBuffer.position(0),GL11.GL_STATIC_DRAW);
                colorBufferActive = true;
                colorDirty = false;
                gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
            }
		}
	}

    protected final void setManaged(boolean managed) {
        this.managed = managed;
        
        // A managed mesh must enable at least one buffer object; the five-argument constructor
        // enables none.
        if(indexBufferEnabled == false && vertexOnHeap == false && indicesOnHeap == false && colorsEnabled == false) {
            throw new IllegalStateException("All hardware buffers are disabled in this grid, yet it is added to a buffer library.");
        }
    }
    
    public final void submit() {
        // Requires an owner; the mesh is queued with GlState.gl.
        owner.queue(GlState.gl, this);
    }
}
