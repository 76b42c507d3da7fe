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
    public void onPosition(Rider sender, Vector2 pos, float rotation, float speed) {
        
        // Only react to events coming from the player
        if(sender != GameState.player) return;
        
        // Every player landing emits a dust burst before the swoosh check, with strength rotation
        // minus speed, whether or not the rider is initialized.
        DustBurstEmitter.emitBurst(pos, rotation - speed, sender);

        if(!sender.initialize()) {

            boolean fireMode = GameState.stats.fireMode;
            // Quality is speed relative to rotation. For example, speed 50 at rotation 60 gives
            // about 0.83, just short of the 0.85 a swoosh needs.
            float swooshQuality = speed / rotation;
            // A swoosh needs quality above 0.85 and rotation above 55. Any other landing counts as
            // a miss and breaks the stats streak through onSwoosh(false).
            if (swooshQuality > 0.85F && rotation > 55.0F && !sender.initialize()) {
                swooshStreak++;
            } else {
                missCount++;
                GameState.sounds.drawAll(GameSound.NonSwoosh);
                GameState.stats.onSwoosh(false);
            }
            
            // A very poor landing plays the bad-impact sound, unless fire mode was on when this
            // landing began.
            if(swooshQuality < 0.3f && !fireMode) {
                SoundEffects.playSound(SoundEffects.BAD_IMPACT);
            }
            
        }

        GameState.sounds.drawAll(GameSound.Impact);

        // Clearing this lets the sky-fly bonus fire again after a transition has set it.
        wasPaused = false;
        
    }
    
    
    private boolean skyFlyTriggered;
    private boolean collectedEgg;
    boolean wasOnIsland;
    boolean wasPaused;
    
    @Override
    public void onEvent(Rider sender, TrackFollower activeState) {

        if (sender == GameState.player) {
            // The track follower is removed before the airborne state is installed, so only one
            // state drives the player. inTransition then suspends the sky-fly check in update.
            activeState.removeFromManager();
            sender.addObject(new AirborneTask(sender));
            GameState.stats.inTransition = true;
        }
    }

    @Override
    public void onReset() {
        GameState.currentIsland.removeFromManager();
    }

    @Override
    public Island getTerrain() {
        // The current island stays null while waiting for the build, so nothing reads the old
        // island during the wait.
        GameState.currentIsland = null;
        GameState.input.awaitBuild();
        
        Island island = GameState.input.useBuildResult();
        
        GameState.islandLayer.addObject(island);
        
        GameState.currentIsland = island;
        // Pickups on the new island are counted from index zero.
        GameState.pauseState.nextIndex = 0;
        GameState.stats.islandCount++;
        Popup.show();
        GameState.sounds.drawAll(GameSound.NewIsland);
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
                    GameState.sounds.drawAll(GameSound.SkyFly);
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
                    if (!p.initialize() && swooshStreak > 0 && missCount == 0) {
                        GameState.sounds.drawAll(GameSound.Swoosh);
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
        
        // Remembering the transition blocks sky-fly until onPosition clears the flag.
        if(GameState.stats.inTransition) {
            wasPaused = true;
        }
        
    }

    @Override
    public void onStateChange(Rider player, AirborneTask oldState) {
        // This mirrors onEvent: the airborne state goes out, a track follower comes back, and the
        // transition ends.
        oldState.removeFromManager();
        player.addObject(new TrackFollower());
        GameState.stats.inTransition = false;
    }

    @Override
    public void onStart() {
        GameState.sounds.drawAll(GameSound.TookSpeedEgg);
    }

    @Override
    public void onEnd() {
        GameState.sounds.drawAll(GameSound.TookSunEgg);
    }
    
}
