/*
 * Collects the current island's pickups within 20 units of the player's x. nextIndex only moves
 * forward, so decorations must be ordered by x.
 */
package app.core;

public final class PickupCollector extends GameObject {
	int nextIndex = 0;

	@Override
	public final void update(float delta) {
		SpawnedItem[] items = GameState.currentIsland.decorations;
		Rider player = GameState.player;
		while(this.nextIndex < items.length && items[this.nextIndex].position.x < player.location.x - 20.0f) {
			++this.nextIndex;
		}
		float progress = GameState.currentIsland.progress;
		for(int i = this.nextIndex ; i < items.length && items[i].position.x < player.location.x + 20.0f ; ++i) {
			SpawnedItem item = items[i];
			if(item.isNear(player, progress)) {
				switch(item.type) {
					case Diamond: {
						GameState.listener.onDiamond();
						SoundEffects.playSound(SoundEffects.GOLD_EGG);
						// A diamond counts as a sun egg in the stats.
						GameState.stats.sunEggs++;
						item.collect();
						break;
					}
					case SpeedVial: {
						// Adds speed to the current speed, so 20 becomes 26.
						final float newLength = GameState.player.velocity.length() + GameConstants.vialEnergy;
						GameState.player.velocity.setLength(newLength);
						GameState.listener.onSpeedVial();
						SoundEffects.playSound(SoundEffects.SPEED_EGG);
						GameState.stats.speedEggs++;
						item.collect();
						break;
					}
					default:
						break;
				}
			}
		}
	}
}
