/*
 * Carries touch-held requests into the game loop. The request methods only raise pending flags
 * under the lock, and update applies them to GameState.stats.touchHeld on the loop thread. When
 * set and reset are both pending in one frame, reset is applied second, so the flag ends false.
 */
package app.core;

public final class DelayedFlagUpdater extends GameObject {

    private boolean pendingClear;
    private boolean applied = false;
    private boolean pendingSet;
    private boolean pendingReset;
    
    public synchronized void requestSet() {
        pendingSet = true;
    }
    
    public synchronized void requestReset() {
        pendingReset = true;
    }
    
    public synchronized void requestClear() {
        pendingClear = true;
    }

    private synchronized void applyPending() {
        if(pendingSet) {
            applied = true;
            pendingSet = false;
            GameState.stats.touchHeld = true;
        }
        
        if(pendingReset) {
            applied = false;
            pendingReset = false;
            GameState.stats.touchHeld = false;
        }
    }

    @Override
    public void update(float deltaSeconds) {
        applyPending();
    }

   
    
}
