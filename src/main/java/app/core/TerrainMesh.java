/*
 * Builds and draws island ground as grid meshes with one cell per top-path segment, with x shifted
 * so the island's middle sits at zero. createTextured hangs a 1024-unit-deep textured strip below
 * each segment. createSmoothed reaches part of the way toward the bottom path and is colored with
 * alpha 1 at the top corners and 0 at the bottom corners. draw keeps two cached indices between
 * frames so it draws only the segments the camera spans.
 */
package app.core;

import android.graphics.Color;

import dk.lantevik.opengl.RenderBatch;
import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GridMesh;
import dk.lantevik.opengl.Texture;

import javax.microedition.khronos.opengles.GL10;

public final class TerrainMesh extends GridMesh {

    /**
     * Midpoint between the island's start and end x; every vertex x is stored relative to it.
     */
    public final float centerX;

    private TerrainMesh(
            Island track,
            Camera gameCamera,
            int cellsAcross,
            int cellsDown,
            boolean sparseIndices,
            boolean requestTexCoordBuffer,
            boolean requestColorBuffer,
            RenderBatch batch)
    {
        super(cellsAcross, cellsDown, sparseIndices, requestTexCoordBuffer, requestColorBuffer, batch, true, true, true);

        if (gameCamera == null) {
            throw new IllegalArgumentException("Null");
        }
        this.track = track;
        this.camera = gameCamera;
        centerX = (track.getStartX() + track.getEndX()) / 2.0f;
    }

    public static TerrainMesh createTextured(Island track, Camera camera, Texture texture, RenderBatch batch) {

        // cellsDown is pointCount - 1, giving one cell for each segment of the top path.
        TerrainMesh mesh = new TerrainMesh(
                track,
                camera,
                1,
                track.topPath.pointCount - 1,
                false,
                true, false,
                batch);

        Vector2[] verticies = track.topPath.points;

        int segCount = verticies.length - 1;
        float[][] worldXY = new float[4][2];
        float xCorrection = mesh.centerX;
        for (int i = 0; i < segCount; i++) {

            Vector2 segStart = verticies[i];
            Vector2 segEnd = verticies[i + 1];

            // Corners are ordered top-start, bottom-start, top-end, bottom-end, and the bottom
            // corners sit 1024 units below their top points.
            worldXY[0][0] = segStart.x - xCorrection; worldXY[0][1] = segStart.y;
            worldXY[1][0] = segStart.x - xCorrection; worldXY[1][1] = segStart.y - 1024;
            worldXY[2][0] = segEnd.x - xCorrection;   worldXY[2][1] = segEnd.y;
            worldXY[3][0] = segEnd.x - xCorrection;   worldXY[3][1] = segEnd.y - 1024;

            float textureWidth = texture.width;
            float textureHeight = texture.height;

            float[][] sampleUV = new float[4][2];
            // u is world x over the texture width, and v runs from 1 at the surface down by 1024
            // over the texture height, so the texture keeps its pixel scale.
            sampleUV[0][0] = worldXY[0][0] / textureWidth;   sampleUV[0][1] = 1.0f;
            sampleUV[1][0] = worldXY[1][0] / textureWidth;   sampleUV[1][1] = 1.0f - 1024f / textureHeight;
            sampleUV[2][0] = worldXY[2][0] / textureWidth;   sampleUV[2][1] = 1.0f;
            sampleUV[3][0] = worldXY[3][0] / textureWidth;   sampleUV[3][1] = 1.0f - 1024f / textureHeight;

            // The integer part of the first corner's u is subtracted from all four corners,
            // keeping u near zero without changing spacing. For example, 3.4 and 3.9 become 0.4
            // and 0.9; the cast truncates toward zero, so -2.3 becomes -0.3.
            int offset = (int) (sampleUV[0][0]);
            sampleUV[0][0] -= offset; sampleUV[1][0] -= offset; sampleUV[2][0] -= offset; sampleUV[3][0] -= offset;

            mesh.setCellVertices(i, worldXY);
            mesh.setCellTexCoords(i, sampleUV);
        }

        return mesh;
    }

