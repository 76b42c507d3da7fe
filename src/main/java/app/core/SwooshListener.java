package app.core;

import dk.lantevik.opengl.GlRenderer;

/**
 * Reacts to the player's landings, take-offs and pickups during a game.
 */
public final class SwooshListener extends GameObject implements IslandListener {
   
    public boolean hasLaunched = false;

    public int missCount;
    public int swooshStreak;


    @Override
    public void onLanding(Rider sender, Vector2 direction, float speedBefore, float speedAfter) {
        
        // Only react to events coming from the player
        if(sender != GameState.player) return;
        
        // Every player landing emits a dust burst before the swoosh check, with strength the speed
        // lost, whether or not the rider is past the start peak.
        DustBurstEmitter.emitBurst(direction, speedBefore - speedAfter, sender);

        if(!sender.isPastStartPeak()) {

            boolean fireMode = GameState.stats.fireMode;
            // Quality is the speed kept on landing. For example, 50 kept of 60 gives about 0.83,
            // just short of the 0.85 a swoosh needs.
            float swooshQuality = speedAfter / speedBefore;
            // A swoosh needs quality above 0.85 and a speed before landing above 55. Any other
            // landing counts as a miss and breaks the stats streak through onSwoosh(false).
            if (swooshQuality > 0.85F && speedBefore > 55.0F && !sender.isPastStartPeak()) {
                swooshStreak++;
            } else {
                missCount++;
                GameState.achievements.tryUnlockAll(GameSound.NonSwoosh);
                GameState.stats.onSwoosh(false);
            }
            
            // A very poor landing plays the bad-impact sound, unless fire mode was on when this
            // landing began.
            if(swooshQuality < 0.3f && !fireMode) {
                SoundEffects.playSound(SoundEffects.BAD_IMPACT);
            }
            
        }

        GameState.achievements.tryUnlockAll(GameSound.Impact);

        // Clearing this lets the sky-fly bonus fire again after a transition has set it.
        wasPaused = false;
        
    }
    
    
    private boolean skyFlyTriggered;
    private boolean collectedEgg;
    boolean wasOnIsland;
    boolean wasPaused;
    
    @Override
    public void onTakeOff(Rider sender, TrackFollower follower) {

        if (sender == GameState.player) {
            // The track follower is removed before the airborne state is installed, so only one
            // state drives the player. inTransition then suspends the sky-fly check in update.
            follower.removeFromManager();
            sender.addObject(new AirborneTask(sender));
            GameState.stats.inTransition = true;
        }
    }

    @Override
    public void onIslandLeft() {
        GameState.currentIsland.removeFromManager();
    }

    @Override
    public Island nextIsland() {
        // The current island stays null while waiting for the build, so nothing reads the old
        // island during the wait.
        GameState.currentIsland = null;
        GameState.islandFactory.awaitBuild();
        
        Island island = GameState.islandFactory.useBuildResult();
        
        GameState.islandLayer.addObject(island);
        
        GameState.currentIsland = island;
        // Pickups on the new island are counted from index zero.
        GameState.pickupCollector.nextIndex = 0;
        GameState.stats.islandCount++;
        Popup.show();
        GameState.achievements.tryUnlockAll(GameSound.NewIsland);
        SoundEffects.playSound(SoundEffects.NEW_ISLAND);
        
        return island;
    }

    @Override
    public void update(float deltaSeconds) {
        Rider p = GameState.player;
        
        if(GameState.stats.inTransition) {
            // Nothing to check while in transition.
            
        } else {
            
            // Sky-fly is re-armed only while the player is not spinning, so it pays at most once
            // per climb above cruise height.
            if (!p.spinning) 
                skyFlyTriggered = false;
            
            if (GameState.player.location.y > GameConstants.cruiseHeight) {
                if (p == GameState.player && !skyFlyTriggered && !wasPaused) {
                    skyFlyTriggered = true;
                    GameState.achievements.tryUnlockAll(GameSound.SkyFly);
                    SoundEffects.playSound(SoundEffects.SKY_FLY);
                    GameState.stats.coinCount++;
                    Popup.showWithTexture(GlRenderer.hudLabels.skyLabel);
                }
            }
        }

        // Egg flags are indexed by the player's segment. Negative or out-of-range indexes are
        // ignored, and a set flag stays latched until the next spin start consumes it.
        int k = p.segmentIndex;
        
        if (k >= 0 && GameState.currentIsland.edgeFlags.length > k) {
            collectedEgg |= GameState.currentIsland.edgeFlags[k];
        }

        // This acts only on the frame spinning starts, using wasOnIsland as the previous frame's
        // value.
        if (p.spinning && !wasOnIsland) {

            if (collectedEgg) {
                // The first latched egg only sets hasLaunched. Later ones award a swoosh only with
                // at least one good landing and no misses since the last reset.
                if (hasLaunched) {
                    if (!p.isPastStartPeak() && swooshStreak > 0 && missCount == 0) {
                        GameState.achievements.tryUnlockAll(GameSound.Swoosh);
                        GameState.stats.onSwoosh(true);
                    }
                } else {
                    hasLaunched = true;
                }

                missCount = 0;
                swooshStreak = 0;
                collectedEgg = false;
            }
        }

        wasOnIsland = p.spinning;
        
        // Remembering the transition blocks sky-fly until onLanding clears the flag.
        if(GameState.stats.inTransition) {
            wasPaused = true;
        }
        
    }

    @Override
    public void onFlightEnd(Rider player, AirborneTask flight) {
        // This mirrors onTakeOff: the airborne state goes out, a track follower comes back, and the
        // transition ends.
        flight.removeFromManager();
        player.addObject(new TrackFollower());
        GameState.stats.inTransition = false;
    }

    @Override
    public void onSpeedVial() {
        GameState.achievements.tryUnlockAll(GameSound.TookSpeedEgg);
    }

    @Override
    public void onDiamond() {
        GameState.achievements.tryUnlockAll(GameSound.TookSunEgg);
    }
    
}
