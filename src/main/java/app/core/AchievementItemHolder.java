/*
 * Binds an achievement card view. accept stores the AchievementAction payload, refreshes the
 * embedded AchievementListPanel, and fills the target, rank name and dragon icon from
 * AchievementLevels. A click or any key plays the button sound and runs the stored action. accept
 * must therefore come before the first click, or the switch on a null action throws.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.mklife.fly.R;
import dk.lantevik.gui.ClickAction;

public final class AchievementItemHolder extends ClickAction {

    private final MainController owner;

    private TextView rankText;
    private TextView multiplierText;
    private ImageView imageView;
    private AchievementListPanel subView;

    /**
     * Set only by accept and read by performAction.
     */
    private AchievementAction action;

    public AchievementItemHolder(MainController owner, View view) {
        if (view == null) {
            throw new IllegalStateException("view null");
        }

        this.owner = owner;

        rankText = (TextView) view.findViewById(R.id.achievementsRank);
        multiplierText = (TextView) view.findViewById(R.id.achievementsMultiplier);
        view.setOnClickListener(this);

        imageView = (ImageView) view.findViewById(R.id.achievementsImage);

        subView = new AchievementListPanel(owner, view, false);
    }

    @Override
    public void onClick(View view) {
        performAction();
    }

    private void performAction() {
        SoundEffects.playSound(SoundEffects.BUTTON);

        switch (action) {
             case StartOfGameSpam:
             // Bumps the spam counter before the owner starts the default game.
             AchievementLevels.incrementSpamCount();
             owner.startDefaultGame();
             break;
             case AchievementsMenu:
             // Closing reuses handleBack, which resets the owner's panels.
             handleBack();
             break;
             default:
             throw new RuntimeException("foo");
        }
    }

    @Override
    public void accept(Object payload) {

        if (payload == null) {
            throw new RuntimeException("it was null");
        }

        // A payload of any other type throws ClassCastException here.
        action = (AchievementAction) payload;

        subView.populateAchievements();

        // Shows the next level target with a fixed suffix, on two lines.
        multiplierText.setText(AchievementLevels.getNextLevelTarget() + " 秒" + "\n" + "领先地位");
        rankText.setText(AchievementLevels.getCurrentDragonName());
        imageView.setImageDrawable(AchievementLevels.getCurrentDragonIcon());
    }

    @Override
    public boolean handleBack() {
        owner.resetPanels();
        return true;
    }

    @Override
    public boolean handleKey(int keyCode) {
        performAction();
        return true;
    }
}
