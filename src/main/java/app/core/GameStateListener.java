/*
 * Notified with the render mode when a game state is entered or left.
 */
package app.core;

import dk.lantevik.opengl.RenderMode;

public interface GameStateListener {
   void onStateExit(RenderMode mode);

   void onStateEnter(RenderMode mode);
}
