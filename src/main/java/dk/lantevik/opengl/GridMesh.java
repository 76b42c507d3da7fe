/*
 * Builds a grid of cells, each drawn as two triangles, on top of MeshBuffer: the constructor chain
 * sizes the vertex storage, checks that every vertex index fits a 16-bit char, and fills the index
 * buffer. With sparse indexing, neighbouring cells share corner vertices; otherwise each cell gets
 * its own. The cell setters address the four corners of a cell through the row stride
 * mVertsAcross, and drawPart turns a cell range into a triangle range for drawElements.
 */
package dk.lantevik.opengl;

import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A triangular mesh, arranged as a grid. With sparse indexing neighbouring cells share vertices -
 * A mesh with 3x2 cells has 4x3 vertices, so if you modify cell (1,1), you would also alter the
 * geometry of (2,1). If you wish to avoid this behaviour, use non-sparse indexing which gives
 * every cell its own vertices.
 * 
 */
public class GridMesh extends MeshBuffer {
	/** Cells in grid (tiling of 2 triangles). */
	private final int cellsAcross, cellsDown;
	
	/** Vertices per row and per column. */
	private int mVertsAcross, mVertsDown;
	
	/** Indices to be submitted to the renderer. */
	private int indexCount;
	
	/** Vertex geometry is shared between cells? Otherwise, a cell's geometry does not
	 * overlap with its neighbours. */
	private final boolean sparseIndexing;

	/**
	 * Delegates with no callback, lighting or static arrays.
	 */
	public GridMesh(final int cellsAcross, final int cellsDown,
			final boolean sparseIndices, final boolean requestTexCoordBuffer,
			final boolean requestColorBuffer) {
		this(cellsAcross, cellsDown, sparseIndices, requestTexCoordBuffer, requestColorBuffer, null,
				false, false, false);
	}
	
	public GridMesh(final int cellsAcross, final int cellsDown,
			final boolean sparseIndices, final boolean requestTexCoordBuffer,
			final boolean requestColorBuffer, final RenderBatch callback, final boolean enableLighting,
			final boolean staticVertexArray, final boolean staticIndexArray) {
		// Passes null buffers, so the full constructor allocates a fresh vertex buffer.
		this(cellsAcross, cellsDown, sparseIndices, requestTexCoordBuffer, requestColorBuffer,
				null, null, callback, enableLighting, staticVertexArray, staticIndexArray);

		if (requestColorBuffer) {
			allocateColorBuffer();
		}
		
		// Fills one six-entry group per cell, with the row stride numColsD1. Sparse 2x1 example:
		// mVertsAcross is 3, so cell (0,0) gives 0,1,3,1,3,4 and cell (1,0) gives 1,2,4,2,4,5.
		final CharBuffer indexArray = allocateIndexBuffer();
		final int numColsD1 = mVertsAcross;	// Across = X corresponds to u
		final int numRowsD1 = this.cellsDown;	// Down = Y corresponds to v
		final int meshColsP1 = this.cellsAcross;
		
		int indexArrayIndex = 0;
		for (int y = 0; y < numRowsD1; y++) {
			// Non-sparse cells start every second vertex row and column, because each cell owns a
			// 2x2 block.
			final int vertexIndexDown = y * (sparseIndexing ? 1 : 2);
			
			for (int x = 0; x < meshColsP1; x++) {
				final int vertexIndexAcross = sparseIndexing ? x : x * 2;
				final int vertexIndex = vertexIndexDown * numColsD1 + vertexIndexAcross;
				
				final char v0 = (char) vertexIndex;
				final char v1 = (char) (vertexIndex + 1);
				final char v2 = (char) (vertexIndex + numColsD1);
				final char v3 = (char) (vertexIndex + numColsD1 + 1);
				
				// Tile using 2 triangles: Top-left corner first
				indexArray.put(indexArrayIndex++, v0);
				indexArray.put(indexArrayIndex++, v1);
				indexArray.put(indexArrayIndex++, v2);
				indexArray.put(indexArrayIndex++, v1);
				indexArray.put(indexArrayIndex++, v2);
				indexArray.put(indexArrayIndex++, v3);
			}
		}
	}
	
	public GridMesh(final int cellsAcross,
			final int cellsAlong, final boolean sparseIndices,
			final boolean requestTexCoordBuffer, final boolean requestColorBuffer,
			final CharBuffer indexArray, final FloatBuffer vertexArray) {
		this(cellsAcross, cellsAlong, sparseIndices, requestTexCoordBuffer, requestColorBuffer,
				indexArray, vertexArray, null, false, false, false);
	}
	
