package app.core;

import com.valdatro.slideandfly.SlideAndFlyActivity;
import dk.lantevik.gui.help.HelpEventTracker;

/**
 * This class represents global state important to the game play. It gets reset between games.
 */
public final class GameState {

    // General application state
    public static SlideAndFlyActivity activity;
    public static DelayedFlagUpdater soundPlayer;
    public static ClassPool particleSystem;
    public static volatile TouchEventBuffer renderer;
    public static FpsOverlay overlay;

    // Game state
    public static Rider player;
    public static ObjectPool pool;

    public static ObjectManager backgroundLayer;
    public static ParticleLayer particleLayer;
    public static ObjectManager islandLayer;

    public static PickupCollector pauseState;

    public static TextureBank sounds;

    public static IslandFactory input;

    public static Island cachedIslandA;
    public static Island cachedIslandB;
    public static Vector2 cachedSky;
    public static TileStrip cachedTextA;
    public static TileStrip cachedTextB;

    public static ChaseController touchInput;

    public static Island currentIsland;

    public static GameStats stats;

    public static HelpEventTracker helpOverlay;

    public static IslandListener listener;

    public static int frameTick;

    /**
     * Drops references to cached objects so they can be garbage collected.
     */
    public static void clearCachedObjects() {
        cachedIslandA = null;
        cachedIslandB = null;
        cachedSky = null;
        cachedTextA = null;
        cachedTextB = null;
    }

    /**
     * Each game gets a fresh vector pool. The background layer is destroyed but stays referenced.
     * Overlay, island layer and stats become null, so reading them before the next setup throws.
     */
    public static void resetGame() {
        pool = new ObjectPool(Vector2.class);

        if (backgroundLayer != null) {
            backgroundLayer.onDestroy();
        }

        overlay = null;
        islandLayer = null;
        stats = null;

        // Stops any island build still pending from the previous game.
        if (input != null) {
            input.cancelBuild();
        }
    }

}
