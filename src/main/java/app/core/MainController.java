/*
 * Controls the game's overlay UI on top of the GL host. It builds one ScreenPanel per overlay
 * screen, switches between them, starts, pauses and stops tracks on the host, and sends back and
 * key presses to the current screen. bindViews must run after construction and before any other
 * method, because it creates the switchers, panels and ad banner that the other methods use.
 * currentScreen holds the ClickAction shown last; ScreenPanel sets it, and hideAds, switchTrack
 * and resetTrack clear it. Game-side messages arrive through dispatch as types 0 to 6.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ViewAnimator;

import com.valdatro.slideandfly.GameTrack;
import com.valdatro.slideandfly.SlideAndFlyActivity;
import com.mklife.fly.R;

import dk.lantevik.highscore.HighscoreActivity;

public final class MainController extends GameHandler {
    /**
     * Holds the real banner controller when the build is not the full version and a no-op callback
     * otherwise, so callers never check for null.
     */
    dk.lantevik.ads.AdCallback adBanner;
    ViewAnimator outerSwitcher;
    ViewAnimator innerSwitcher;
    dk.lantevik.gui.ClickAction currentScreen;
    ScreenPanel fallbackPanel;
    final GlSurfaceController host;
    public final SlideAndFlyActivity activity;
    /**
     * Replaced on every switchTrack; resetPanels cancels it when returning to the menu.
     */
    private LevelTransitionTask levelTask;
    private AmbientScreenTask idleTask;
    /**
     * Set by message 2 and cleared by message 3 and on each new track. While it is set, hideAds
     * shows the blank panel instead of hiding the banner and the outer switcher.
     */
    private boolean gameOverShown;
    private GameTrack currentTrack = GameTrack.standard();
    private ScreenPanel ingamePanel;
    private ScreenPanel gameOverPanel;
    private ScreenPanel mainMenuPanel;
    private ScreenPanel achievementPanel;
    private ScreenPanel levelUpPanel;
    private ScreenPanel blankPanel;

    public MainController(Context ctx, View rootView, SlideAndFlyActivity activity, GlSurfaceController ctrl) {
        this.activity = activity;
        host = ctrl;
        levelTask = new LevelTransitionTask(this);
        idleTask = new AmbientScreenTask(this);
    }

    public void bindViews(View root) {
        // Both switchers must be found before any panel is built, because each ScreenPanel
        // constructor checks its index against their child counts.
        outerSwitcher = (ViewAnimator) root.findViewById(R.id.mainOuterSwitcherAdless);
        innerSwitcher = (ViewAnimator) root.findViewById(R.id.mainInnerSwitcherWithAds);
        // The numbers 2, 5, 6, 1, 0 and 3 are inner-switcher child positions for the Ads mode. If
        // a child is missing, ScreenPanel throws IllegalStateException right here.
        gameOverPanel = new ScreenPanel(this, PanelMode.Ads, 2, BackgroundType.Color, -1342177280,
                new GameOverView(this, root.findViewById(R.id.view_gameover)));
        achievementPanel = new ScreenPanel(this, PanelMode.Ads, 5, BackgroundType.Color, -1342177280,
                new AchievementItemHolder(this, root.findViewById(R.id.achievementMain)));
        levelUpPanel = new ScreenPanel(this, PanelMode.Ads, 6, BackgroundType.Color, -1342177280,
                new AchievementCard(this, root.findViewById(R.id.mainLevelUp)));
        ingamePanel = new ScreenPanel(this, PanelMode.Ads, 1, BackgroundType.Color, -1342177280,
                new InGameMenuView(this, root.findViewById(R.id.menu_ingame)));
        mainMenuPanel = new ScreenPanel(this, PanelMode.Ads, 0, BackgroundType.Color, 0,
                new MainMenuView(this, root.findViewById(R.id.view_menu_main)));
        fallbackPanel = new ScreenPanel(this, PanelMode.Ads, 3, BackgroundType.Color, -1342177280,
                new EmptyScreen());
        // The blank panel has no content, color 0 and a hidden inner switcher; dispatch type 2 and
        // hideAds after game over show it.
        blankPanel = new ScreenPanel(this);

        if (!AppGlobals.fullVersion) {
            adBanner = new dk.lantevik.ads.AdController(activity, (ViewStub) root.findViewById(R.id.adstub));
            adBanner.setAdVisibility(true, false);
        } else {
            adBanner = new dk.lantevik.ads.NoOpAdCallback();
        }

        // Starts the host and then the menu demo track behind the menu.
        host.bootstrap();
        resetTrack();
    }

    public void postAfterTransition(Runnable task) {
        host.runAsync(task);
    }

    public void pauseGame() {
        host.pauseGame();
        host.getGlView().onPause();
    }

    /**
     * A stopped or paused host is resumed. A running host is paused instead, with the in-game menu
     * shown. Either way the GL view is resumed.
     */
    public void startGame() {
        if (!host.isRunning()) {
            host.resumeGame();
        } else {
            pauseAndShowMenu();
        }
        host.getGlView().onResume();
    }

    /**
     * Does nothing unless the host is running, so it is safe to call from both the back and the
     * key handlers.
     */
    private void pauseAndShowMenu() {
        if (host.isRunning()) {
            host.pauseGame();
            ingamePanel.showContent(currentTrack);
        }
    }

    /**
     * Stops continuous rendering before the panel appears, then hands the event to GameOverView.
     */
    public void showGameOver(GameEventData data) {
        host.stopContinuous();
        gameOverPanel.showContent(data);
    }

    /**
     * Each call removes the outer switcher's first child for good, which shifts the index of every
     * Adless outer child.
     */
    public void transitionToNext() {
        outerSwitcher.showNext();
        outerSwitcher.removeViewAt(0);
        mainMenuPanel.show();
    }

    /**
     * idleTask is replaced rather than restarted, so every call runs a fresh task. levelTask is
     * cancelled so a pending level transition does not end by hiding the menu just shown.
     */
    public void resetPanels() {
        mainMenuPanel.show();
        idleTask.cancel();
        idleTask = new AmbientScreenTask(this);
        idleTask.start();
        levelTask.cancel();
        host.resumeGame();
    }

    public void returnToMainMenu() {
        host.stopGame();
        resetPanels();
        resetTrack();
    }

    /**
     * When AchievementLevels allows spam, this shows the achievements panel with StartOfGameSpam
     * instead of starting a game; otherwise it starts the standard track.
     */
    public void onFirstPlay() {
        if (AchievementLevels.isSpamAllowed()) {
            achievementPanel.showContent(AchievementAction.StartOfGameSpam);
        } else {
            switchTrack(GameTrack.standard());
        }
    }

    public void startDefaultGame() {
        switchTrack(GameTrack.standard());
    }

    public void startTutorial() {
        switchTrack(GameTrack.tutorial());
    }

    /**
     * Resets the game-over flag and the current screen, starts the track on the host, then swaps
     * in a new level task that shows the fallback panel and later hides the overlay. A memory log
     * is written only in debuggable builds.
     */
    private void switchTrack(GameTrack track) {
        gameOverShown = false;
        currentTrack = track;
        currentScreen = null;
        host.startGame(currentTrack);
        levelTask.cancel();
        levelTask = new LevelTransitionTask(this);
        levelTask.start();
        if (AppGlobals.debuggable) {
            MemoryLogger.logMemory();
        }
    }

    /**
     * Unlike switchTrack, this starts the menu demo track without a level task, so the menu panel
     * stays shown.
     */
    private void resetTrack() {
        gameOverShown = false;
        currentScreen = null;
        host.startGame(GameTrack.menuDemo());
        if (AppGlobals.debuggable) {
            MemoryLogger.logMemory();
        }
    }

    public void reloadDefault() {
        switchTrack(GameTrack.standard());
    }

    public void resumeFromMenu() {
        hideAds();
        host.resumeGame();
    }

    /**
     * After game over, this keeps the overlay by showing the blank panel. Otherwise it hides the
     * banner and the whole outer switcher so the game view is uncovered.
     */
    void hideAds() {
        currentScreen = null;
        if (gameOverShown) {
            blankPanel.show();
        } else {
            adBanner.setAdVisibility(false, false);
            outerSwitcher.setVisibility(View.GONE);
        }
    }

    /**
     * A non-menu screen always consumes back. On the main menu, or with no screen, a running host
     * pauses into the in-game menu; otherwise false is returned.
     */
    public boolean handleBack() {
        if (currentScreen != null && currentScreen != mainMenuPanel.screenContent) {
            currentScreen.handleBack();
            return true;
        }
        if (host.isRunning()) {
            pauseAndShowMenu();
            return true;
        }
        return false;
    }

    /**
     * Index 0 applies the music preferences. Index 1 marks the main menu as current and shows the
     * banner and the outer switcher again after hideAds.
     */
    public void onScreenChanged(int index) {
        if (index == 0) {
            MusicPlayer.getInstance().applyPreferences();
        }
        if (index == 1) {
            currentScreen = mainMenuPanel.screenContent;
            adBanner.setAdVisibility(true, false);
            outerSwitcher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Types 0 and 1 carry a GameEventData and type 4 a HelpMessage; a wrong payload type throws
     * ClassCastException. Types 0 and 1 stop continuous rendering first.
     */
    @Override
    public void dispatch(int messageType, GameMessage data) {
        switch (messageType) {
            case 0:
                showGameOver((GameEventData) data);
                break;
            case 1:
                GameEventData levelData = (GameEventData) data;
                host.stopContinuous();
                levelUpPanel.showContent(levelData);
                break;
            case 2:
                blankPanel.show();
                // The flag is set after the blank panel is shown, so later hideAds calls keep the
                // overlay until message 3 clears the flag.
                gameOverShown = true;
                adBanner.startEntryAnimation();
                break;
            case 3:
                gameOverShown = false;
                hideAds();
                break;
            case 4:
                HelpMessage helpData = (HelpMessage) data;
                activity.showHelpDialog(helpData.page);
                break;
            case 5:
                activity.showDialog(10);
                break;
            case 6:
                activity.showDialog(9);
                break;
            default:
                // Any type outside 0 to 6 throws RuntimeException.
                throw new RuntimeException("foo: " + messageType);
        }
    }

    public void openHighscores() {
        host.pauseGame();
        hideAds();
        // Request code 1 separates this result from the settings activity, which MainMenuView
        // starts with code 0.
        activity.startActivityForResult(
                new Intent(activity, HighscoreActivity.class), 1);
    }

    public void openAchievements() {
        host.pauseGame();
        achievementPanel.showContent(AchievementAction.AchievementsMenu);
    }

    /**
     * Play/pause returns a paused game to play or pauses a running one. Other keys
     * go to the current screen, if any.
     */
    public boolean onKeyPressed(int key) {
        // Paused is checked before running, so play/pause resumes a paused game and pauses a
        // running one.
        if (key == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && host.isPaused()) {
            resumeFromMenu();
            return true;
        }
        if (key == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && host.isRunning()) {
            pauseAndShowMenu();
            return true;
        }
        if (currentScreen == null) return false;
        return currentScreen.handleKey(key);
    }
}
