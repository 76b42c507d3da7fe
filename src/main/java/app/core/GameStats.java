/*
 * Per-game counters and score rules. update runs once per frame: it counts frames and time, and
 * adds the player's x movement to distance, and also to bonus distance while fire mode is on.
 * onSwoosh tracks the consecutive count that turns fire mode on at three and off on a miss, with
 * the matching sound and popup. The score methods turn these values into points on demand. update
 * needs GameState.player to be set.
 */
package app.core;

import com.valdatro.slideandfly.GameTrack;
import dk.lantevik.gui.help.HelpPage;
import dk.lantevik.opengl.GlRenderer;

/**
 * This class holds the stats for the current game.
 */
public final class GameStats extends GameObject {

    public int frameCount = 0;
    public float elapsedTime = 0;

    public int islandCount = 1;
    public int sunEggs = 0;
    public int speedEggs = 0;
    public int coinCount = 0;
    public int swooshCount = 0;
    private boolean finished;
    public int consecutiveSwooshes = 0;

   
    private float distance = 0;
    /**
     * Starts at 0, so the first update adds the player's whole starting x to distance.
     */
    private float lastX = 0;
    

    public boolean escaped = false;
    public boolean fireMode = false;
    public int unusedCounter = 0;

    public boolean inTransition;
    public boolean touchHeld;
    public boolean paused;
    public final int gameMode;

    private float bonusDistance = 0;
    

    public GameStats(GameTrack track) {
        gameMode = track.gameMode;
    }

    @Override
    public void update(float deltaSeconds) {
        frameCount++;
     
        elapsedTime += deltaSeconds;

        // Accumulates the player's horizontal distance per frame; moving left lowers it.
        float diff = GameState.player.location.x - lastX;
        distance += diff;
        
        if (fireMode) {
            // Distance covered in fire mode counts twice in the score, once here and once in
            // distance.
            bonusDistance += diff;
        }

        lastX = GameState.player.location.x;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }
    
    public int distanceScore() {
        // One point per 60 units, truncated toward zero: 119 gives 1 and -59 gives 0.
        return (int) (distance / 60);
    }
    
    public int bonusDistanceScore() {
        return (int) (bonusDistance / 60);
    }
    
    public void onSwoosh(boolean swoosh) {
        
        if (swoosh) {
            
            GameState.helpTracker.recordEvent(HelpPage.Swoosh);
            
            swooshCount++;
            consecutiveSwooshes++;
            // The third consecutive swoosh turns fire mode on. Swooshes 1 and 2 show the wind
            // label, swoosh 3 the fire-mode label, and swoosh 4 the wind label again.
            if (!fireMode && consecutiveSwooshes >= 3) {
                fireMode = true;
                SoundEffects.playSound(SoundEffects.FIRE_MODE_ON);
                Popup.showWithTexture(GlRenderer.hudLabels.fireModeLabel);
                
                GameState.helpTracker.recordEvent(HelpPage.FireMode);
                
            } else {
                SoundEffects.playSound(SoundEffects.SWOOSH);
                Popup.showWithTexture(GlRenderer.hudLabels.windLabel);
            }
        } else {
            // A miss resets the streak, and the off sound plays only if fire mode was on.
            consecutiveSwooshes = 0;
            if (fireMode) {
                fireMode = false;
                SoundEffects.playSound(SoundEffects.FIRE_MODE_OFF);
            }
        }
    }

    public int totalScore() {
        // These weights must match the breakdown in GameOverView. For example, distance 120, bonus 30,
        // 2 coins, 3 swooshes and 1 sun egg give 2+0+150+60+10 = 222.
        return distanceScore() + bonusDistanceScore() + coinCount * 75 + swooshCount * 20 + sunEggs * 10;
    }
}
