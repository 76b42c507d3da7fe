/*
 * Shows the level-up card when it gets a game event. It fills in the rank name, the icon and the
 * next-level target from AchievementLevels, submits the level score, then animates the three views
 * out and back in with start offsets of 500, 750 and 1000 ms. The end listener of each
 * out-animation refreshes its view before the view slides back in. Only the multiplier view, which
 * moves last, schedules the automatic return to the game-over panel. A click or a back press goes
 * there at once with the stored event.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mklife.fly.R;

import dk.lantevik.gui.ClickAction;

public final class AchievementCard extends ClickAction {
    private final TextView rankText;
    private final ImageView iconImage;
    private final TextView multiplierText;
    private final View rootView;
    /**
     * Holds the last event given to accept. handleBack casts it to GameEventData, so accept must
     * run before any click or back press reaches this card.
     */
    private Object currentItem;
    final MainController screen;

    public AchievementCard(MainController main, View root) {
        if (root == null) throw new IllegalStateException("view null");
        rootView = root;
        screen = main;
        rankText = (TextView) root.findViewById(R.id.achievementsRank);
        iconImage = (ImageView) root.findViewById(R.id.achievementsImage);
        multiplierText = (TextView) root.findViewById(R.id.achievementsMultiplier);
        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        SoundEffects.playSound(SoundEffects.BUTTON);
        // The return value is ignored; the back action opens the game-over panel.
        handleBack();
    }

    @Override
    public void accept(Object msg) {
        if (msg == null) throw new RuntimeException("it was null");
        // Any message that is not a GameEventData throws ClassCastException here.
        currentItem = (GameEventData) msg;
        updateMultiplier();
        updateRank();
        updateIcon();
        // The views were filled before this call. The refresh tasks read the values again once
        // each out-animation ends, so the views slide back in showing what AchievementLevels
        // reports after the submit.
        AchievementLevels.submitLevelScore();
        animateInWithDelay(rankText, 500, new RefreshRankTask(this), false);
        animateInWithDelay(iconImage, 750, new RefreshIconTask(this), false);
        // Only this last call passes true, so each accept schedules a single delayed return to
        // game over.
        animateInWithDelay(multiplierText, 1000, new RefreshMultiplierTask(this), true);
    }

    void updateIcon() {
        iconImage.setImageDrawable(AchievementLevels.getCurrentDragonIcon());
    }

    void updateRank() {
        rankText.setText(AchievementLevels.getCurrentDragonName());
    }

    void updateMultiplier() {
        multiplierText.setText(AchievementLevels.getNextLevelTarget() + "秒\n领先地位");
    }

    /**
     * The start offset holds the out-animation for the given milliseconds. AnimationEndRunner then
     * runs onComplete and starts the in-animation on the same view.
     */
    private void animateInWithDelay(View targetView, int delay, Runnable onComplete, boolean animateBack) {
        Animation outAnim = AnimationUtils.loadAnimation(screen.activity, R.anim.out_right_accelerate);
        outAnim.setAnimationListener(new AnimationEndRunner(this, onComplete, targetView, animateBack));
        outAnim.setStartOffset(delay);
        targetView.startAnimation(outAnim);
    }

    @Override
    public boolean handleBack() {
        screen.showGameOver((GameEventData) currentItem);
        return true;
    }
}
