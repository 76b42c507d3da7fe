/*
 * Static holder for the objects the game loop and the UI share: services, layers, pools, the
 * player, the current island and the stats. clearCachedObjects drops the cached islands, start
 * point and strips. resetGame builds a fresh vector pool, destroys the background layer, and nulls
 * the overlay, island layer and stats. It also cancels any island build. Those nulled fields stay
 * null until something assigns them again.
 */
package app.core;

import com.valdatro.slideandfly.SlideAndFlyActivity;
import dk.lantevik.gui.help.HelpEventTracker;

/**
 * This class represents global state important to the game play. It gets reset between games.
 */
public final class GameState {

    // General application state
    public static SlideAndFlyActivity activity;
    public static DelayedFlagUpdater keyInput;
    public static ClassPool classPool;
    /**
     * volatile, so a newly assigned buffer is visible to every thread that reads this field.
     */
    public static volatile TouchEventBuffer touchBuffer;
    public static FpsOverlay overlay;

    // Game state
    public static Rider player;
    public static ObjectPool vectorPool;

    public static ObjectManager backgroundLayer;
    public static ParticleLayer particleLayer;
    public static ObjectManager islandLayer;

    public static PickupCollector pickupCollector;

    public static TextureBank achievements;

    public static IslandFactory islandFactory;

    public static Island cachedIslandA;
    public static Island cachedIslandB;
    public static Vector2 cachedStartPoint;
    public static TileStrip cachedStripA;
    public static TileStrip cachedStripB;

    public static ChaseController chaser;

    public static Island currentIsland;

    public static GameStats stats;

    public static HelpEventTracker helpTracker;

    public static IslandListener listener;

    public static int backgroundColor;

    public static void clearCachedObjects() {
        cachedIslandA = null;
        cachedIslandB = null;
        cachedStartPoint = null;
        cachedStripA = null;
        cachedStripB = null;
    }

    public static void resetGame() {
        vectorPool = new ObjectPool(Vector2.class);

        if (backgroundLayer != null) {
            // The layer is destroyed but the field still points to it.
            backgroundLayer.onDestroy();
        }

        overlay = null;
        islandLayer = null;
        stats = null;

        if (islandFactory != null) {
            // Cancels the factory's current build; the factory itself is kept for the next game.
            islandFactory.cancelBuild();
        }
    }

}
