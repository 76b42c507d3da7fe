/*
 * Kinds of placed item: scenery, or one of two collectibles.
 */
package app.core;

public enum ItemType {
    
    TerrainObject,
    Diamond,
    SpeedVial
}
