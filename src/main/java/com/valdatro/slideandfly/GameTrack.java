package com.valdatro.slideandfly;

/**
 * Which game a scene plays: the menu demo (run by GameLauncher), a standard game or the tutorial
 * game (both run by ClassicGameLauncher).
 */
public final class GameTrack {
    public final boolean useLauncher;
    public final boolean tutorialMode;
    /** 1 for the tutorial game, 0 otherwise. */
    public final int gameMode;

    private GameTrack(boolean useLauncher, boolean tutorialMode) {
        this.useLauncher = useLauncher;
        this.tutorialMode = tutorialMode;
        // gameMode follows tutorialMode alone, so the menu demo and the standard game both get 0.
        this.gameMode = tutorialMode ? 1 : 0;
    }

    public static GameTrack standard() {
        return new GameTrack(false, false);
    }

    public static GameTrack tutorial() {
        return new GameTrack(false, true);
    }

    /**
     * The only track with useLauncher true.
     */
    public static GameTrack menuDemo() {
        return new GameTrack(true, false);
    }
}
