package app.core;

import com.mklife.fly.R;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.NumberLabel;

// Draws the score and island count, and the FPS counter when enabled in the preferences.
public final class FpsOverlay extends GameObject {

    HudOverlay counter;

    private boolean showFps;

    public FpsOverlay(boolean showFps) {
        this.counter = new HudOverlay();
        // The preference decides, not the constructor argument.
        this.showFps = PrefsStore.getBooleanByRes(R.string.prefKeyShowFPS);
    }

    @Override
    public void update(float deltaSeconds) {

        if (showFps) {
            counter.draw();
        }

        // Draw the score counter, right-aligned, one digit at a time
        NumberLabel countf = GlRenderer.numberLabel;
        float w = countf.getMaxCharWidth();
        int score = GameState.stats.totalScore();
        float right = GlRenderer.screen.right;
        
        // Digits are drawn from the least significant, moving left from the screen's right edge,
        // each centred in a max-width cell. A score of 0 draws nothing.
        while (score > 0) {
            int d = score % 10;
            right -= w;
            countf.draw(d, (w - countf.getCharWidth(d)) / 2 + right, 0, -1);
            score /= 10;
        }

        GlRenderer.numberLabel.draw(GameState.stats.islandCount, 5, 0, -1);
        
    }


}
