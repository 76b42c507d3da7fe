/*
 * Pause menu panel. Every clickable child of the layout shares this one listener, and onClick
 * dispatches on the view id to resume, restart or the main-menu prompt. accept stores the
 * GameTrack payload and refreshes the embedded achievement list each time the menu opens.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import com.valdatro.slideandfly.GameTrack;
import com.mklife.fly.R;
import dk.lantevik.gui.ClickAction;

public final class InGameMenuView extends ClickAction  {
    
    private final MainController owner;

    private final View view;
    private GameTrack track;

    AchievementListPanel menuHelper;
    
    public InGameMenuView(MainController parent, View v) {
        this.owner = parent;
        this.view = v;
        
        // Any clickable view other than the three buttons throws in onClick.
        ViewTreeUtil.setClickListenerRecursive((ViewGroup) v, this);
        
        menuHelper = new AchievementListPanel(parent, v, true);
    }
    
    
    @Override
    public void onClick(View view) {

        SoundEffects.playSound(SoundEffects.BUTTON);
        
        switch (view.getId()) {
            case R.id.btnIngameResume:
                owner.resumeFromMenu();
                break;
            case R.id.btnIngameRestart:
                owner.reloadDefault();
                break;
            case R.id.btnInGameMainMenu:
                handleBack();
                break;
            default:
                throw new IllegalStateException("id: " + view.getId());
        }
    }

    @Override
    public void accept(Object payload) {
        this.track = (GameTrack) payload;
        
        menuHelper.populateAchievements();
    }

    @Override
    public boolean handleBack() {
        owner.activity.showDialog(3);
        // Returns false; this method only shows dialog 3 and changes no panel.
        return false;
    }

}
