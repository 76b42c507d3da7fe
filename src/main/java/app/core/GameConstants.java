/*
 * Holds physics, speed and layout tuning values as mutable statics shared by the game code.
 */
package app.core;

public final class GameConstants {
    public static float gravity = 0.0088f;
    public static float maxAltitude = 1300.0f;
    public static float cruiseHeight = 1000.0f;
    public static float minGap = 200.0f;
    public static float groundLevel = 0.0f;
    /**
     * Statics initialize in the order they appear, so this reads 1300 and gives 1200.
     */
    public static float dropHeight = maxAltitude - 100;
    public static float airDrag = 0.00008f;
    public static float launchSpeed = 18.5f;
    public static float boostSpeed = 12.0f;
    /**
     * Pairs whose x rises while y falls; the last x is maxAltitude + 300 = 1600, and changing
     * maxAltitude at runtime does not update it.
     */
    public static Vector2[] climbProfile = {
        new Vector2(300.0f, 14.5f),
        new Vector2(800.0f, 13.0f),
        new Vector2(1200.0f, 11.0f),
        new Vector2(maxAltitude + 300, 0.0f)
    };

    /**
     * Points with x values 30 and 100, derived from cruiseHeight.
     */
    public static Vector2[] diveProfile = {
        new Vector2(cruiseHeight - 970, 0.0f),
        new Vector2(cruiseHeight - 900, 0.5f)
    };
    public static float minSpeed = 3f;
    public static float spawnDistance = 100 * 10.0f;
    public static float levelLength = 100 * 45.0f;
    public static float sideMargin = 100.f;
    public static float fallSpeed = 25.0f;
    public static float launchForce = 17f;
    public static float rampEndSpeed = 100.0f;
    public static float maxVelocity = 300.0f;
    public static float vialEnergy = 6.0f;
}
