/*
 * Runs a chaser that starts 240 units behind the player and stays still until MovementStage clears
 * idle. After that it waits out a warning timer while the player is between the island start and
 * the start peak, then shows a popup and begins advancing. Once it gets 450 units ahead of the
 * player it switches to escaping, slows the player with a SpeedLimiter and plays the game-over
 * music. Over a 5000 ms countdown it then slides back onto the player and ends the game through
 * GameState.stats.
 */
package app.core;

import dk.lantevik.gui.help.HelpPage;
import dk.lantevik.opengl.GlRenderer;

public final class ChaseController extends ChildGameObject {
	private float chaseSpeed;
	private float currentSpeed;
	private float escapeTimer;
	private Rider player;
	private float warningTimer;
	private boolean warned;
	private boolean finalPhase;
	/**
	 * Makes sure the speed bonus for reaching two islands is added only once.
	 */
	private boolean bonusApplied = false;
	public boolean escaping;
	public boolean idle;

	public ChaseController() {
		super();
		this.chaseSpeed = 25.5f;
		this.escaping = false;
		this.player = GameState.player;
		this.location.set(player.location);
		this.location.x -= 240.0f;
		this.currentSpeed = 25.5f;
		this.idle = true;
		// Counted down in ms, so a next-level target of 5 gives 5000 ms before the warning
		// appears.
		this.warningTimer = AchievementLevels.getNextLevelTarget() * 1000;
		this.warned = false;
		this.finalPhase = false;
	}

	@Override
	public final void update(float delta) {
		if(!this.bonusApplied && GameState.stats.islandCount >= 2) {
			this.chaseSpeed += 25.5f;
			this.currentSpeed += 25.5f;
			this.bonusApplied = true;
		}
		if(escaping) {
			// The escape ends the game when the timer of 5000 ms has run down, with the chaser on the
			// player.
			if(escapeTimer <= 0.0f) {
				GameState.stats.finish();
			}
			else {
				float phaseRatio;
				// The countdown only runs once the player has slowed below 25.5; finalPhase
				// latches, so speeding up again later does not stop it.
				if(finalPhase || GameState.player.velocity.length() < 25.5f ) {
					this.escapeTimer -= delta;
					phaseRatio = this.escapeTimer / 5000.0f;
					this.finalPhase = true;
				}
				else {
					phaseRatio = 1.0f;
				}
				// phaseRatio goes from 1 to 0; at 0.5 the chaser is 225 ahead of the player and
				// halfway between its terrain height and the player's y.
				this.location.x = player.location.x + 2 * 225 * phaseRatio;
				this.location.y = phaseRatio * (GameState.currentIsland.heightAt(location.x) + 110.0f) + (1 - phaseRatio) * player.location.y;
			}
		}
		else if(!idle)	{
			// The chase moves only while the player is between the island start and the start
			// peak.
			if(GameState.currentIsland.getStartPeak().x > player.location.x && player.location.x > GameState.currentIsland.getStartX()) {
				if(!this.warned) {
					warningTimer -= delta;
					if(warningTimer < 0.0f) {
						this.warned = true;
						Popup.showWithTexture(GlRenderer.hudLabels.dragonLabel);
						GameState.helpTracker.recordEvent(HelpPage.MumComing);
					}
				}
				else {
					if(this.isNearCamera()) {
						float boostSpeed = 0.0015f;
						// Near the camera the speed grows by 0.0015 per ms and never falls below a
						// quarter of chaseSpeed, for example 6.375 when chaseSpeed is 25.5.
						currentSpeed = Math.max(currentSpeed + (delta * boostSpeed), chaseSpeed / 4);
						this.location.x += currentSpeed * delta * GameConstants.gravity;
					}
					else {
						// Off screen it accelerates more slowly but moves at chaseSpeed.
						float boostSpeed = 0.0008f;
						chaseSpeed += (delta * boostSpeed);
						this.location.x += chaseSpeed * delta * GameConstants.gravity;
					}

					// 2 * 225 = 450 units ahead of the player triggers the escape.
					if(this.location.x > player.location.x + 2 * 225) {
						this.escaping = true;
						this.escapeTimer = 5000.0f;
						player.addObject(new SpeedLimiter());
						GameState.stats.escaped = true;
						MusicPlayer.getInstance().playGameOver();
					}
					// Keeps the chaser 110 units above the terrain under it.
					this.location.y = GameState.currentIsland.heightAt(this.location.x) + 110.0f;
				}
			}
		}
		super.update(delta);
	}

	/**
	 * True when the chaser is no more than 300 units left of the camera's left edge.
	 */
	public final boolean isNearCamera() {
		return this.location.x + 300 > GlRenderer.camera.left;
	}
}