	/**
	 * Vertex count: sparse is (across+1)*(along+1), otherwise (across*2)*(along*2), for example
	 * 4*2=8 for a 2x1 non-sparse grid. Two triangles per cell are passed as
	 * cellsAcross*cellsAlong*2.
	 */
	public GridMesh(final int cellsAcross,
			final int cellsAlong, final boolean sparseIndexing, final boolean requestTexCoordBuffer,
			final boolean requestColorBuffer, final CharBuffer indexBuffer, final FloatBuffer vertexBuffer,
			final RenderBatch callback, final boolean enableLighting, final boolean staticVertexArray,
			final boolean staticIndexArray) {
		super(
				false,
				sparseIndexing ? (cellsAcross + 1) * (cellsAlong + 1) : cellsAcross * 2
						* (cellsAlong * 2),
				cellsAcross * cellsAlong * 2, requestTexCoordBuffer, requestColorBuffer, callback,
				enableLighting, staticVertexArray, enableLighting, staticIndexArray);
		this.cellsAcross = cellsAcross;
		this.cellsDown = cellsAlong;
		this.sparseIndexing = sparseIndexing;
		
		mVertsAcross = sparseIndexing ? cellsAcross + 1 : cellsAcross * 2;
		mVertsDown = sparseIndexing ? cellsAlong + 1 : cellsAlong * 2;
		
		// The indices are stored as 16-bit chars, so every vertex index must be below 65536.
		// Sparse 255x255 gives 256*256=65536 and is rejected; 254x255 gives 255*256=65280 and
		// passes.
		if (mVertsAcross < 0 || mVertsAcross >= 0x10000) {
			throw new IllegalArgumentException("mVertsAcross");
		} else if (mVertsDown < 0 || mVertsDown >= 0x10000) {
			throw new IllegalArgumentException("mVertsDown");
		} else if (mVertsAcross * mVertsDown >= 0x10000) {
			throw new IllegalArgumentException("mVertsAcross * mVertsDown >= 65536");
		}
		
		// When a caller supplies an index buffer, it is handed to setIndices.
		if (indexBuffer != null) {
			this.setIndices(indexBuffer);
		}
		
		if (vertexBuffer != null) {
			this.setVertexBuffer(vertexBuffer);
		} else {
			allocateVertexBuffer();
		}
		allocateTexCoordBuffer();
		
		// Six indices per cell, three for each of its two triangles.
		indexCount = cellsAcross * cellsAlong * 6;
	}

	public final int getCellsAcross() {
		return cellsAcross;
	}

	/**
	 * Writes four RGBA colours to the corners of the first cell in the given row, in the order
	 * top-left, next across, below, below-next. Sparse, with mVertsAcross 3, row 1 touches
	 * vertices 3,4,6,7; with sparse sharing, neighbouring cells change too.
	 */
	public final void setCellColors(final int row, final float[][] newColors) {
		final int vertexIndexDown = sparseIndexing ? row : row * 2;
		final int vertexIndexAcross = sparseIndexing ? 0 : 0 * 2;
		final int vertexIndex = vertexIndexDown * mVertsAcross + vertexIndexAcross;

		super.setColor(vertexIndex, newColors[0][0], newColors[0][1], newColors[0][2], newColors[0][3]);
		super.setColor(vertexIndex + 1, newColors[1][0], newColors[1][1], newColors[1][2], newColors[1][3]);
		super.setColor(vertexIndex + mVertsAcross, newColors[2][0], newColors[2][1], newColors[2][2], newColors[2][3]);
		super.setColor(vertexIndex + mVertsAcross + 1, newColors[3][0], newColors[3][1], newColors[3][2], newColors[3][3]);
	}

	/**
	 * Same corner order as setCellColors, writing an x,y pair per corner through setVertex.
	 */
	public final void setCellVertices(final int row, final float[][] newVertices) {
		final int vertexIndexDown = sparseIndexing ? row : row * 2;
		final int vertexIndexAcross = sparseIndexing ? 0 : 0 * 2;
		final int vertexIndex = vertexIndexDown * mVertsAcross + vertexIndexAcross;

		super.setVertex(vertexIndex, newVertices[0][0], newVertices[0][1]);
		super.setVertex(vertexIndex + 1, newVertices[1][0], newVertices[1][1]);
		super.setVertex(vertexIndex + mVertsAcross, newVertices[2][0], newVertices[2][1]);
		super.setVertex(vertexIndex + mVertsAcross + 1, newVertices[3][0], newVertices[3][1]);
	}
	
	/**
	 * Sets only the first cell to a flat rectangle from y 0 to height, spanning left to right.
	 */
	public final void setFlatPositions(final float left,	final float right, final float height) {
		int vertexIndex = 0 * mVertsAcross + 0;
		super.setVertex(vertexIndex, left, 0);
		super.setVertex(vertexIndex + 1, right, 0);
		super.setVertex(vertexIndex + mVertsAcross, left, height);
		super.setVertex(vertexIndex + mVertsAcross + 1, right, height);
	}
	
	/**
	 * Maps the first cell to the texture region from 0 to cropX across and from 0 to cropY down.
	 */
	public final void setTextureSize(final Texture texture) {
		setFlatTexCoords(0, texture.cropX, texture.cropY);
	}

	public final void setFlatTexCoords(final float x,	final float width, final float height) {
		int vertexIndex = 0 * mVertsAcross + 0;
		super.setTexCoord(vertexIndex, x, 0);
		super.setTexCoord(vertexIndex + 1, width, 0);
		super.setTexCoord(vertexIndex + mVertsAcross, x, height);
		super.setTexCoord(vertexIndex + mVertsAcross + 1, width, height);
	}

	public final void setCellTexCoords(final int row, final float[][] newTexCoords) {
		final int vertexIndexDown = sparseIndexing ? row : row * 2;
		final int vertexIndexAcross = sparseIndexing ? 0 : 0 * 2;
		final int vertexIndex = vertexIndexDown * mVertsAcross + vertexIndexAcross;

		super.setTexCoord(vertexIndex, newTexCoords[0][0], newTexCoords[0][1]);
		super.setTexCoord(vertexIndex + 1, newTexCoords[1][0], newTexCoords[1][1]);
		super.setTexCoord(vertexIndex + mVertsAcross, newTexCoords[2][0], newTexCoords[2][1]);
		super.setTexCoord(vertexIndex + mVertsAcross + 1, newTexCoords[3][0], newTexCoords[3][1]);
	}

	/**
	 * Each cell is two triangles, so both arguments are doubled: firstCell 3 and cellCount 2
	 * become 6 and 4.
	 */
	protected final void drawPart(final GL10 g, final int firstCell, final int cellCount) {
		super.drawElements(g, firstCell * 2, cellCount * 2);
	}
}
