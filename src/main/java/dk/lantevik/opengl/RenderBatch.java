package dk.lantevik.opengl;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the GL buffers of the meshes built into it: upload creates the buffers of every mesh not
 * yet on the GPU, invalidate forgets them after a lost context, release deletes them and drops
 * the meshes.
 */
public final class RenderBatch {
    /**
     * Every method that touches the list is synchronized, so add never overlaps a loop over it.
     */
    private final ArrayList<MeshBuffer> meshes;

    public RenderBatch() {
        this(16);
    }

    public RenderBatch(int capacity) {
        meshes = new ArrayList<MeshBuffer>(capacity);
    }

    final synchronized void add(MeshBuffer mesh) {
        // Set managed before the mesh joins the list.
        mesh.setManaged(true);
        meshes.add(mesh);
    }

    /** Creates the buffers of one mesh now when a GL context is current; upload does it otherwise. */
    final void queue(GL10 gl, MeshBuffer mesh) {
        if (gl != null) {
            mesh.createHardwareBuffers(gl);
        }
    }

    public final synchronized void upload(GL10 gl) {
        for (int i = 0; i < meshes.size(); i++) {
            meshes.get(i).createHardwareBuffers(gl);
        }
    }

    public final synchronized void invalidate() {
        for (int i = 0; i < meshes.size(); i++) {
            // Makes no GL call, so it works after the context that owned the buffers is gone.
            meshes.get(i).reset();
        }
    }

    public final synchronized void release(GL10 gl) {
        for (int i = 0; i < meshes.size(); i++) {
            // Needs the context that created the buffers to be current.
            meshes.get(i).deleteBuffers(gl);
        }
        meshes.clear();
    }

    public final synchronized void clear() {
        // Drops the meshes without deleting their buffers; release deletes them as well.
        meshes.clear();
    }
}
