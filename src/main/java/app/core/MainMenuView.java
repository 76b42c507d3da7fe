/*
 * Runs the main menu screen. Every clickable view under root sends clicks to onClick, which plays
 * the button sound and acts on the view id. An id with no case throws IllegalStateException.
 * Starting a game goes through a stored tutorial flag: the first start runs the tutorial, and
 * later starts go to MainController.onFirstPlay. Back is not consumed here, and play/pause starts
 * a game.
 */
package app.core;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mklife.fly.R;

import dk.lantevik.gui.ClickAction;
import dk.lantevik.gui.PreferenceActivity;

public final class MainMenuView extends ClickAction {
    private final MainController screen;
    Button achievementsButton;
    Button highscoresButton;
    View menuView;

    public MainMenuView(MainController controller, View root) {
        screen = controller;
        // The listener is set on the whole tree, so any clickable view added to this layout needs
        // a case in onClick or its click throws.
        ViewTreeUtil.setClickListenerRecursive((ViewGroup) root, this);
        achievementsButton = (Button) root.findViewById(R.id.btnMainAchievements);
        highscoresButton = (Button) root.findViewById(R.id.btnMainHighscores);
        menuView = root.findViewById(R.id.view_menu_main);
    }

    @Override
    public void onClick(View view) {
        SoundEffects.playSound(SoundEffects.BUTTON);
        switch (view.getId()) {
            case R.id.btnMainHighscores:
                screen.openHighscores();
                break;
            case R.id.btnMainStart:
                startGame();
                break;
            case R.id.btnMainHelp:
                screen.activity.showDialog(12);
                break;
            case R.id.btnMainSettings:
                // Request code 0 separates the settings result from the highscore activity's code
                // 1.
                Intent settingsIntent = new Intent(screen.activity, PreferenceActivity.class);
                screen.activity.startActivityForResult(settingsIntent, 0);
                break;
            case R.id.btnMainAchievements:
                screen.openAchievements();
                break;
            default:
                throw new IllegalStateException("id: " + view.getId());
        }
    }

    /**
     * Once the flag is stored, every later start goes through onFirstPlay, which may show the
     * achievements panel instead of starting a game at once.
     */
    private void startGame() {
        // Reads the tutorial flag and flips it on the first start, so the tutorial runs only
        // once per stored preference.
        if (PrefsStore.getBoolean("prefKeyHavePlayedTutorialGame")) {
            screen.onFirstPlay();
        } else {
            PrefsStore.putBoolean("prefKeyHavePlayedTutorialGame", true);
            screen.startTutorial();
        }
    }

    @Override
    public void accept(Object msg) {
        // The message is ignored; showing the menu only moves focus to the menu view so keys reach
        // it.
        menuView.requestFocus();
    }

    @Override
    public boolean handleBack() {
        // MainController.handleBack skips the main menu's content, so this is only reached if it
        // is called directly.
        return false;
    }

    @Override
    public boolean handleKey(int key) {
        // Play/pause starts a game from the menu.
        if (key == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            startGame();
            return true;
        }
        return false;
    }
}