    public static TerrainMesh createSmoothed(Island track, Camera camera, float height, int color, RenderBatch batch) {

        TerrainMesh mesh = new TerrainMesh(track, camera, 1, track.topPath.pointCount - 1, true, false, true, batch);

        Vector2[] verticies = track.topPath.points;
        Vector2[] bottoms = track.bottomPath.points;

        int segCount = verticies.length - 1;
        float[][] worldXY = new float[4][2];
        float xCorrection = mesh.centerX;
        // depthFraction sets how far toward the bottom path the strip reaches. Height 50 and
        // track.scale 200 give 0.25, so a top y of 100 over a bottom y of -300 yields a lower
        // corner y of 0.
        float depthFraction = height / track.scale;
        for (int i = 0; i < segCount; i++) {

            Vector2 firstTop = verticies[i];
            Vector2 firstBottom = bottoms[i];

            Vector2 nextTop = verticies[i + 1];
            Vector2 nextBottom = bottoms[i + 1];

            worldXY[0][0] = firstTop.x - xCorrection;       worldXY[0][1] = firstTop.y;
            worldXY[1][0] = interpolateX(firstTop, firstBottom, depthFraction) - xCorrection;  worldXY[1][1] = interpolateY(firstTop, firstBottom, depthFraction);
            worldXY[2][0] = nextTop.x - xCorrection;        worldXY[2][1] = nextTop.y;
            worldXY[3][0] = interpolateX(nextTop, nextBottom, depthFraction) - xCorrection;   worldXY[3][1] = interpolateY(nextTop, nextBottom, depthFraction);

            mesh.setCellVertices(i, worldXY);
        }

        // Colors are set after all vertices, applying the same paint to every cell.
        mesh.setColor(color);

        return mesh;
    }

    public final void setColor(int color) {

        // Channels come from the packed int as 0 to 255 and are scaled to 0 to 1; the int's own
        // alpha is ignored.
        float red = Color.red(color) / 255f;
        float green = Color.green(color) / 255f;
        float blue = Color.blue(color) / 255f;

        // Top corners get the opaque color and bottom corners get all zeros, matching the corner
        // order used by both builders.
        float[][] paint = new float[][]{
            new float[]{ red, green, blue, 1f },
            new float[]{ 0, 0, 0, 0 },
            new float[]{ red, green, blue, 1f },
            new float[]{ 0, 0, 0, 0 }
        };
        
        // Uses the same cell-count bound that draw applies.
        int segCount = this.getElementCount() / 2;
        for (int i = 0; i < segCount; i++) {
            this.setCellColors(i, paint);
        }
    }

    private static float interpolateX(Vector2 vector1, Vector2 vector2, float depthFraction) {
        return (vector2.x - vector1.x) * depthFraction + vector1.x;
    }

    private static float interpolateY(Vector2 vector1, Vector2 vector2, float depthFraction) {
        return (vector2.y - vector1.y) * depthFraction + vector1.y;
    }
    
    private final Camera camera;
    private final Island track;

    int firstVisible = 0;
    int visibleEnd = 0;
    int cursor = 0;

    @Override
    protected final void draw(GL10 gl, boolean b) {

        Vector2[] verticies = track.topPath.points;
        final int trackLength = verticies.length;
    
        float viewXLeft = camera.left;
        float viewXRight = camera.right;

        int index = firstVisible;
        // If the cached start is already right of the view's left edge, the camera moved left, so
        // the scan restarts from point 0.
        if (verticies[index].x > viewXLeft) {
            index = 0;
        }
        while (index < trackLength && verticies[index].x < viewXLeft) {
            index++;
        }
        // Backing off by one keeps the segment that crosses the left edge.
        firstVisible = Math.max(index - 1, 0);
        
        // visibleEnd never moves back; the scan only extends it past points left of the right
        // edge.
        index = Math.max(index, visibleEnd);
        while (index < trackLength && verticies[index].x < viewXRight) {
            index++;
        }
        visibleEnd = Math.min(index, trackLength);

        final int cellsPerSegment = this.getCellsAcross();
        
        // Example with point x values 0, 100, 200, 300, 400, a view from 150 to 250 and fresh
        // state: the left scan stops at index 2, so firstVisible is 1. The right scan stops at 3,
        // and cells 1 and 2 are drawn, covering the segments 100-200 and 200-300.
        final int beginCell = firstVisible * cellsPerSegment;
        final int totalCells = Math.min(this.getElementCount() / 2, visibleEnd * cellsPerSegment);
        final int drawCount = totalCells - beginCell;

        this.bind(gl, b);
        super.drawPart(gl, beginCell, drawCount);
        this.unbind();
    }
}
