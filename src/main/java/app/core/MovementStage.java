package app.core;

import dk.lantevik.opengl.GlRenderer;

/**
 * Movement component that waits for the first held touch, then hands the rider over to falling,
 * cooldown and track following.
 */
public final class MovementStage extends Actor {
	private float timeLeft = 2*3000;

	public MovementStage() {
		super();
		zOrder = UpdatePhase.MOVEMENT.ordinal();
	}

	@Override	
	public final void update(float delta) {
		Rider rider = (Rider)manager;
		if(GameState.stats.touchHeld) {
			GameState.chaser.idle = false;
			rider.acceleration.offset(0, 1.0f);
			rider.velocity.setXY(0.8f, 1).setLength(GameConstants.fallSpeed);
			// Removed before the new components are added, so this stage runs only once.
			removeFromManager();
			rider.addObject(new CooldownTask().initialize());
			rider.addObject(new TrackFollower());
			MusicPlayer.getInstance().playBackgroundOrStop();
		}
		else {			
			//repeat the popup while waiting
			timeLeft-=delta;
			if (timeLeft<=0) {
				// Rearms the 6000 ms wait, so the idle hint repeats every six seconds until the
				// flag is set.
				timeLeft = 2*3000.0f;
				Popup.showWithTexture(GlRenderer.hudLabels.tapToStartLabel);
			}
		}
	}
}
