package dk.lantevik.opengl;

/**
 * The monitor that every GLThread and its view synchronize on: state changes are made under it
 * and announced with notifyAll.
 */
final class GLThreadManager {

    /**
     * This is the same monitor as GLThread's lock, so it wakes surfaceDestroyed waiters.
     */
    synchronized void threadExiting(GLThread thread) {
        thread.exited = true;
        notifyAll();
    }
}
