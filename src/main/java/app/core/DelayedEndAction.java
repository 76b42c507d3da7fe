/*
 * Posts message 6 on its first update and then removes itself, so it fires once.
 */
package app.core;

import dk.lantevik.opengl.GlRenderer;

final class DelayedEndAction extends GameObject {
	final ClassicGameLauncher owner;
	DelayedEndAction(ClassicGameLauncher owner) {
		this.owner = owner;
	}

	@Override
	public final void update(float delta) {
		HandlerMessage.post(6, null, GlRenderer.messageHandler);
		this.removeFromManager();
	}
}
