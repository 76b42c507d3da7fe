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

   
    private float airTime = 0;
    private float lastAirPosition = 0;
    

    public boolean escaped = false;
    public boolean fireMode = false;
    public int unusedCounter = 0;

    public boolean inTransition;
    public boolean touchHeld;
    public boolean paused;
    public final int gameMode;

    private float bonusAirTime = 0;
    

    public GameStats(GameTrack activity) {
        gameMode = activity.gameMode;
    }

    @Override
    public void update(float deltaSeconds) {
        frameCount++;
     
        elapsedTime += deltaSeconds;

        // Air time accumulates the player's horizontal distance per frame, not seconds; moving
        // left lowers it.
        float diff = GameState.player.location.x - lastAirPosition;
        airTime += diff;
        
        if (fireMode) {
            // Distance covered in fire mode counts twice in the score, once here and once in
            // airTime.
            bonusAirTime += diff;
        }

        lastAirPosition = GameState.player.location.x;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }
    
    public int airTimeSeconds() {
        // Divides by 60 and truncates, so 119 units give 1.
        return (int) (airTime / 60);
    }
    
    public int bonusTimeSeconds() {
        return (int) (bonusAirTime / 60);
    }
    
    /**
     * A true call raises both counters. The third in a row with fire mode off turns it on and
     * shows the fire popup instead of the swoosh popup. A false call resets the streak and turns
     * fire mode off.
     */
    public void onSwoosh(boolean swoosh) {
        
        if (swoosh) {
            
            GameState.helpOverlay.recordEvent(HelpPage.Swoosh);
            
            swooshCount++;
            consecutiveSwooshes++;
            if (!fireMode && consecutiveSwooshes >= 3) {
                fireMode = true;
                SoundEffects.playSound(SoundEffects.FIRE_MODE_ON);
                Popup.showWithTexture(GlRenderer.hudLabels.fireModeLabel);
                
                GameState.helpOverlay.recordEvent(HelpPage.FireMode);
                
            } else {
                SoundEffects.playSound(SoundEffects.SWOOSH);
                Popup.showWithTexture(GlRenderer.hudLabels.windLabel);
            }
        } else {
            consecutiveSwooshes = 0;
            if (fireMode) {
                fireMode = false;
                SoundEffects.playSound(SoundEffects.FIRE_MODE_OFF);
            }
        }
    }

    public int totalScore() {
        // These weights must match the breakdown in GameOverView. For example, air 120, bonus 30,
        // 2 coins, 3 swooshes and 1 sun egg give 2+0+150+60+10 = 222.
        return airTimeSeconds() + bonusTimeSeconds() + coinCount * 75 + swooshCount * 20 + sunEggs * 10;
    }
}
