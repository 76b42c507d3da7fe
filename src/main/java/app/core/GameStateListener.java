package app.core;

import dk.lantevik.opengl.RunMode;

/**
 * Notified on run-mode transitions.
 */
public interface GameStateListener {
   void onStateExit(RunMode mode);

   void onStateEnter(RunMode mode);
}
